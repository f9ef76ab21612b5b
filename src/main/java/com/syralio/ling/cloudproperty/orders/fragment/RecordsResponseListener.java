/*
 * Handles the swipe record reply for SwipeRecordFragment and clears its loadingMore flag in every
 * case. The rows go to updateRecords, which decides whether they replace or extend the list.
 */
package com.syralio.ling.cloudproperty.orders.fragment;

import com.android.volley.Response;
import com.syralio.ling.cloudproperty.setting.SwipeVo;
import com.syralio.ling.cloudproperty.utils.GsonUtil;
import com.syralio.ling.cloudproperty.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 刷卡记录返回: result 0 brings data.list for updateRecords; any other result has no rows for the
 * page asked, so a load-more goes back a page and a first page shows the empty list.
 */
public class RecordsResponseListener implements Response.Listener<JSONObject> {
	private SwipeRecordFragment fragment;

	public RecordsResponseListener(SwipeRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		// The pull animation ends before the result is examined.
		fragment.listView.onRefreshComplete();
		// A missing result counts as -1, the failure path.
		if (response.optInt("result", -1) == 0) {
			JSONObject data = response.optJSONObject("data");
			fragment.updateRecords(GsonUtil.getArrayList(data.optJSONArray("list").toString(), SwipeVo.class));
		} else if (fragment.loadingMore) {
			fragment.page--;
			ToastUtils.showToast(fragment.getActivity(), "已经到底了");
		} else {
			fragment.updateRecords(new ArrayList<SwipeVo>());
		}
		// Cleared in every path, so the next pull starts from a known state.
		fragment.loadingMore = false;
	}
}
