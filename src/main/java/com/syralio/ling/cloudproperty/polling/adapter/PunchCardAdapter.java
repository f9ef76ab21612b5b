/*
 * Supplies a list view with one row per string in the given list, using four row layouts that
 * repeat in a cycle of four positions. getViewTypeCount and getItemViewType together tell the
 * framework which recycled rows may be reused for which positions. getView then inflates the
 * layout for that type only when no recycled row is supplied. The list is held by reference, so
 * the count follows later changes to it once notifyDataSetChanged is called.
 */
package com.syralio.ling.cloudproperty.polling.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syralio.ling.cloudproperty.R;

import java.util.List;

public class PunchCardAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; a null list makes getCount throw a NullPointerException.
     */
    private List<String> list;
    private Context mContext;

    public PunchCardAdapter(List<String> list, Context mContext) {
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
        // The position doubles as the id, so ids change whenever items shift position.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, 0 to 3, because the
        // framework keeps a separate recycle pool for each type.
        return 4;
    }

    // Alternates between two layouts for even rows and two for odd rows, by position alone, so
    // the framework and getView see the same type for a row
    @Override
    public int getItemViewType(int position) {
        // For positions 0, 1, 2, 3 this gives types 0, 2, 1, 3. For example, position 6 is even
        // and 6 % 4 is 2, giving type 1, while position 5 gives 5 % 4 = 1 and type 2.
        if (position % 2 == 0) {
            if (position % 4 == 0) {
                return 0;
            } else {
                return 1;
            }

        } else if (position % 2 == 1) {
            if (position % 4 == 1) {
                return 2;
            } else {
                return 3;
            }

        } else {
            // Reached only for a negative position, where Java's remainder is negative.
            return super.getItemViewType(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No parent is passed to View.inflate, so layout parameters declared on each layout's root
        // are not applied from the parent.
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.punch_list_item, null);
            }
        } else if (viewType == 1) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.punch_list_item2, null);
            }
        } else if (viewType == 2) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.punch_list_item3, null);
            }
        } else if (viewType == 3) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.punch_list_item4, null);
            }
        }
        // A non-null recycled view comes from the same type, so it is returned as it is.
        return convertView;
    }

    class PunchCardViewHolder {
    }
}
