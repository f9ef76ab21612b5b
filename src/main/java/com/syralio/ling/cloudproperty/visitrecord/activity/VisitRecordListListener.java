/*
 * Volley success handler that turns the response's list array into maps and installs a new adapter
 * for them. The refresh indicator is stopped first, so it ends both on success and on an error
 * result.
 */
package com.syralio.ling.cloudproperty.visitrecord.activity;

import com.android.volley.Response;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.visitrecord.adapter.VisitRecordAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** The answer of a pass list: its rows, each a map of the record's fields, fill the list. */
public class VisitRecordListListener implements Response.Listener<JSONObject> {

	private final VisitRecordMainActivity activity;

	public VisitRecordListListener(VisitRecordMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		activity.recordList.onRefreshComplete();
		JSONArray rows = response.optJSONArray("list");
		if (!"0".equals(response.optString("result")) || rows == null) {
			ToastUtils.showToast(activity, response.optString("message"));
			return;
		}
		List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
		// Each row's keys are copied as they are, so the adapter looks values up by the server's
		// field names, such as visitorName.
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			Map<String, Object> record = new HashMap<String, Object>();
			for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
				String key = keys.next();
				record.put(key, row.opt(key));
			}
			records.add(record);
		}
		// The list and the adapter are replaced, not appended to, so each response shows only its
		// own rows.
		activity.records = records;
		activity.recordAdapter = new VisitRecordAdapter(activity, records);
		activity.recordList.setAdapter(activity.recordAdapter);
	}
}
