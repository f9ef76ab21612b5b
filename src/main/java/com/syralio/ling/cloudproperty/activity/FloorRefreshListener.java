/*
 * Asks the server for the building list again when the user pulls the list down. The activity is
 * both the request context and the listener that receives the reply, with the community code taken
 * from the LoadInfoVo singleton.
 */
package com.syralio.ling.cloudproperty.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.syralio.ling.cloudproperty.vo.LoadInfoVo;
import com.syralio.ling.cloudproperty.volley.ApiClient;

/**
 * Pulling the building list reloads it.
 */
class FloorRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final SelectFloorActivity activity;

	FloorRefreshListener(SelectFloorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		ApiClient.getFloorList(activity, LoadInfoVo.getInstance().getSmallCommunityCode(), activity);
	}
}
