// Stand-in for the com.widget.time wheel-time library (no registry serves it): only what the app calls.
package com.widget.time;

import android.view.View;

/** The same wheels of the timepicker layout as DatePickerView (setTime, getYear .. getMinute). */
public class TimePickerView extends DatePickerView {

	public TimePickerView(View view, boolean hasSelectTime) {
		super(view, hasSelectTime);
	}
}
