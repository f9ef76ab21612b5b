/*
 * Handles pulls on the swipe record list. Pull down runs the fragment's search again from the
 * start; pull up moves to the next page and keeps the search filter when one is set.
 */
package com.syralio.ling.cloudproperty.orders.fragment;

import android.text.TextUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 刷卡记录刷新: pull down loads page 1 again with the current search, pull up appends the next page.
 */
public class RecordsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Indexed by searchType: 0 card, 1 building, 2 room, the order of the search type list.
	 */
	private static final String[] KEYS = { "card_uid", "sip_number", "room_code" };
	private SwipeRecordFragment fragment;

	public RecordsRefreshListener(SwipeRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Cleared so the response and error listeners treat this as a first page, not a page step.
		fragment.loadingMore = false;
		fragment.searchRecords();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadingMore = true;
		// Stepped before the request; the listeners step it back if the page fails or is empty.
		fragment.page++;
		String value = fragment.searchEdit.getText().toString();
		// A filter applies only with a chosen type and non-empty text; type -1 means none chosen.
		if (fragment.searchType != -1 && !TextUtils.isEmpty(value)) {
			fragment.requestPageWithFilter(fragment.page, KEYS[fragment.searchType], value);
		} else {
			fragment.requestPage(fragment.page);
		}
	}
}
