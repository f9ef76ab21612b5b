/*
 * Volley success handler that fills the read-only fields of the completed sales screen from the
 * response's data object. A result other than "0", or a missing data object, shows the server
 * message instead and leaves the fields as they are.
 */
package com.syralio.ling.cloudproperty.progress;

import com.android.volley.Response;
import com.syralio.ling.cloudproperty.utils.ToastUtils;

import org.json.JSONObject;

/** The answer of /management/dealInfo: the recorded handling of the sales order, read-only. */
public class CompleteSalesResponseListener implements Response.Listener<JSONObject> {

	private final ComleteProgressSalesTypeOrderActivity activity;

	public CompleteSalesResponseListener(ComleteProgressSalesTypeOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		// optJSONObject and optString do not throw: a missing key gives null here and an empty
		// string below, so an absent field shows blank.
		JSONObject data = response.optJSONObject("data");
		if (!"0".equals(response.optString("result")) || data == null) {
			ToastUtils.showToast(activity, response.optString("message"));
			return;
		}
		activity.startTimeEdit.setText(data.optString("startTime"));
		activity.endTimeEdit.setText(data.optString("finishedTime"));
		// Both flags are compared with "1"; any other value, including a missing one, shows the
		// negative text.
		activity.solveEdit.setText("1".equals(data.optString("isSolve")) ? "已解决" : "未解决");
		activity.acceptEdit.setText("1".equals(data.optString("isAccept")) ? "已验收" : "未验收");
		activity.materialEdit.setText(data.optString("costMaterial"));
		activity.moneyEdit.setText(data.optString("costMoney"));
		activity.descriptionEdit.setText(data.optString("processDescr"));
		// A payType other than 1 or 2 leaves the pay method field unchanged.
		if ("1".equals(data.optString("payType"))) {
			activity.payMethodEdit.setText("现金");
		} else if ("2".equals(data.optString("payType"))) {
			activity.payMethodEdit.setText("银行划帐");
		}
	}
}
