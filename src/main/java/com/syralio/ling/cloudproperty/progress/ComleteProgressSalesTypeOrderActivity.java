/*
 * Opens a completed sales-type work order for viewing. It reads the order id and service code from
 * the intent and binds the form views and the back and evaluate buttons. It then posts the id and
 * code to the dealInfo endpoint. Response handling goes to the listener created here, and errors
 * go to the base activity's createErrorListener.
 */
package com.syralio.ling.cloudproperty.progress;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.activity.CloudPropertyBaseActivity;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.volley.WizardAPI;

import org.json.JSONObject;

public class ComleteProgressSalesTypeOrderActivity extends CloudPropertyBaseActivity {
	Button evaluateButton;
	EditText startTimeEdit, endTimeEdit;
	EditText solveEdit, acceptEdit, materialEdit, moneyEdit, descriptionEdit, payMethodEdit;
	Button submitButton;
	ImageView backButton;
	/**
	 * Both default to empty strings and are replaced from the "order_id" and "service_code" intent
	 * extras.
	 */
	String serviceId = "";
	String serviceCode = "";
	String reasonText = "";
	String measureText = "";
	String solveFlag = "0";
	String resultText = "";
	String descriptionText = "";
	String payMethodText = "";
	String materialText = "";
	String moneyText = "";
	String acceptText = "";

	private void sendDealInfo() {
		String url = WizardAPI.baseUrl + "/mobileInterface/property/management/dealInfo";
		addRequest(new JsonObjectRequest(Request.Method.POST, url, buildParams(), createResponseListener(), createErrorListener()));
	}

	/**
	 * Builds {"serviceId": …, "serviceCode": …}. On any exception it returns null, and
	 * sendDealInfo then passes that null as the request body.
	 */
	private JSONObject buildParams() {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("serviceId", serviceId);
			jsonObject.put("serviceCode", serviceCode);
			Log.i("11111", "" + jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}

	private Response.Listener<JSONObject> createResponseListener() {
		return new CompleteSalesResponseListener(this);
	}

	/**
	 * The request is sent only after every view has been bound and its listeners attached.
	 */
	protected void initViews() {
		((ImageView) findViewById(R.id.img_back)).setOnClickListener(new CompleteSalesBackClickListener(this));
		startTimeEdit = (EditText) findViewById(R.id.start_time);
		endTimeEdit = (EditText) findViewById(R.id.end_time);
		solveEdit = (EditText) findViewById(R.id.rg_1);
		acceptEdit = (EditText) findViewById(R.id.rg_2);

		submitButton = (Button) findViewById(R.id.btn_sumbmit);
		materialEdit = (EditText) findViewById(R.id.using_material);
		moneyEdit = (EditText) findViewById(R.id.using_money);
		descriptionEdit = (EditText) findViewById(R.id.descripe);
		payMethodEdit = (EditText) findViewById(R.id.paymethod);
		backButton = (ImageView) findViewById(R.id.img_back);
		evaluateButton = (Button) findViewById(R.id.evlue);
		evaluateButton.setOnClickListener(new CompleteSalesEvaluateClickListener(this));
		// backButton is the img_back view, so this sets the same listener again in place of the
		// one set at the top of initViews.
		backButton.setOnClickListener(new CompleteSalesBackClickListener(this));
		sendDealInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_completeprogresssalestypeorder);
		// Both extras must be present. If either is missing, a toast is shown but initViews still
		// runs, so the request carries the empty default id and code.
		if (getIntent().hasExtra("order_id") && getIntent().hasExtra("service_code")) {
			serviceId = getIntent().getStringExtra("order_id");
			serviceCode = getIntent().getStringExtra("service_code");
		} else {
			ToastUtils.showToast(context, "服务ID不正确");
		}
		initViews();
	}
}
