// Stand-in for the com.widget.time wheel-time library (no registry serves it): only what the app calls.
package com.widget.time;

import android.view.View;
import android.widget.NumberPicker;

import com.syralio.ling.cloudproperty.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The year, month, day, hour and minute wheels (NumberPickers np_year .. np_minute) of the inflated
 * timepicker layout. Months are 0-based in setTime and getMonth, as in android.text.format.Time;
 * the month wheel shows 1-12.
 */
public class DatePickerView {

	/** Set by the caller; the stand-in's wheels do not depend on it. */
	public int screenHeight;
	private final NumberPicker year, month, day, hour, minute;

	/** hasSelectTime: the app always passes true (hour and minute wheels shown). */
	public DatePickerView(View view, boolean hasSelectTime) {
		year = wheel(view, R.id.np_year, 1900, 2100);
		month = wheel(view, R.id.np_month, 1, 12);
		day = wheel(view, R.id.np_day, 1, 31);
		hour = wheel(view, R.id.np_hour, 0, 23);
		minute = wheel(view, R.id.np_minute, 0, 59);
	}

	private static NumberPicker wheel(View view, int id, int min, int max) {
		NumberPicker wheel = (NumberPicker) view.findViewById(id);
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		return wheel;
	}

	public void setTime(int year, int month, int day, int hour, int minute) {
		this.year.setValue(year);
		this.month.setValue(month + 1);
		this.day.setValue(day);
		this.hour.setValue(hour);
		this.minute.setValue(minute);
	}

	public int getYear() {
		return year.getValue();
	}

	/** 0-based, as setTime takes it. */
	public int getMonth() {
		return month.getValue() - 1;
	}

	/** A day past the month's end (31 in April) reads as the month's last day. */
	public int getDay() {
		int days = new GregorianCalendar(getYear(), getMonth(), 1).getActualMaximum(Calendar.DAY_OF_MONTH);
		return Math.min(day.getValue(), days);
	}

	public int getHour() {
		return hour.getValue();
	}

	public int getMinute() {
		return minute.getValue();
	}
}
