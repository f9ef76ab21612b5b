/*
 * Binds OrderVo objects to order rows: an icon picked by service code, the service name, a
 * prefixed form code, the receive time and a colored status label. Views are looked up once per
 * inflated row and kept in a ViewHolder tag. Every bind sets each field again, because rows are
 * recycled. The status label depends on the service status and the acceptance status. For
 * dispatched but unaccepted orders it also depends on whether the company user from LoadInfoVo is
 * the order's service man.
 */
package com.syralio.ling.cloudproperty.orders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.vo.LoadInfoVo;
import com.syralio.ling.cloudproperty.vo.OrderVo;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<OrderVo> orderList;
	Context context;
	
	public MyOrderAdapter(Context context, List<OrderVo> orderList) {
		this.context = context;
		this.orderList = orderList;
		layoutInflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		// A null list counts as empty, so getView and getItem are never reached for it.
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<OrderVo> getOrderList() {
		return orderList;
	}

	/**
	 * Only swaps the reference; the list view shows the new rows once the caller calls
	 * notifyDataSetChanged.
	 */
	public void setOrderList(List<OrderVo> orderList) {
		this.orderList = orderList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
		if (convertView == null) {
            viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.list_order_itemmodel, null);
			viewHolder.iv_order_pic =  (ImageView) convertView.findViewById(R.id.iv_order_pic);
            viewHolder.tx_type = (TextView)convertView.findViewById(R.id.tx_type);
            viewHolder.tx_oddnumbers = (TextView)convertView.findViewById(R.id.tx_oddnumbers);
            viewHolder.tx_time = (TextView)convertView.findViewById(R.id.tx_time);
			viewHolder.tv_accepect_status = (TextView)convertView.findViewById(R.id.tv_accepect_status);
			// The else branch relies on every row inflated here carrying this tag.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// Read from the current field on each call, so after setOrderList rows come from the new
		// list.
		OrderVo orderVo = orderList.get(position);
		// Any exception in this block, such as a null company user id at the equals call, stops
		// the remaining updates for this row and is only printed.
		try {
			// These three service codes set an icon. Any other code clears the image view, so a
			// recycled row does not keep the earlier item's icon.
			if("0001".equals(orderVo.getServiceCode())){
				viewHolder.iv_order_pic.setImageResource(R.drawable.wdgzt_lxwy);
			}else if("0002".equals(orderVo.getServiceCode())){
				viewHolder.iv_order_pic.setImageResource(R.drawable.wdgzt_wxfw);
			}else if("0040".equals(orderVo.getServiceCode())){
				viewHolder.iv_order_pic.setImageResource(R.drawable.syxg);
			}else {
				viewHolder.iv_order_pic.setImageDrawable(null);
			}
			viewHolder.tx_type.setText(orderVo.getServiceName());
			// String concatenation means a null form code shows as "单号:null".
			viewHolder.tx_oddnumbers.setText("单号:"+orderVo.getFormCode());
			viewHolder.tx_time.setText(orderVo.getReceiveTime());
			// Status label follows the service status; dispatched orders also depend on acceptance and assignee
			if("2".equals(orderVo.getServiceStatus())){
				viewHolder.tv_accepect_status.setText("已完成");
				viewHolder.tv_accepect_status.setTextColor(context.getResources().getColor(R.color.colorText));
				viewHolder.tv_accepect_status.setBackground(context.getResources().getDrawable(R.drawable.servicetype_complete));
			}else if("3".equals(orderVo.getServiceStatus())){
				viewHolder.tv_accepect_status.setText("已完成");
				viewHolder.tv_accepect_status.setTextColor(context.getResources().getColor(R.color.colorText));
				viewHolder.tv_accepect_status.setBackground(context.getResources().getDrawable(R.drawable.servicetype_complete));
			}else if("0".equals(orderVo.getServiceStatus())){
					viewHolder.tv_accepect_status.setText("未派单");
					viewHolder.tv_accepect_status.setTextColor(context.getResources().getColor(R.color.colorRed));
					viewHolder.tv_accepect_status.setBackground(context.getResources().getDrawable(R.drawable.servicetype_not));
			}else if("1".equals(orderVo.getServiceStatus()) && "1".equals(orderVo.getAccepectStatus())){
					viewHolder.tv_accepect_status.setText("已接单");
					viewHolder.tv_accepect_status.setTextColor(context.getResources().getColor(R.color.colorStressText));
					viewHolder.tv_accepect_status.setBackground(context.getResources().getDrawable(R.drawable.servicetype_received));
			}else if("1".equals(orderVo.getServiceStatus()) && "0".equals(orderVo.getAccepectStatus())){
				// The same unaccepted order reads "未接单" (not accepted) in red for its assigned
				// user, and "已派单" (dispatched) for any other user.
				if(LoadInfoVo.getInstance().getCompanyUserId().equals(orderVo.getServiceManId())){
					viewHolder.tv_accepect_status.setText("未接单");
					viewHolder.tv_accepect_status.setTextColor(context.getResources().getColor(R.color.colorRed));
					viewHolder.tv_accepect_status.setBackground(context.getResources().getDrawable(R.drawable.servicetype_not));
				}else{
					viewHolder.tv_accepect_status.setText("已派单");
					viewHolder.tv_accepect_status.setTextColor(context.getResources().getColor(R.color.colorStressText));
					viewHolder.tv_accepect_status.setBackground(context.getResources().getDrawable(R.drawable.servicetype_received));
				}
			}else {
				viewHolder.tv_accepect_status.setText("未接单");
				viewHolder.tv_accepect_status.setTextColor(context.getResources().getColor(R.color.colorRed));
				viewHolder.tv_accepect_status.setBackground(context.getResources().getDrawable(R.drawable.servicetype_not));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	
    /**
     * One row's views, filled once at inflation and reused on every later bind.
     */
    public class ViewHolder {
        TextView tx_type;
        TextView tx_oddnumbers;
        TextView tx_time;
		TextView tv_accepect_status;
		ImageView iv_order_pic;
	}

}
