/*
 * Adapter for a drop-down list whose rows can be ServiceVo items or any other objects. currentTag
 * lets the code that opened the list tell which list is showing.
 */
package com.syralio.ling.cloudproperty.orders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syralio.ling.cloudproperty.vo.ServiceVo;

import java.util.List;

/**
 * 下拉选择列表：一行显示服务类型的名称或条目的文字；currentTag 表明当前是哪一个选择列表。
 */
public class SpinnerAdapter extends BaseAdapter {

	/**
	 * May be null; getCount then reports no rows.
	 */
	private List<Object> objList;
	private LayoutInflater layoutInflater;
	private String currentTag;

	public SpinnerAdapter(List<Object> objList, Context context, String currentTag) {
		this.objList = objList;
		this.currentTag = currentTag;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return objList == null ? 0 : objList.size();
	}

	@Override
	public Object getItem(int position) {
		return objList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Uses the platform's one-line layout, so the text view is android.R.id.text1.
			convertView = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		Object item = objList.get(position);
		TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
		// A ServiceVo shows its service name; any other item shows its toString text.
		if (item instanceof ServiceVo) {
			textView.setText(((ServiceVo) item).getServiceName());
		} else {
			textView.setText(item.toString());
		}
		return convertView;
	}

	public String getCurrentTag() {
		return currentTag;
	}

	public void setCurrentTag(String currentTag) {
		this.currentTag = currentTag;
	}

	public List<Object> getObjList() {
		return objList;
	}

	public void setObjList(List<Object> objList) {
		// Does not refresh the list; the caller must call notifyDataSetChanged.
		this.objList = objList;
	}
}
