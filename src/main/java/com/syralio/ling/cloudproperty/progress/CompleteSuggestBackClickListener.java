/*
 * Click handler that only finishes the completed suggestion activity it was built with; nothing is
 * saved or sent first.
 */
package com.syralio.ling.cloudproperty.progress;

import android.view.View;

/** The back arrow of the completed suggestion order: the screen closes. */
public class CompleteSuggestBackClickListener implements View.OnClickListener {

	private final CompleteProgressSuggestTypeOrderActivity activity;

	public CompleteSuggestBackClickListener(CompleteProgressSuggestTypeOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
