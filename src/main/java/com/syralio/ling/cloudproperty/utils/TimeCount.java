/*
 * Counts a Button down. After start(), CountDownTimer calls onTick every countDownInterval, which
 * disables the button and shows tick_text filled with the whole seconds left. onFinish then shows
 * finish_text and enables the button again.
 */
package com.syralio.ling.cloudproperty.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 按钮倒计时工具类
 * 
 * 
 */
public class TimeCount extends CountDownTimer {

	private Button btn;
	private String finish_text, tick_text;

	public TimeCount(long millisInFuture, long countDownInterval,
					 String finish_text, String tick_text, Button btn) {
		super(millisInFuture, countDownInterval);
		this.finish_text = finish_text;
		this.tick_text = tick_text;
		this.btn = btn;
	}

	@Override
	public void onFinish() {
		// A null button leaves the timer running with nothing to update.
		if (btn != null) {
			btn.setText(finish_text);
			btn.setEnabled(true);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (btn != null) {
			// Integer division truncates, so 2500 ms left shows as 2; tick_text needs one integer
			// specifier such as %d.
			btn.setText(String.format(tick_text, millisUntilFinished / 1000));
			btn.setEnabled(false);
			btn.setClickable(true);
		}
	}
}
