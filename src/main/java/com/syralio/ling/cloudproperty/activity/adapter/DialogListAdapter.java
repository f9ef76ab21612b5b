/*
 * Shows the strings of one array resource, one a row, in the platform's simple one-line layout.
 */
package com.syralio.ling.cloudproperty.activity.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The rows of a popup list: the texts of a string array.
 */
public class DialogListAdapter extends ArrayAdapter<String> {

	public DialogListAdapter(Context context, int arrayRes) {
		// The array is read once here; later changes to the resource need a new adapter.
		super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(arrayRes));
	}
}
