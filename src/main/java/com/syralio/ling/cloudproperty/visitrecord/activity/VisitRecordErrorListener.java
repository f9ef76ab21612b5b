/*
 * Error handler for the pass list request. It stops the pull-to-refresh indicator, then leaves the
 * message to VolleyErrorListener.
 */
package com.syralio.ling.cloudproperty.visitrecord.activity;

import com.android.volley.VolleyError;
import com.syralio.ling.cloudproperty.activity.VolleyErrorListener;

/** A failed pass list: says what failed, the list stays as it was. */
public class VisitRecordErrorListener extends VolleyErrorListener {

	private final VisitRecordMainActivity activity;

	public VisitRecordErrorListener(VisitRecordMainActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Called before the base handler, so the indicator stops whatever the base class then
		// does.
		activity.recordList.onRefreshComplete();
		super.onErrorResponse(error);
	}
}
