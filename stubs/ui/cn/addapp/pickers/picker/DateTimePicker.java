// Stand-in for cn.addapp.pickers (android-pickers; no registry serves it): only what the app calls.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Year, month, day, hour and minute wheels (tags "year", "month", "day", "hour", "minute"; months
 * 1-12). The date range bounds the year wheel, the time range the hour wheel; the wheels open at
 * the selected item, else at the range starts. 确定 gives the listener zero-padded strings ("05").
 */
public class DateTimePicker extends WheelPicker {

	/** Told the picked year (4 digits) and the month, day, hour and minute (2 digits each). */
	public interface OnYearMonthDayTimePickListener {
		void onDateTimePicked(String year, String month, String day, String hour, String minute);
	}

	private int startYear = Calendar.getInstance().get(Calendar.YEAR), startMonth = 1, startDay = 1;
	private int endYear = startYear;
	private int startHour = 0, startMinute = 0, endHour = 23;
	private int[] selected;
	private OnYearMonthDayTimePickListener listener;
	private NumberPicker year, month, day, hour, minute;

	/** mode: the app always asks for 3, year-month-day with hour and minute. */
	public DateTimePicker(Activity activity, int mode) {
		super(activity);
	}

	public void setDateRangeStart(int year, int month, int day) {
		startYear = year;
		startMonth = month;
		startDay = day;
	}

	public void setDateRangeEnd(int year, int month, int day) {
		// Only the year is kept: unlike the library, whose end month and day also limit what can
		// be picked, the month and day arguments are dropped here.
		endYear = year;
	}

	public void setTimeRangeStart(int hour, int minute) {
		startHour = hour;
		startMinute = minute;
	}

	public void setTimeRangeEnd(int hour, int minute) {
		// The minute is dropped, unlike the library, where the end minute also limits the minutes
		// in the last hour.
		endHour = hour;
	}

	public void setSelectedItem(int year, int month, int day, int hour, int minute) {
		selected = new int[] { year, month, day, hour, minute };
	}

	public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
		this.listener = listener;
	}

	@Override
	protected View makeWheels() {
		int[] at = selected != null ? selected
				: new int[] { startYear, startMonth, startDay, startHour, startMinute };
		year = wheel("year", Math.min(startYear, endYear), Math.max(startYear, endYear), at[0]);
		month = wheel("month", 1, 12, at[1]);
		day = wheel("day", 1, 31, at[2]);
		hour = wheel("hour", Math.min(startHour, endHour), Math.max(startHour, endHour), at[3]);
		minute = wheel("minute", 0, 59, at[4]);
		LinearLayout wheels = new LinearLayout(activity);
		wheels.addView(year);
		wheels.addView(month);
		wheels.addView(day);
		wheels.addView(hour);
		wheels.addView(minute);
		return wheels;
	}

	@Override
	protected void onSubmit() {
		if (listener == null) {
			return;
		}
		// a day past the month's end (31 in April) is the month's last day
		int days = new GregorianCalendar(year.getValue(), month.getValue() - 1, 1)
				.getActualMaximum(Calendar.DAY_OF_MONTH);
		listener.onDateTimePicked(String.valueOf(year.getValue()), twoDigits(month.getValue()),
				twoDigits(Math.min(day.getValue(), days)), twoDigits(hour.getValue()),
				twoDigits(minute.getValue()));
	}

	private static String twoDigits(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
