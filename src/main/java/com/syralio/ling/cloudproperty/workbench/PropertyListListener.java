/*
 * Parses a successful service-type answer into ServiceVo objects and stores them on the workbench.
 */
package com.syralio.ling.cloudproperty.workbench;

import com.android.volley.Response;
import com.syralio.ling.cloudproperty.utils.GsonUtil;
import com.syralio.ling.cloudproperty.vo.ServiceVo;

import org.json.JSONObject;

/** The answer of /serviceType/propertyList: its service types become the workbench's services. */
public class PropertyListListener implements Response.Listener<JSONObject> {

	private final WorkBenchActivity activity;

	public PropertyListListener(WorkBenchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		// optString also turns a numeric 0 into "0", and a missing result never matches. So only a
		// zero result that comes with a list replaces services; otherwise the old list stays.
		if ("0".equals(response.optString("result")) && response.optJSONArray("list") != null) {
			activity.services = GsonUtil.getArrayList(response.optJSONArray("list").toString(),
					ServiceVo.class);
		}
	}
}
