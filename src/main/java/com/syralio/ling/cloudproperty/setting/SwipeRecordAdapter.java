/*
 * Binds each SwipeVo in a list to one row of item_swiperecord. Each row shows whether the door
 * opened, the open time split into date and time, and labels for building, room and card. The list
 * is held by reference, so the owner can change its contents and call notifyDataSetChanged, or
 * swap the whole list through setData. Row views are reused through a ViewHolder kept in each
 * view's tag.
 */
package com.syralio.ling.cloudproperty.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralio.ling.cloudproperty.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 小区刷卡记录adapter
 */
public class SwipeRecordAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<SwipeVo> swipeVoList;

    /**
     * Leaves the inflater and the list null; getCount then reports 0, but getView needs the other
     * constructor.
     */
    public SwipeRecordAdapter() {
    }

    public SwipeRecordAdapter(Context mContext, List<SwipeVo> swipeVoList) {
        mLayoutInflater = LayoutInflater.from(mContext);
        this.swipeVoList = swipeVoList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return swipeVoList == null ? 0 : swipeVoList.size();
    }

    /**
     * Replaces the list reference and redraws immediately.
     */
    public void setData(List<SwipeVo> swipeVoList) {
        this.swipeVoList = swipeVoList;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return swipeVoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated and its child views are looked up once, then stored in the tag so
     * recycled rows skip the lookups.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_swiperecord,null);
            viewHolder.iv_swipe_pic = (ImageView) convertView.findViewById(R.id.card_image);
            viewHolder.tx_type = (TextView) convertView.findViewById(R.id.card_type);
            viewHolder.tx_date = (TextView) convertView.findViewById(R.id.card_date);//日期
            viewHolder.tx_time = (TextView) convertView.findViewById(R.id.card_time);//时间
            viewHolder.tx_building = (TextView) convertView.findViewById(R.id.card_building);//楼栋
            viewHolder.tx_room = (TextView) convertView.findViewById(R.id.card_room);//房间
            viewHolder.tx_num = (TextView) convertView.findViewById(R.id.card_num);//卡号
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SwipeVo swipeVo = swipeVoList.get(position);
        //设置图片
        viewHolder.iv_swipe_pic.setImageResource(R.drawable.shezhi_logo);
        //设置开门状态
        if (swipeVo.getIsopen().equals("失败")) {
            viewHolder.tx_type.setText("开门失败");
            viewHolder.tx_type.setTextColor(Color.parseColor("#ff0000"));
        }else {
            viewHolder.tx_type.setText("开门成功");
            viewHolder.tx_type.setTextColor(Color.parseColor("#fd9e44"));
        }

        String open_time = swipeVo.getOpen_time();
        // open_time is expected as 14 digits, yyyyMMddHHmmss. It is reformatted to
        // "yyyy-MM-dd HH:mm:ss" and split at the space into a date part and a time part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The default holds the raw value and an empty time, so these labels stay filled even when
        // parsing throws.
        String[] data = { open_time, "" };
        try {
            //将String转化为Date类型
            String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(sdf.parse(open_time));
            // Splitting at the single space yields exactly two parts, for example date
            // "yyyy-MM-dd" and time "HH:mm:ss".
            data = format.split(" ");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // When the parse fails, open_time is shown as it came and the time label stays empty.
        viewHolder.tx_date.setText(data[0]);//日期
        viewHolder.tx_time.setText(data[1]);//时间
        viewHolder.tx_building.setText("楼　栋:  "+swipeVo.getSip_number());
        viewHolder.tx_room.setText("房间号:  "+swipeVo.getRoom_code());
        // The card UID is followed by the opening mode in parentheses.
        viewHolder.tx_num.setText("卡　号:  "+swipeVo.getCard_uid()+"("+swipeVo.getOpenmode()+")");
        return convertView;
    }


    /**
     * Caches a row's child views; getView fills every field on each call, so no value carries over
     * from a recycled row.
     */
    public class ViewHolder {
        ImageView iv_swipe_pic;
        TextView tx_type;
        TextView tx_date;
        TextView tx_time;
        TextView tx_building;
        TextView tx_room;
        TextView tx_num;
    }
}
