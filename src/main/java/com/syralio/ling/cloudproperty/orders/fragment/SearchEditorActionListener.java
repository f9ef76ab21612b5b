/*
 * Runs SwipeRecordFragment's search when the keyboard's search key is pressed, after closing the
 * keyboard.
 */
package com.syralio.ling.cloudproperty.orders.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.syralio.ling.cloudproperty.utils.Util;

/**
 * 键盘搜索: the keyboard's search key runs the search.
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
	private SwipeRecordFragment fragment;

	public SearchEditorActionListener(SwipeRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Other editor actions are left to the default handling by returning false.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			Util.colseVirtualKeyboard(fragment.getActivity());
			fragment.searchRecords();
			return true;
		}
		return false;
	}
}
