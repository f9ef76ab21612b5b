/*
 * Returning false declines every drag, so the view receives no further events of that drag.
 */
package com.syralio.ling.cloudproperty.workbench;

import android.view.DragEvent;
import android.view.View;

/** Drags on the date picker are left to the picker itself. */
public class DatePickerDragListener implements View.OnDragListener {

	@Override
	public boolean onDrag(View v, DragEvent event) {
		return false;
	}
}
