/*
 * When the dialog's button is pressed, copies the picker's day into both the shared Calendar and
 * the text field, then closes the dialog.
 */
package com.syralio.ling.cloudproperty.workbench;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/** "OK" of the date picker: the picked day goes into the field as yyyy-MM-dd and into the calendar. */
public class DateConfirmListener implements DialogInterface.OnClickListener {

	private final DatePicker datePicker;
	private final TextView dateTextView;
	private final Calendar calendar;

	public DateConfirmListener(DatePicker datePicker, TextView dateTextView, Calendar calendar) {
		this.datePicker = datePicker;
		this.dateTextView = dateTextView;
		this.calendar = calendar;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int year = datePicker.getYear();
		int month = datePicker.getMonth();
		int day = datePicker.getDayOfMonth();
		// DatePicker months start at 0, like Calendar's, so month goes in unchanged here. The text
		// adds 1: the third month arrives as 2 and shows as 03.
		calendar.set(year, month, day);
		dateTextView.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
		dialog.dismiss();
	}
}
