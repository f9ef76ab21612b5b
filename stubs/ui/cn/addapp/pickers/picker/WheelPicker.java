// Stand-in for cn.addapp.pickers (android-pickers; no registry serves it): only what the app calls.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import cn.addapp.pickers.common.LineConfig;

/**
 * The common part of the pickers: an AlertDialog holding android.widget.NumberPicker wheels, each
 * tagged with its name (findViewWithTag); its positive button (确定) hands the wheels' values to the
 * listener. The look setters are accepted and change nothing: the wheels keep the platform look.
 */
public abstract class WheelPicker {

	protected final Activity activity;
	private boolean canLoop = true;
	private AlertDialog dialog;

	protected WheelPicker(Activity activity) {
		this.activity = activity;
	}

	/** The wheels, built when the dialog is shown. */
	protected abstract View makeWheels();

	/** Hands the wheels' values to the listener. */
	protected abstract void onSubmit();

	protected NumberPicker wheel(String tag, int min, int max, int value) {
		NumberPicker wheel = new NumberPicker(activity);
		wheel.setTag(tag);
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setWrapSelectorWheel(canLoop);
		wheel.setValue(value);
		return wheel;
	}

	public void show() {
		dialog = new AlertDialog.Builder(activity).setView(makeWheels())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						onSubmit();
					}
				}).setNegativeButton("取消", null).show();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void setCanLoop(boolean canLoop) {
		this.canLoop = canLoop;
	}

	public void setTopBackgroundColor(int color) {
	}

	public void setTopHeight(int height) {
	}

	public void setTopLineColor(int color) {
	}

	public void setTopLineHeight(int height) {
	}

	public void setTopPadding(int padding) {
	}

	public void setCancelTextColor(int color) {
	}

	public void setCancelTextSize(int size) {
	}

	public void setSubmitTextColor(int color) {
	}

	public void setSubmitTextSize(int size) {
	}

	public void setSelectedTextColor(int color) {
	}

	public void setUnSelectedTextColor(int color) {
	}

	public void setLineColor(int color) {
	}

	public void setLineConfig(LineConfig config) {
	}

	public void setItemWidth(int width) {
	}

	public void setBackgroundColor(int color) {
	}

	public void setWeightEnable(boolean enable) {
	}

	public void setWheelModeEnable(boolean enable) {
	}
}
