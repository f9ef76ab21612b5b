/*
 * Binds a list of StringBean rows to a RecyclerView. Each row shows the title and a horizontal
 * strip of cells built from the bean's time array. Holders are inflated from wide_item, and a
 * wide_table cell per time entry is added into the holder's LinearLayout on every bind.
 */
package com.syralio.ling.cloudproperty.polling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.polling.bean.StringBean;
import com.syralio.ling.cloudproperty.view.FreeRecyclerView;

import java.util.List;

/**
 * Rows of the punch record table: the point's title, then one cell per time range.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {
    /**
     * This is the caller's list itself, and rows are read from it at bind time.
     */
    private List<StringBean> list;
    private Context mContext;

    public TabAdapter(List<StringBean> list, FreeRecyclerView recyclerView, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(mContext).inflate(R.layout.wide_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        StringBean bean = list.get(position);
        holder.tv.setText(bean.getTitle());
        // A recycled holder still carries the cells of the row it showed before. Clearing first
        // keeps a row with 3 times from showing leftovers of a row with 5.
        holder.tabRoot.removeAllViews();
        for (String text : bean.getTime()) {
            // Inflating with the strip as parent but attach false gives the cell the strip's
            // layout params; addView then attaches it.
            View cell = LayoutInflater.from(mContext).inflate(R.layout.wide_table, holder.tabRoot, false);
            ((TextView) cell.findViewById(R.id.wide_content)).setText(text);
            holder.tabRoot.addView(cell);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class TabViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        LinearLayout tabRoot;

        TabViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
            tabRoot = (LinearLayout) itemView.findViewById(R.id.tab_root);
        }
    }
}
