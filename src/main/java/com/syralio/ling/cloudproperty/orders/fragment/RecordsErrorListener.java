/*
 * Handles a failed swipe record request for SwipeRecordFragment. It ends the pull animation, takes
 * back the page step that a load-more made, and shows the error message.
 */
package com.syralio.ling.cloudproperty.orders.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.volley.VolleyErrorHelper;

/**
 * 刷卡记录请求失败: stops the pull, undoes a load-more's page step and tells the user.
 */
public class RecordsErrorListener implements Response.ErrorListener {
	private SwipeRecordFragment fragment;

	public RecordsErrorListener(SwipeRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The pull animation stops whatever the error is.
		fragment.listView.onRefreshComplete();
		// Only a load-more moved the page counter, so only then is it stepped back; otherwise the
		// next pull-up would skip a page.
		if (fragment.loadingMore) {
			fragment.page--;
			fragment.loadingMore = false;
		}
		// The fragment may already be detached when the reply arrives.
		if (fragment.getActivity() != null) {
			ToastUtils.showToast(fragment.getActivity(), VolleyErrorHelper.getMessage(error, fragment.getActivity()));
		}
	}
}
