/*
 * Click handler that only finishes the visit record activity it was built with, sending nothing
 * first.
 */
package com.syralio.ling.cloudproperty.visitrecord.activity;

import android.view.View;

/** The back arrow of the visit records: the screen closes. */
public class BackClickListener implements View.OnClickListener {

	private final VisitRecordMainActivity activity;

	public BackClickListener(VisitRecordMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
