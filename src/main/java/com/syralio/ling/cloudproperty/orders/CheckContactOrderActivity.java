/*
 * Shows the handling record of an order as read-only text. The order id and service code come from
 * the ORDER_ID and SERVICE_CODE extras and are sent with requestCheckOrder. requestSuccess fills
 * four disabled fields and sets the button from evaluateType. When an evaluation exists, the
 * button opens UserEvaluationActivity with the same two extras.
 */
package com.syralio.ling.cloudproperty.orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.volley.VolleyBaseActivity;
import com.syralio.ling.cloudproperty.volley.WizardAPI;

import org.json.JSONObject;

public class CheckContactOrderActivity extends VolleyBaseActivity {

	private ImageView back;
	private Button btn_submit;
	private TextView title;
	private EditText reason_analysis, measure, et_result, describe;
	private String orderId;
	private String serviceCode;
	/**
	 * Callers and UserEvaluationActivity use these keys for the extras.
	 */
	public static final String ORDER_ID = "order_id";
	public static final String SERVICE_CODE = "service_code";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handlecontactorder);
		// Both extras must be present. Otherwise a toast is shown, but the screen still loads and
		// the request goes out with orderId and serviceCode left null.
		if (getIntent().hasExtra(ORDER_ID)
				&& getIntent().hasExtra(SERVICE_CODE)) {
			orderId = getIntent().getStringExtra(ORDER_ID);
			serviceCode = getIntent().getStringExtra(SERVICE_CODE);
		} else {
			ToastUtils.showToast(mContext, "服务ID不正确");
		}
		initView();
		initData();
	}

	private void initData() {
		WizardAPI.requestCheckOrder(mContext, orderId, serviceCode, this);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("处理工单");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		reason_analysis = (EditText) findViewById(R.id.reason_analysis);
		measure = (EditText) findViewById(R.id.measure);
		et_result = (EditText) findViewById(R.id.result);
		describe = (EditText) findViewById(R.id.describe);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		// Disabling and unfocusing all four fields makes them display-only.
		reason_analysis.setFocusable(false);
		reason_analysis.setEnabled(false);
		measure.setFocusable(false);
		measure.setEnabled(false);
		et_result.setFocusable(false);
		et_result.setEnabled(false);
		describe.setFocusable(false);
		describe.setEnabled(false);
	}

	@Override
	public void requestSuccess(JSONObject result, int action) {
		super.requestSuccess(result, action);
		try {
			// "data" may be missing from a failed reply; its message is still shown below.
			JSONObject jsonobject = result.optJSONObject("data");
			if (result.has("result")) {
				if (result.getString("result").equals("0")) {
					reason_analysis
							.setText(jsonobject.getString("reason"));
					measure.setText(jsonobject.getString("dealMeasures"));
					et_result.setText(jsonobject.getString("dealResult"));
					describe.setText(jsonobject.getString("processDescr"));

					// evaluateType "1" and "2" both let the user view the owner's evaluation. Any
					// other value disables the button and restyles it with btn_shape2, so onClick
					// never sees it.
					if (jsonobject.getString("evaluateType").equals("1")) {
						btn_submit.setText("查看业主评价");
					} else if (jsonobject.getString("evaluateType").equals("2")) {
						btn_submit.setText("查看业主评价");
					} else {
						btn_submit.setText("等待业主评价中");
						btn_submit.setBackground(getResources().getDrawable(
								R.drawable.btn_shape2));
						btn_submit.setEnabled(false);
					}

				} else {
					ToastUtils.showToast(mContext,
							result.getString("message"),
							Toast.LENGTH_LONG);
				}
			}
		} catch (Exception ex) {
			// Any missing key ends the update here. Fields set before the throw keep their text,
			// and the button keeps its layout state.
			ex.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_submit) {
			// The same ORDER_ID and SERVICE_CODE keys pass the values on.
			Intent it = new Intent(mContext, UserEvaluationActivity.class);
			it.putExtra(ORDER_ID, orderId);
			it.putExtra(SERVICE_CODE, serviceCode);
			startActivity(it);
		}
	}
}
