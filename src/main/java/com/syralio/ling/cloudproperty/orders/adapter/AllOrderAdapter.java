/*
 * Backs a list view whose rows show three text values read from each map in the list, under the
 * keys "type", "oddnumbers" and "time". getView inflates the row layout only when no recycled view
 * is passed in. It keeps that row's three TextViews in a ViewHolder stored as the view's tag, so
 * reused rows skip the lookups.
 */
package com.syralio.ling.cloudproperty.orders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syralio.ling.cloudproperty.R;

import java.util.List;
import java.util.Map;

public class AllOrderAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<Map<String, Object>> list;
	Context context;
	
	public AllOrderAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
		layoutInflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never asks getView or getItem for a row.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        TextView tx_type;
        TextView tx_oddnumbers;
        TextView tx_time;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_order_itemmodel, null);
            tx_type = (TextView)convertView.findViewById(R.id.tx_type);
            tx_oddnumbers = (TextView)convertView.findViewById(R.id.tx_oddnumbers);
            tx_time = (TextView)convertView.findViewById(R.id.tx_time);
            // The else branch below reads this tag back, so it relies on every row built here
            // carrying it.
            convertView.setTag(new ViewHolder(tx_type,tx_oddnumbers,tx_time));
            
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
            tx_type = viewHolder.tx_type;
            tx_oddnumbers = viewHolder.tx_oddnumbers;
            tx_time = viewHolder.tx_time;
		}
		// Each value goes through toString, so a missing key throws; the exception is only
		// printed, and the fields after the failing one are left as they were.
		try {
			tx_type.setText(list.get(position).get("type").toString());
			tx_oddnumbers.setText(list.get(position).get("oddnumbers").toString());
			tx_time.setText(list.get(position).get("time").toString());		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	
	/**
	 * Holds one row's three TextViews, set once when the row is first inflated.
	 */
	private final class ViewHolder {
		public ViewHolder(TextView tx_type,  TextView tx_oddnumbers,TextView tx_time) {
            this.tx_type = tx_type;
            this.tx_oddnumbers = tx_oddnumbers;
            this.tx_time = tx_time;
		}
        TextView tx_type;
        TextView tx_oddnumbers;
        TextView tx_time;
	}

}
