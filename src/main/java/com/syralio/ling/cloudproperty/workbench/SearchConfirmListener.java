/*
 * Hands the two date texts to the search callback and then closes the workbench's time search
 * dialog.
 */
package com.syralio.ling.cloudproperty.workbench;

import android.view.View;
import android.widget.TextView;

/** "OK" of the time search dialog: both dates go to the page's search and the dialog closes. */
public class SearchConfirmListener implements View.OnClickListener {

	private final WorkBenchActivity activity;
	private final WorkBenchActivity.TimeSearchCallback callback;
	private final TextView start;
	private final TextView end;

	public SearchConfirmListener(WorkBenchActivity activity,
			WorkBenchActivity.TimeSearchCallback callback, TextView start, TextView end) {
		this.activity = activity;
		this.callback = callback;
		this.start = start;
		this.end = end;
	}

	@Override
	public void onClick(View v) {
		// The texts are not checked, so a start later than the end, or a blank field, reaches the
		// callback as it is. The callback runs before the dialog is dismissed.
		callback.callBack(start.getText().toString(), end.getText().toString());
		activity.timeSearchDialog.dismiss();
	}
}
