/*
 * Shows one repair order's details and offers the actions allowed for it. initView binds the
 * views, then initData requests the detail. requestSuccess routes replies by action code: it fills
 * the screen from the parsed RepairTypeOrderBean, or returns to the workbench after the order is
 * accepted. Button visibility is decided twice. First, initView uses the "noreceive", "receive"
 * and "complete" intent extras. Then, once details arrive, the status label and the bean's user id
 * decide it; that second pass only shows buttons, except handle_btn, which it can also hide.
 * Handle, check and assign open other screens carrying the intent's "orderid"; accept sends a
 * confirm request.
 */
package com.syralio.ling.cloudproperty.orders;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;
import com.syralio.ling.cloudproperty.image.ShowNetWorkImageActivity;
import com.syralio.ling.cloudproperty.orders.adapter.MyImageListAdapter;
import com.syralio.ling.cloudproperty.orders.vo.RepairTypeOrderBean;
import com.syralio.ling.cloudproperty.utils.GsonUtil;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.view.ScrollViewIncludeListView;
import com.syralio.ling.cloudproperty.volley.VolleyBaseActivity;
import com.syralio.ling.cloudproperty.volley.WizardAPI;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报修工单详情
 */
public class RepairTypeOrderActivity extends VolleyBaseActivity {
	private TextView title_time, time, create_time,order_status,repair_content,notimg,tx_name,tx_phone,tx_address,
	handle_department,handle_user,handle_time,order_number;  
	private LinearLayout handle_ll,handle_content;
	private ImageView back;
	private Button handle_btn, btn_receive, btn_handle, btn_check;
	private ScrollViewIncludeListView gv_img; 
	/**
	 * Null until a detail reply is parsed. The image click listener reads it again on every tap.
	 */
	private RepairTypeOrderBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repairtypeorder);

		// Views are bound before the request starts, so the reply handlers have every field ready
		// to fill.
		initView();	
		initData();
	}
	
	/**
	 * Requests the order detail using the "forncode" extra and service code "0002". In
	 * requestSuccess, ACTION_ORDERDETAILS is treated as this detail reply.
	 */
	private void initData() {
		showprocessdialog();
		WizardAPI.requestNoHandleOrderDetail(mContext,getIntent().getStringExtra("forncode"), mSession.getUserId(),
				"0002", this);
	}

	protected void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		order_status=(TextView) findViewById(R.id.order_status);
		order_number=(TextView) findViewById(R.id.order_number);
		create_time = (TextView) findViewById(R.id.create_time);
		notimg=(TextView) findViewById(R.id.tv_notimg);
		time = (TextView) findViewById(R.id.time);
		repair_content=(TextView) findViewById(R.id.repair_content);  
		gv_img = (ScrollViewIncludeListView) findViewById(R.id.gv_img);
		tx_name=(TextView) findViewById(R.id.tx_name);
		tx_phone=(TextView) findViewById(R.id.tx_phone);
		tx_address=(TextView) findViewById(R.id.tx_address);
		handle_ll = (LinearLayout) findViewById(R.id.handle_ll);
		handle_content=(LinearLayout) findViewById(R.id.handle_content);  
		handle_department=(TextView) findViewById(R.id.handle_department);
		handle_user=(TextView) findViewById(R.id.handle_user);
		title_time = (TextView) findViewById(R.id.title_time);
		handle_time=(TextView) findViewById(R.id.handle_time);
		handle_btn = (Button) findViewById(R.id.handle_btn);
		handle_btn.setOnClickListener(this);
		
		btn_receive = (Button) findViewById(R.id.btn_receive);
		btn_receive.setOnClickListener(this);
		// Any non-null, non-empty "noreceive" value shows the accept button; a missing or "" value
		// hides it. The "receive" and "complete" checks below follow the same rule.
		if(getIntent().getStringExtra("noreceive")!=null&&!getIntent().getStringExtra("noreceive").equals("")){
			btn_receive.setVisibility(View.VISIBLE);
		}
		else
		{
			
			btn_receive.setVisibility(View.GONE);
		}
		btn_handle = (Button) findViewById(R.id.btn_handle);
		btn_handle.setOnClickListener(this);
		if(getIntent().getStringExtra("receive")!=null&&!getIntent().getStringExtra("receive").equals("")){
			btn_handle.setVisibility(View.VISIBLE);
		}
		else
		{
			
			btn_handle.setVisibility(View.GONE);
		}
		btn_check = (Button) findViewById(R.id.btn_check);
		btn_check.setOnClickListener(this);
		if(getIntent().getStringExtra("complete")!=null&&!getIntent().getStringExtra("complete").equals("")){
			btn_check.setVisibility(View.VISIBLE);
		}
		else
		{
			
			btn_check.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void requestSuccess(JSONObject result, int action) {
		super.requestSuccess(result, action);
		try {
			// A missing or non-"0" result shows the reply's "message" through optString, which
			// yields "" when absent. This applies to every action.
			if (result.has("result") && "0".equals(result.getString("result"))) {
				switch (action) {
				case WizardAPI.ACTION_ORDERDETAILS:
					orderDetailShow(result);
					break;
				case WizardAPI.ACTION_ORDERCONFIRM:
					ToastUtils.showToast(mContext, "接单成功", Toast.LENGTH_SHORT);
					Intent intent=new Intent(this,WorkBenchActivity.class);
					// NEW_TASK together with CLEAR_TASK drops the current task and makes the
					// workbench its new root. finish() also closes this screen explicitly.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);

					intent.putExtra("index", 2);
					startActivity(intent);
					finish();
					break;
				default:
					break;
				}
			} else {
				ToastUtils.showToast(mContext, result.optString("message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void orderDetailShow(JSONObject result) throws JSONException {
		WindowManager wm = this.getWindowManager();      
		// Screen width in pixels, passed to MyImageListAdapter along with the picture list.
		int width = wm.getDefaultDisplay().getWidth(); // 获取屏幕的宽度
		// The screen changes only if "data" exists and is not blank after trimming; otherwise
		// every view keeps what initView set.
		if (result.has("data") && !(result.get("data").toString().trim().length() <= 0)) {
			bean = GsonUtil.getBean(result.getJSONObject("data").toString(), RepairTypeOrderBean.class);
			
			// Only the exact string "1" shows the assign button. Any other value, including null,
			// hides it.
			if("1".equals(bean.getUserDistribute())){
				handle_btn.setVisibility(View.VISIBLE);
			}else{
				handle_btn.setVisibility(View.GONE);
			}
			
			repair_content.setText(bean.getServiceContent());
			// The order number and status label come from intent extras, not from the bean.
			order_number.setText(getIntent().getStringExtra("forncode"));
			
			create_time.setText(bean.getReceiveTime());
			time.setText(bean.getNeedFinishedTime());
			order_status.setText(getIntent().getStringExtra("status"));
			
			// Statuses are matched by their exact label text. A label matching none of the
			// branches keeps the default colour and leaves every button as initView set it. Accept
			// and handle are shown only when the bean's user id equals the session's company user
			// id, while a completed order always shows check.
			if (order_status.getText().equals("未接单")) {
				order_status.setTextColor(mContext.getResources().getColor(R.color.colorRed));
				if(!TextUtils.isEmpty(bean.getUserId()) && bean.getUserId().equals(mSession.getCompanyUserId()))
					btn_receive.setVisibility(View.VISIBLE);
			} else if (order_status.getText().equals("已接单")) {
				order_status.setTextColor(mContext.getResources().getColor(R.color.colorStressText));
				if(!TextUtils.isEmpty(bean.getUserId()) && bean.getUserId().equals(mSession.getCompanyUserId()) )
					btn_handle.setVisibility(View.VISIBLE);
			}else if (order_status.getText().equals("已派单")) {
				order_status.setTextColor(mContext.getResources().getColor(R.color.colorStressText));
			}
			else if (order_status.getText().equals("未派单")) {
				order_status.setTextColor(mContext.getResources().getColor(R.color.colorRed));
			}
			else if (order_status.getText().equals("已完成")) {
				order_status.setTextColor(mContext.getResources().getColor(R.color.colorText));
				btn_check.setVisibility(View.VISIBLE);
			}
			
			tx_name.setText(bean.getContactName());
			tx_phone.setText(bean.getContactPhone());
			tx_address.setText(bean.getRoomName());
			
			
			
			
			// An empty picture list shows the notimg placeholder and hides the list instead.
			if (bean.getPictures().size()>0) {
				gv_img.setSelector(new ColorDrawable(Color.TRANSPARENT));
				gv_img.setAdapter(new MyImageListAdapter(mContext, bean.getPictures(), width));
				gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						Intent it = new Intent(mContext, ShowNetWorkImageActivity.class);
						List<String> plist = bean.getPictures();
						// The URLs are copied into an array for the viewer, and "nowImage" passes
						// the tapped URL. For example, tapping position 1 of three pictures sends
						// all three URLs plus the second one.
						String[] urls = new String[bean.getPictures().size()];
						for (int i = 0, size = plist.size(); i <size ;i ++) {
							urls[i] = plist.get(i);
						}
						it.putExtra("urls",urls);
						it.putExtra("nowImage",plist.get(position));
						mContext.startActivity(it);
					}
				});
				gv_img.setVisibility(View.VISIBLE);
				notimg.setVisibility(View.GONE);
			}else {
				notimg.setVisibility(View.VISIBLE);
				gv_img.setVisibility(View.GONE);
			}
			// The handling section shows only when the organisation name is non-null and
			// non-empty; its three fields are filled only then.
			if(bean.getOrganizationName()!=null && !bean.getOrganizationName().equals("")){
				handle_content.setVisibility(View.VISIBLE);
				handle_department.setText(bean.getOrganizationName());
				handle_user.setText(bean.getServiceManName());
				handle_time.setText(bean.getPlanFinishedTime());
			}else{
				handle_content.setVisibility(View.GONE);
			}		
		}
	}

	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_receive:
			Confirmation();
			break;
		case R.id.btn_handle:
			handleOrder();
			break;
		case R.id.btn_check:
			checkOrder();
			break;
		case R.id.handle_btn:
			assignOrder();
			break;

		default:
			break;
		}
	}

	private void assignOrder() {
		Intent intent = new Intent(this, AssignOrderActivity.class);
		// Assign takes its service code from the intent's "type" extra and passes
		// "smallCommunityCode" as a string-array extra. Check and handle pass the fixed code
		// "0002" instead.
		intent.putExtra("smallCommunityCode", getIntent().getStringArrayExtra("smallCommunityCode"));
		intent.putExtra("serviceId", getIntent().getStringExtra("orderid"));
		intent.putExtra("serviceCode", getIntent().getStringExtra("type"));
		startActivity(intent);
	}
	

	

	private void checkOrder() {
		Intent intent = new Intent(this, CheckRepairOrderActivity.class);
		// Extras use CheckRepairOrderActivity's own key constants, so the names match what that
		// screen reads.
		intent.putExtra(CheckRepairOrderActivity.SERVICE_CODE, "0002");
		intent.putExtra(CheckRepairOrderActivity.ORDER_ID, getIntent().getStringExtra("orderid"));
		startActivity(intent);
	}

	private void handleOrder() {
		Intent intent = new Intent(this, HandleRepairOrderActivity.class);
		intent.putExtra(HandleRepairOrderActivity.ORDER_ID, getIntent().getStringExtra("orderid"));
		intent.putExtra(HandleRepairOrderActivity.SERVICE_CODE, "0002");
		startActivity(intent);
	}

	/**
	 * Accepts the order. In requestSuccess, ACTION_ORDERCONFIRM is treated as this reply and leads
	 * back to the workbench.
	 */
	private void Confirmation() {
		WizardAPI.requestOrderConfirm(mContext,getIntent().getStringExtra("orderid"), mSession.getUserId(),
				"0002", this);
	}
}
