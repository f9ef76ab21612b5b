/*
 * Gives a RecyclerView a linear layout whose smoothScrollToPosition runs a slowed
 * LinearSmoothScroller that changes where the target row comes to rest. Each call builds a fresh
 * scroller that captures the requested position and the RecyclerView, then hands it to
 * startSmoothScroll. The scroller's fit step shifts or stretches the target's edges, depending on
 * whether they lie before, after or across the start edge, and then delegates to the library's
 * fit.
 */
package com.syralio.ling.cloudproperty.polling.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.syralio.ling.cloudproperty.utils.Util;

public class SmoothScrollLayoutManager extends LinearLayoutManager {
    private int currentPosition = 0;

    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }


    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, RecyclerView.State state, final int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel. At 480 dpi this is about 0.104 ms, so a 1000 px scroll
                // takes roughly 104 ms.
                return 50f / displayMetrics.densityDpi;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Position 0 keeps the library's fit. Other targets get offsets in dp converted by
                // Util.dipToPx, while the -100 and 100 thresholds below are raw pixels.
                if (position == 0) {
                    return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
                } else if (viewStart < 0 && viewEnd < 0) {
                    // The whole view lies before zero, so both edges are moved 50 dp forward
                    // before fitting.
                    return super.calculateDtToFit(viewStart + Util.dipToPx(recyclerView.getContext(), 50), viewEnd + Util.dipToPx(recyclerView.getContext(), 50), boxStart, boxEnd, snapPreference);
                } else if (viewStart >= 0 && viewEnd >= 0) {
                    // Both edges are at or after zero, so only the end grows by 110 dp and the fit
                    // treats the view as longer than it is.
                    return super.calculateDtToFit(viewStart, viewEnd + Util.dipToPx(recyclerView.getContext(), 110), boxStart, boxEnd, snapPreference);
                } else if (viewStart < 0 && viewEnd > 0) {
                    if (viewStart < -100 && viewEnd < 100) {
                        // The view straddles zero with its start below -100 px and its end under
                        // 100 px, for example start -150 and end 60, so only the start moves 50 dp
                        // forward.
                        return super.calculateDtToFit(viewStart + Util.dipToPx(recyclerView.getContext(), 50), viewEnd, boxStart, boxEnd, snapPreference);
                    } else
                    {
                        // The start is negated before fitting.
                        return super.calculateDtToFit(-viewStart, viewEnd, boxStart, boxEnd, SNAP_TO_ANY);
                    }
                } else {
                    // Covers the remaining sign combinations, such as a negative start with an end
                    // of exactly 0.
                    return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
                }
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);

    }
}
