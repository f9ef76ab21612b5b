/*
 * Binds a list of StringBean items to rows that each show the item's name and four copies of its
 * title. When a row is first inflated, getView adds four TextViews to the row's linear_group
 * container and caches them with the name view in a PunchRecordViewHolder stored as the view's
 * tag. Later calls read the holder from the tag and only reset the texts, so a reused row never
 * gains extra children.
 */
package com.syralio.ling.cloudproperty.polling.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.polling.bean.StringBean;
import com.syralio.ling.cloudproperty.utils.Util;

import java.util.List;

public class PunchRecordAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount and getView read it directly, so it must not be null and
     * positions must stay within its size.
     */
    private List<StringBean> list;
    private Context mContext;

    public PunchRecordAdapter(List<StringBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list.size();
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
        PunchRecordViewHolder holder;
        // A null convertView means there is no recycled row, so the row and its holder are built
        // here; otherwise the tag set below supplies the holder.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.punch_record_item, null);
            holder = new PunchRecordViewHolder();
            holder.punchRecordName = (TextView) convertView.findViewById(R.id.punch_record_name);
            holder.linearGroup = (LinearLayout) convertView.findViewById(R.id.linear_group);
            // The four labels are created only when the row is inflated and kept in the holder;
            // their titles are set again below for the row's current position.
            for (int i = 0; i < 4; i++) {
                TextView textView = new TextView(mContext);
                textView.setText(list.get(position).getTitle());
                // In a horizontal group, width 0 with weight 1 splits the group's width equally;
                // for example, a 400 px group gives each label 100 px before padding.
                LayoutParams params = new LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 1);
                textView.setLayoutParams(params);
                textView.setTextColor(Color.parseColor("#FD9E44"));
                // setTextSize with a bare float takes scaled pixels, and the padding is 35 dp on
                // the left and 20 dp on the right, converted through Util.dipToPx.
                textView.setTextSize(16);
                textView.setPadding(Util.dipToPx(mContext, 35), 0, Util.dipToPx(mContext, 20), 0);
                holder.linearGroup.addView(textView);
                holder.titles[i] = textView;
            }

            convertView.setTag(holder);
        } else {
            // Assumes every recycled view came from this adapter and carries a
            // PunchRecordViewHolder tag; any other tag would fail the cast.
            holder = (PunchRecordViewHolder) convertView.getTag();
        }
        holder.punchRecordName.setText(list.get(position).getName());
        for (TextView title : holder.titles) {
            title.setText(list.get(position).getTitle());
        }
        return convertView;
    }

    class PunchRecordViewHolder {
        TextView punchRecordName;
        LinearLayout linearGroup;
        /**
         * Exactly four slots, matching the creation loop; the refresh loop walks this array, so
         * its length decides how many labels are updated.
         */
        TextView[] titles = new TextView[4];
    }
}
