/*
 * Runs on the main thread and adds each tick's step to SplashActivity's counter. Once the counter
 * reaches initialStep it stops the timer, starts LoginActivity and finishes the splash.
 */
package com.syralio.ling.cloudproperty.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syralio.ling.cloudproperty.login.LoginActivity;

/** Counts the splash's ticks; after the first step it stops the timer, opens login and closes. */
public class SplashHandler extends Handler {

	private final SplashActivity activity;

	public SplashHandler(SplashActivity activity) {
		// Bound to the main looper so the activity calls below run on the UI thread, though the
		// ticks are sent from the timer's thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.what carries the step sent by SplashTimerTask.
		activity.counter += msg.what;
		// isFinishing stops a tick that arrives after finish from opening login a second time.
		if (activity.counter >= activity.initialStep && !activity.isFinishing()) {
			if (activity.timer != null) {
				activity.timer.cancel();
			}
			activity.startActivity(new Intent(activity, LoginActivity.class));
			activity.finish();
		}
	}
}
