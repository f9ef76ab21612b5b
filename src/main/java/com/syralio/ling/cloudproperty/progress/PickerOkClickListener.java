/*
 * Writes the picker's time into the start or finish field, then closes the popup. For the start
 * picker it also keeps the chosen parts on the activity.
 */
package com.syralio.ling.cloudproperty.progress;

import android.view.View;

import com.widget.time.DatePickerView;

import java.util.Locale;

/**
 * The picker's OK button: the picked time, "yyyy-MM-dd HH:mm", goes into the field it was opened
 * for (pickerType "2": the finish time, else the start time, which the finish picker starts from).
 */
public class PickerOkClickListener implements View.OnClickListener {

	private final ProgressSalesTypeOrderActivity activity;

	public PickerOkClickListener(ProgressSalesTypeOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any pickerType other than "2" is treated as the start picker.
		boolean end = "2".equals(activity.pickerType);
		DatePickerView picker = end ? activity.timePicker : activity.datePicker;
		// getMonth is zero-based here, hence the +1. Zero padding turns month 0 and hour 9 into
		// "01" and "09".
		String time = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", picker.getYear(),
				picker.getMonth() + 1, picker.getDay(), picker.getHour(), picker.getMinute());
		if (end) {
			activity.endTimeEdit.setText(time);
		} else {
			activity.startTimeEdit.setText(time);
			// The stored month is one-based, shifted the same way as the text.
			activity.pickYear = picker.getYear();
			activity.pickMonth = picker.getMonth() + 1;
			activity.pickDay = picker.getDay();
			activity.pickHour = picker.getHour();
			activity.pickMinute = picker.getMinute();
		}
		activity.pickerPopup.dismiss();
	}
}
