// Stand-in for com.handmark.pulltorefresh.library (no registry serves it): only what the app calls.
package com.handmark.pulltorefresh.library;

import android.view.View;

/** A view that calls its refresh listener when pulled past its top or bottom end. */
public interface PullToRefreshBase<T extends View> {

	/** Which ends may be pulled. */
	enum Mode { PULL_FROM_START, PULL_FROM_END, BOTH }

	/** Called by a pull past the top end. */
	interface OnRefreshListener<V extends View> {
		/**
		 * The library calls this for a pull at either end when the mode allows it, but here only a
		 * pull past the top calls it.
		 */
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Called by a pull past the top end (down) or past the bottom end (up). */
	interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	T getRefreshableView();

	void setMode(Mode mode);

	void onRefreshComplete();
}
