/*
 * Error handler that adds nothing to VolleyErrorListener; it only ties the base handling to the
 * detail activity.
 */
package com.syralio.ling.cloudproperty.visitrecord.activity;

import com.syralio.ling.cloudproperty.activity.VolleyErrorListener;

/** A failed pass detail: says what failed. */
public class VisitRecordDetailErrorListener extends VolleyErrorListener {

	public VisitRecordDetailErrorListener(VisitRecordDetailActivity activity) {
		super(activity);
	}
}
