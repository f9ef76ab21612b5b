/*
 * Drives paging of CardManagerFragment's card list from the pull gestures. Both directions read
 * the search field at that moment, so a new search text applies to the next load.
 */
package com.syralio.ling.cloudproperty.orders.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The card list's pulls: down reloads page 1, up asks for the next page, both with the search
 * text.
 */
class CardRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private final CardManagerFragment fragment;

	CardRefreshListener(CardManagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is reset before loading so later pull-ups count from 1.
		fragment.page = 1;
		fragment.loadCards(1, fragment.searchEditText.getText().toString());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page counter moves forward before the request, whether or not that page exists.
		fragment.page += 1;
		fragment.loadCards(fragment.page, fragment.searchEditText.getText().toString());
	}
}
