/*
 * Opens a completed suggestion-type work order for viewing. It reads the order id and service code
 * from the intent, binds the form views, hides the submit button and wires the evaluate and back
 * buttons. It then posts the id and code to the dealInfo endpoint, and the listener created here
 * handles the response. If either extra is missing, it stops after a toast, with no views bound
 * and no request sent.
 */
package com.syralio.ling.cloudproperty.progress;

import android.os.Bundle;
import android.view.View;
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

public class CompleteProgressSuggestTypeOrderActivity extends CloudPropertyBaseActivity {
	EditText reasonAnalysisEdit;
	EditText measureEdit;
	EditText resultEdit;
	EditText descriptionEdit;
	Button submitButton;
	Button evaluateButton;
	ImageView backButton;
	String serviceId = "";
	String serviceCode = "";

	private void sendDealInfo() {
		String url = WizardAPI.baseUrl + "/mobileInterface/property/management/dealInfo";
		addRequest(new JsonObjectRequest(Request.Method.POST, url, buildParams(), createResponseListener(), createErrorListener()));
	}

	/**
	 * Builds {"serviceId": …, "serviceCode": …}. On any exception it returns null, which
	 * sendDealInfo then uses as the request body.
	 */
	private JSONObject buildParams() {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("serviceId", serviceId);
			jsonObject.put("serviceCode", serviceCode);
		} catch (Exception e) {
			e.printStackTrace();
			jsonObject = null;

		}
		return jsonObject;
	}

	private Response.Listener<JSONObject> createResponseListener() {

		return new CompleteSuggestResponseListener(this);
	}

	/**
	 * Binds the form views, leaving only evaluate and back active because submit is hidden, and
	 * sends the request last.
	 */
	protected void initViews() {
		reasonAnalysisEdit = (EditText) findViewById(R.id.reason_analysis);
		measureEdit = (EditText) findViewById(R.id.measure);
		resultEdit = (EditText) findViewById(R.id.result);
		descriptionEdit = (EditText) findViewById(R.id.descripe);
		submitButton = (Button) findViewById(R.id.btn_sumbmit);
		evaluateButton = (Button) findViewById(R.id.evlue);
		evaluateButton.setOnClickListener(new CompleteSuggestEvaluateClickListener(this));
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(new CompleteSuggestBackClickListener(this));
		reasonAnalysisEdit = (EditText) findViewById(R.id.reason_analysis);
		measureEdit = (EditText) findViewById(R.id.measure);
		resultEdit = (EditText) findViewById(R.id.result);
		descriptionEdit = (EditText) findViewById(R.id.descripe);
		submitButton = (Button) findViewById(R.id.btn_sumbmit);
		submitButton.setVisibility(View.GONE);
		evaluateButton = (Button) findViewById(R.id.evlue);
		submitButton.setVisibility(View.GONE);
		sendDealInfo();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_completeprogresssuggestionsorder);
		// If either extra is missing, a toast is shown and the method returns before initViews, so
		// no views are bound and no request is sent.
		if (getIntent().hasExtra("order_id") && getIntent().hasExtra("service_code")) {
			serviceId = getIntent().getStringExtra("order_id");
			serviceCode = getIntent().getStringExtra("service_code");
		} else {
			ToastUtils.showToast(context, "服务ID不正确");
			return;
		}
		initViews();
	}

}
