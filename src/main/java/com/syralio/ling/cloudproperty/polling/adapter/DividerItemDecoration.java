/*
 * Draws a one-pixel divider between RecyclerView items in a fixed light grey. getItemOffsets
 * reserves one pixel below each item (orientation 0) or to its right, and onDraw paints into
 * exactly that gap, so both methods must agree on the side and the width.
 */
package com.syralio.ling.cloudproperty.polling.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one-pixel line after each item: orientation 0 draws horizontal lines under the rows, any other
 * value vertical lines to their right.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private int orientation;
    private Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        paint.setColor(Color.parseColor("#E5E5E5"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation value other than 0 takes the vertical branch; for example, 1 reserves
        // the pixel on the right edge.
        if (orientation == 0) {
            outRect.set(0, 0, 0, 1);
        } else {
            outRect.set(0, 0, 1, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children now laid out are visited. onDraw runs beneath the items, so the line
        // only shows in the reserved gap.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 0) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom(), paint);
            }
        }
    }
}
