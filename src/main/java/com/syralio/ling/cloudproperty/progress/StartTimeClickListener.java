/*
 * Sets pickerType to "1" before showing the popup. PickerOkClickListener treats any value but "2"
 * as the start field and records the picked parts.
 */
package com.syralio.ling.cloudproperty.progress;

import android.view.View;

/** The start time field: the picker opens at the current date and time. */
public class StartTimeClickListener implements View.OnClickListener {

	private final ProgressSalesTypeOrderActivity activity;

	public StartTimeClickListener(ProgressSalesTypeOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pickerType = "1";
		activity.showPickerPopup();
	}
}
