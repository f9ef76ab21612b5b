/*
 * Handles failures of requests made by a CloudPropertyBaseActivity: it closes that activity's
 * progress dialog and shows the message that VolleyErrorHelper builds from the error.
 */
package com.syralio.ling.cloudproperty.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.volley.VolleyErrorHelper;

/**
 * The error listener of a screen's own requests: closes its progress dialog and says what failed.
 */
public class VolleyErrorListener implements Response.ErrorListener {

	private final CloudPropertyBaseActivity activity;

	public VolleyErrorListener(CloudPropertyBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Closed first, so the dialog never stays up after a failed request.
		activity.dismissDialog();
		ToastUtils.showToast(activity, VolleyErrorHelper.getMessage(error, activity));
	}
}
