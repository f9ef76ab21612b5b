/*
 * Wraps another adapter and puts header views in front of its rows. Positions below the header
 * count belong to headers. Every later position is shifted down by that count before it reaches
 * the inner adapter. Header view types live in a reserved range starting at Integer.MIN_VALUE.
 */
package com.syralio.ling.cloudproperty.polling.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.syralio.ling.cloudproperty.view.FreeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the added header views above the wrapped adapter's rows.
 */
public class HeaderWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header i gets type Integer.MIN_VALUE + i, so the inner adapter must not use types in that
     * range.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private List<View> headers = new ArrayList<>();
    private RecyclerView.Adapter inner;

    public HeaderWrapper(FreeRecyclerView recyclerView, RecyclerView.Adapter inner) {
        this.inner = inner;
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        return inner.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the inverse of getItemViewType: type MIN_VALUE + 1 returns the second header
        // view as the holder's item view.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            return new RecyclerView.ViewHolder(headers.get(viewType - TYPE_HEADER)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers are already built views and need no binding. With two headers, position 5 binds
        // inner row 3.
        if (position >= headers.size()) {
            inner.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }
}
