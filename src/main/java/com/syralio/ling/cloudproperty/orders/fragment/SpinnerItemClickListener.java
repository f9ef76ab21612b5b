/*
 * Stores the chosen search type on SwipeRecordFragment, shows its label and closes the popup.
 */
package com.syralio.ling.cloudproperty.orders.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 刷卡记录搜索类型: picks card, building or room; the label shows the choice.
 */
public class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
	private SwipeRecordFragment fragment;

	public SpinnerItemClickListener(SwipeRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used as an index into RecordsRefreshListener's key list, so the list
		// order must match it.
		fragment.searchType = position;
		fragment.searchTypeText.setText(fragment.searchTypeLabels[position]);
		fragment.spinnerPopup.dismiss();
	}
}
