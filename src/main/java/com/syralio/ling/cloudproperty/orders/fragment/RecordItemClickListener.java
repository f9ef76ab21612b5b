/*
 * Opens the picture of a swipe record in ShowNetWorkImageActivity when the tapped record has one.
 * Records with no picture URL do nothing.
 */
package com.syralio.ling.cloudproperty.orders.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.syralio.ling.cloudproperty.image.ShowNetWorkImageActivity;
import com.syralio.ling.cloudproperty.setting.SwipeVo;

/**
 * 刷卡记录点击: a record with a photo opens it in the picture screen.
 */
public class RecordItemClickListener implements AdapterView.OnItemClickListener {
	private SwipeRecordFragment fragment;

	public RecordItemClickListener(SwipeRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition is used because the position counts list headers, so the adapter index
		// would differ.
		Object item = parent.getItemAtPosition(position);
		// The instanceof check also skips header rows, whose item is not a SwipeVo.
		if (item instanceof SwipeVo && !TextUtils.isEmpty(((SwipeVo) item).getPicture_record())) {
			String url = ((SwipeVo) item).getPicture_record();
			Intent it = new Intent(fragment.getActivity(), ShowNetWorkImageActivity.class);
			// A one-element array, with nowImage the same URL, so the pager opens on page 0.
			it.putExtra("urls", new String[] { url });
			it.putExtra("nowImage", url);
			fragment.startActivity(it);
		}
	}
}
