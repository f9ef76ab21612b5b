/*
 * Sets pickerType to "2" before showing the popup, so that PickerOkClickListener writes the chosen
 * time into the finish field.
 */
package com.syralio.ling.cloudproperty.progress;

import android.view.View;

/** The finish time field: the picker opens at the picked start time. */
public class EndTimeClickListener implements View.OnClickListener {

	private final ProgressSalesTypeOrderActivity activity;

	public EndTimeClickListener(ProgressSalesTypeOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pickerType = "2";
		activity.showPickerPopup();
	}
}
