/*
 * Adds nothing to VolleyErrorListener; it only passes the workbench to that constructor, so errors
 * are handled there.
 */
package com.syralio.ling.cloudproperty.workbench;

import com.syralio.ling.cloudproperty.activity.VolleyErrorListener;

/** A failed service-type request: says what failed, the services stay as they were. */
public class PropertyListErrorListener extends VolleyErrorListener {

	public PropertyListErrorListener(WorkBenchActivity activity) {
		super(activity);
	}
}
