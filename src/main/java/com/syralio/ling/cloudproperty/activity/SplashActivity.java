/*
 * Launch screen. After the base setup it goes full-screen and initialises AppUtil. When LoadInfoVo
 * has both a user id and an account, it opens WorkBenchActivity at once and finishes. Otherwise it
 * starts a timer that runs SplashTimerTask.
 */
package com.syralio.ling.cloudproperty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.vo.LoadInfoVo;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;
import com.syralio.ling.cloudproperty.util.AppUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends CloudPropertyBaseActivity {
	Timer timer;
	final int initialStep = 1;
	int counter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		AppUtil.init(this);
		if (TextUtils.isEmpty(LoadInfoVo.getInstance().getUserId())||TextUtils.isEmpty(LoadInfoVo.getInstance().getUserAccount())){
			scheduleTimer();
		}else {
			startActivity(new Intent(this, WorkBenchActivity.class));
			finish();
		}
	}

	private void scheduleTimer() {
		TimerTask task = new SplashTimerTask(this);
		// Passing true makes the timer thread a daemon, so it does not keep the process alive.
		timer = new Timer(true);
		// The task first runs after 1000 ms and then every 1000 ms.
		timer.schedule(task, 1000, 1000);
	}

	/**
	 * Built when the activity object is constructed, before onCreate runs.
	 */
	Handler handler = new SplashHandler(this);
}
