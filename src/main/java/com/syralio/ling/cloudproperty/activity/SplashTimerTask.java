/*
 * Sends one empty message to SplashActivity's handler per run, carrying initialStep as its what
 * value.
 */
package com.syralio.ling.cloudproperty.activity;

import java.util.TimerTask;

/** The splash's tick, once a second on the timer's thread: hands the step to the main thread. */
public class SplashTimerTask extends TimerTask {

	private final SplashActivity activity;

	public SplashTimerTask(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The step equals initialStep, so the counter reaches the threshold on the first tick.
		activity.handler.sendEmptyMessage(activity.initialStep);
	}
}
