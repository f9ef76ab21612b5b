/*
 * A RecyclerView subclass that adds no behaviour. Its two constructors let it be built in code or
 * inflated from XML, with the attrs passed through.
 */
package com.syralio.ling.cloudproperty.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView the punch record table scrolls in; the layout puts it in a HorizontalScrollView
 * so a table wider than the screen scrolls sideways as a whole.
 */
public class FreeRecyclerView extends RecyclerView {

    public FreeRecyclerView(Context context) {
        super(context);
    }

    public FreeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
