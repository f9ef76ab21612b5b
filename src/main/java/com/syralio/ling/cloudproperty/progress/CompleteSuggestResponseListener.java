/*
 * Volley success handler that copies a suggestion's recorded reason, measures, result and
 * description into the screen's fields. Only a result of "0" with a data object fills them;
 * otherwise the server message is toasted.
 */
package com.syralio.ling.cloudproperty.progress;

import com.android.volley.Response;
import com.syralio.ling.cloudproperty.utils.ToastUtils;

import org.json.JSONObject;

/** The answer of /management/dealInfo: the recorded handling of the suggestion, read-only. */
public class CompleteSuggestResponseListener implements Response.Listener<JSONObject> {

	private final CompleteProgressSuggestTypeOrderActivity activity;

	public CompleteSuggestResponseListener(CompleteProgressSuggestTypeOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject data = response.optJSONObject("data");
		if (!"0".equals(response.optString("result")) || data == null) {
			ToastUtils.showToast(activity, response.optString("message"));
			return;
		}
		// optString gives an empty string for an absent key, so a missing field clears its box
		// rather than failing.
		activity.reasonAnalysisEdit.setText(data.optString("reason"));
		activity.measureEdit.setText(data.optString("dealMeasures"));
		activity.resultEdit.setText(data.optString("dealResult"));
		activity.descriptionEdit.setText(data.optString("processDescr"));
	}
}
