/*
 * BaseAdapter over the pass maps. Each row shows the visitorName and createTime values of one map,
 * and an item's id is just its position.
 */
package com.syralio.ling.cloudproperty.visitrecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syralio.ling.cloudproperty.R;

import java.util.List;
import java.util.Map;

/** The rows of a pass list: who came (or took goods out) and when. */
public class VisitRecordAdapter extends BaseAdapter {

	/**
	 * This is the same list the activity holds in records, so changes to it show once the adapter
	 * is notified.
	 */
	private final List<Map<String, Object>> records;
	private final LayoutInflater inflater;

	public VisitRecordAdapter(Context context, List<Map<String, Object>> records) {
		this.records = records;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused as it is. Both texts are set on every call, so no old
		// values remain.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_visitrecord, parent, false);
		}
		Map<String, Object> record = records.get(position);
		((TextView) convertView.findViewById(R.id.tx_name)).setText(String.valueOf(record.get("visitorName")));
		((TextView) convertView.findViewById(R.id.tx_time)).setText(String.valueOf(record.get("createTime")));
		return convertView;
	}
}
