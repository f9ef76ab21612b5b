/*
 * Volley success handler for submitting the handling form.
 */
package com.syralio.ling.cloudproperty.progress;

import com.android.volley.Response;
import com.syralio.ling.cloudproperty.utils.ToastUtils;

import org.json.JSONObject;

/** The answer of /management/deal: on success the form closes, otherwise the message shows. */
public class ProgressSalesResponseListener implements Response.Listener<JSONObject> {

	private final ProgressSalesTypeOrderActivity activity;

	public ProgressSalesResponseListener(ProgressSalesTypeOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		// "0" is the only success result. Any other result shows the server's message and leaves
		// the form open.
		if ("0".equals(response.optString("result"))) {
			ToastUtils.showToast(activity, "处理成功");
			activity.finish();
		} else {
			ToastUtils.showToast(activity, response.optString("message"));
		}
	}
}
