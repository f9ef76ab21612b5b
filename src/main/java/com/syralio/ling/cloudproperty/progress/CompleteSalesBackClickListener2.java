package com.syralio.ling.cloudproperty.progress;

import android.app.Activity;

/** The back arrow of the completed sales order, as set the second time: the screen closes. */
public class CompleteSalesBackClickListener2 extends CompleteSalesBackClickListener {

	public CompleteSalesBackClickListener2(Activity activity) {
		super(activity);
	}
}
