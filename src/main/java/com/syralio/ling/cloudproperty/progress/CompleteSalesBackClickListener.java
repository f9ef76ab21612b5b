/*
 * Click handler that only finishes the activity it was built with; nothing is saved or sent before
 * the screen closes.
 */
package com.syralio.ling.cloudproperty.progress;

import android.app.Activity;
import android.view.View;

/** The back arrow of the completed sales order: the screen closes. */
public class CompleteSalesBackClickListener implements View.OnClickListener {

	private final Activity activity;

	public CompleteSalesBackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
