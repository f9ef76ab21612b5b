// Stand-in for the com.widget.time wheel-time library (no registry serves it): only what the app calls.
package com.widget.time;

import android.app.Activity;

/** Measures the screen the picker views are shown on. */
public class PickerBuilder {

	private final Activity activity;

	public PickerBuilder(Activity activity) {
		this.activity = activity;
	}

	/** The screen height in pixels. */
	public int getHeight() {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}
}
