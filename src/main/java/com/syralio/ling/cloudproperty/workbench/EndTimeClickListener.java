/*
 * Reuses StartTimeClickListener unchanged; only the field and calendar passed in differ, so the
 * picker writes into the end date.
 */
package com.syralio.ling.cloudproperty.workbench;

import android.widget.TextView;

import java.util.Calendar;

/** A tap on the end date of the time search dialog opens the date picker for that field. */
public class EndTimeClickListener extends StartTimeClickListener {

	public EndTimeClickListener(WorkBenchActivity activity, TextView field, Calendar calendar) {
		super(activity, field, calendar);
	}
}
