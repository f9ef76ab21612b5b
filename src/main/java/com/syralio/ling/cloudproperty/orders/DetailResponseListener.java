/*
 * Fills ReceivedSuggestTypeOrderActivity with the detail of a received inquiry. A reply without
 * result "0" or without a "data" object only shows its message. Otherwise "data" becomes a
 * ContactTypeOrderBean, kept on the activity, and its fields go into the screen's text views and
 * picture grid.
 */
package com.syralio.ling.cloudproperty.orders;

import com.android.volley.Response;
import com.syralio.ling.cloudproperty.orders.adapter.MyImageListAdapter;
import com.syralio.ling.cloudproperty.orders.vo.ContactTypeOrderBean;
import com.syralio.ling.cloudproperty.utils.GsonUtil;
import com.syralio.ling.cloudproperty.utils.ToastUtils;

import org.json.JSONObject;

/** The answer of /management/details: the received inquiry's detail fills the screen. */
public class DetailResponseListener implements Response.Listener<JSONObject> {

	private final ReceivedSuggestTypeOrderActivity activity;

	public DetailResponseListener(ReceivedSuggestTypeOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		// Both checks are needed: a "0" result with no data object would fail at the parse below.
		if (!"0".equals(response.optString("result")) || response.optJSONObject("data") == null) {
			ToastUtils.showToast(activity, response.optString("message"));
			return;
		}
		ContactTypeOrderBean bean = GsonUtil.getBean(response.optJSONObject("data").toString(),
				ContactTypeOrderBean.class);
		// Kept on the activity so later actions on this screen can read the loaded order.
		activity.bean = bean;
		// Title and order number come from the intent that opened the screen, not from the reply.
		activity.tx_type.setText(activity.getIntent().getStringExtra("title"));
		activity.tx_content.setText(bean.getServiceContent());
		activity.order_number.setText(activity.getIntent().getStringExtra("forncode"));
		// The progress text is fixed, since this screen shows orders already received.
		activity.tx_treatmentprogress.setText("已接单");
		activity.time.setText(bean.getReceiveTime());
		activity.tx_name.setText(bean.getContactName());
		activity.tx_phone.setText(bean.getContactPhone());
		activity.tx_roomname.setText(bean.getRoomName());
		activity.tx_department.setText(bean.getOrganizationName());
		activity.tx_personnel.setText(bean.getServiceManName());
		activity.tx_completetime.setText(bean.getPlanFinishedTime());
		// The screen width is passed so the image adapter can size its cells.
		activity.gv_img.setAdapter(new MyImageListAdapter(activity, bean.getPictures(),
				activity.getWindowManager().getDefaultDisplay().getWidth()));
	}
}
