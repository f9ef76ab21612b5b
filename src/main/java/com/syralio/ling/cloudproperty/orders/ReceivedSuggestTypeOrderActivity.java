/*
 * Shows the details of one accepted suggestion-type order and lets the user go on to handle it. On
 * create, the activity inflates its layout, binds every view and hides the confirmation and
 * completion buttons. It then posts a details request built from the order number in the launching
 * intent and the logged-in user id. The response goes to a DetailResponseListener that holds this
 * activity. The back image closes the screen, and the process button opens
 * HandleContactOrderActivity with the order id and the same service code.
 */
package com.syralio.ling.cloudproperty.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.activity.CloudPropertyBaseActivity;
import com.syralio.ling.cloudproperty.orders.vo.ContactTypeOrderBean;
import com.syralio.ling.cloudproperty.view.ScrollViewIncludeListView;
import com.syralio.ling.cloudproperty.vo.LoadInfoVo;
import com.syralio.ling.cloudproperty.volley.WizardAPI;

import org.json.JSONObject;

/**
 * 已接单的建议类型的工单
 */
public class ReceivedSuggestTypeOrderActivity extends CloudPropertyBaseActivity implements View.OnClickListener{

	private ImageView img_back;
	private TextView  tx_title;
	private Button btn_confirmation;
	private Button btn_completionstatus;
	Button btn_process;

	TextView tx_type;
	TextView tx_content;
	TextView order_number;
	TextView tx_treatmentprogress;
	TextView time;

	TextView tx_name;
	TextView tx_phone;
	TextView tx_roomname;

	TextView tx_department;
	TextView tx_personnel;
	TextView tx_completetime;

	ScrollViewIncludeListView gv_img;
	ScrollViewIncludeListView gv_radio;

	ContactTypeOrderBean bean;


	/**
	 * The URL is the server's address, then the details path.
	 */
	private void loadDetails(){
		StringBuffer urlSb = new StringBuffer();
		urlSb.append(WizardAPI.baseUrl)
		.append("/mobileInterface/property/management/details");

		// The request is a POST whose JSON body comes from buildParams. Success goes to a
		// DetailResponseListener bound to this activity, and errors go to the base class's error
		// listener. addRequest hands the request to the base activity's queue.
		JsonObjectRequest request = new JsonObjectRequest(
				Request.Method.POST, urlSb.toString(), buildParams(), createResponseListener(), createErrorListener());
		addRequest(request);

	}

	/**
	 * Builds the body from the launching intent and the user session. If any put throws, the
	 * exception is printed and null is returned, and that null becomes the request body.
	 */
	private JSONObject buildParams(){
		JSONObject params = new JSONObject();
		try{
			// The order number is read from the "forncode" extra, while onClick reads the separate
			// "orderid" extra for the handling screen.
			params.put("orderNo", this.getIntent().getStringExtra("forncode"));
			params.put("userId", LoadInfoVo.getInstance().getUserId());
			// Uses the same service code "0001" that onClick passes as SERVICE_CODE.
			params.put("serviceCode", "0001");
		}catch(Exception e){
			e.printStackTrace();
			params = null;
		}
		return params;
	}
	
	private Response.Listener<JSONObject> createResponseListener(){
		return new DetailResponseListener(this);
	}
	
	/**
	 * Binds every view before calling loadDetails last, so all fields are already set when the
	 * request is queued.
	 */
	protected void initViews() {
		img_back = (ImageView)this.findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tx_title = (TextView)this.findViewById(R.id.tx_title);
		tx_title.setText(this.getIntent().getStringExtra("title"));
		btn_confirmation = (Button)this.findViewById(R.id.btn_confirmation);
		btn_completionstatus = (Button)this.findViewById(R.id.btn_completionstatus);
		btn_process = (Button)this.findViewById(R.id.btn_process);
		// Of the three action buttons, only the process button is shown and wired to a click
		// handler here.
		btn_confirmation.setVisibility(View.GONE);
		btn_completionstatus.setVisibility(View.GONE);
		btn_process.setVisibility(View.VISIBLE);
		btn_process.setOnClickListener(this);
		
		tx_type = (TextView)this.findViewById(R.id.tx_type);
		tx_content = (TextView)this.findViewById(R.id.tx_content);
		order_number = (TextView)this.findViewById(R.id.order_number);
		tx_treatmentprogress = (TextView)this.findViewById(R.id.tx_treatmentprogress);
		time = (TextView)this.findViewById(R.id.time);
		tx_name = (TextView)this.findViewById(R.id.tx_name);
		tx_phone = (TextView)this.findViewById(R.id.tx_phone);
		tx_roomname = (TextView)this.findViewById(R.id.tx_roomname);
		tx_department = (TextView)this.findViewById(R.id.tx_department);
		tx_personnel = (TextView)this.findViewById(R.id.tx_personnel);
		tx_completetime = (TextView)this.findViewById(R.id.tx_completetime);
		gv_img = (ScrollViewIncludeListView)this.findViewById(R.id.gv_img);
		gv_radio = (ScrollViewIncludeListView)this.findViewById(R.id.gv_radio);
		loadDetails();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_back:
			this.finish();
			break;
		case R.id.btn_process:
			// Opens the handling screen for this order without finishing the current one, so back
			// returns here.
			Intent intent = new Intent(this,HandleContactOrderActivity.class);
			intent.putExtra(HandleContactOrderActivity.ORDER_ID, this.getIntent().getStringExtra("orderid"));
			intent.putExtra(HandleContactOrderActivity.SERVICE_CODE, "0001");
			startActivity(intent);
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_notreceivesuggesttypeorder);
		initViews();
	}

}
