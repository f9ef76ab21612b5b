// Stand-in for com.handmark.pulltorefresh.library (no registry serves it): only what the app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView with an empty header row (position 0) and footer row. A drag down that starts at the
 * top ends in pullDown(), a drag up that starts at the bottom in pullUp(); each calls the listener
 * if the mode allows that end. A gesture starts no new refresh until onRefreshComplete().
 */
public class PullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {

	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<ListView> onRefreshListener;
	private OnRefreshListener2<ListView> onRefreshListener2;
	private boolean refreshing;
	private float downY;
	private boolean downAtTop, downAtBottom;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addHeaderView(new View(context), null, false);
		addFooterView(new View(context), null, false);
	}

	@Override
	public ListView getRefreshableView() {
		// Unlike the library, where the ListView is a child of the refresh view, this view is
		// itself the ListView, so the header row counts as position 0 on it.
		return this;
	}

	@Override
	public void setMode(Mode mode) {
		this.mode = mode;
	}

	@Override
	public void onRefreshComplete() {
		refreshing = false;
	}

	public void setOnRefreshListener(OnRefreshListener<ListView> listener) {
		onRefreshListener = listener;
	}

	public void setOnRefreshListener(OnRefreshListener2<ListView> listener) {
		onRefreshListener2 = listener;
	}

	/** What a pull past the top end does. */
	public void pullDown() {
		if (mode == Mode.PULL_FROM_END) {
			return;
		}
		refreshing = true;
		if (onRefreshListener2 != null) {
			onRefreshListener2.onPullDownToRefresh(this);
		} else if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	/** What a pull past the bottom end does. */
	public void pullUp() {
		if (mode == Mode.PULL_FROM_START) {
			return;
		}
		refreshing = true;
		// Unlike the library, a plain OnRefreshListener is never called for a pull up; only an
		// OnRefreshListener2 hears it.
		if (onRefreshListener2 != null) {
			onRefreshListener2.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			downAtTop = !canScrollVertically(-1);
			downAtBottom = !canScrollVertically(1);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing) {
			float dy = ev.getY() - downY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (dy > slop && downAtTop) {
				pullDown();
			} else if (dy < -slop && downAtBottom) {
				pullUp();
			}
		}
		return handled;
	}
}
