/*
 * Opens the workbench's date picker for one date field. The field and its Calendar are fixed at
 * construction, so an instance of this class serves the start date and EndTimeClickListener serves
 * the end date.
 */
package com.syralio.ling.cloudproperty.workbench;

import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

/** A tap on the start date of the time search dialog opens the date picker for that field. */
public class StartTimeClickListener implements View.OnClickListener {

	private final WorkBenchActivity activity;
	private final TextView field;
	private final Calendar calendar;

	public StartTimeClickListener(WorkBenchActivity activity, TextView field, Calendar calendar) {
		this.activity = activity;
		this.field = field;
		this.calendar = calendar;
	}

	@Override
	public void onClick(View v) {
		activity.showDatePicker(calendar, field);
	}
}
