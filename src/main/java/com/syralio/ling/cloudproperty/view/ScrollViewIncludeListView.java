/*
 * GridView that asks for its full height, so an outer scroll view does the scrolling instead of
 * the grid.
 */
package com.syralio.ling.cloudproperty.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid (one column: a list) inside a scroll view: it is as tall as all its rows.
 */
public class ScrollViewIncludeListView extends GridView {

	public ScrollViewIncludeListView(Context context) {
		super(context);
	}

	public ScrollViewIncludeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, since its top two
		// bits hold the mode. AT_MOST then lets the grid take the height of all its rows.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
