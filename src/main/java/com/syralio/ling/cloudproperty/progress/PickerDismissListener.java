/*
 * Restores the activity window to full opacity whenever the picker popup closes, however it was
 * closed.
 */
package com.syralio.ling.cloudproperty.progress;

import android.view.WindowManager;
import android.widget.PopupWindow;

/** The picker closed: the dimmed window is shown in full again. */
public class PickerDismissListener implements PopupWindow.OnDismissListener {

	private final ProgressSalesTypeOrderActivity activity;

	public PickerDismissListener(ProgressSalesTypeOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		// The changed attributes only take effect once they are passed back through setAttributes.
		WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
		attributes.alpha = 1f;
		activity.getWindow().setAttributes(attributes);
	}
}
