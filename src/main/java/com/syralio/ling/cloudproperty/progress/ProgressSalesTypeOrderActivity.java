/*
 * Collects the handling record for a sales-type work order and submits it. The user picks start
 * and end times in a date/time popup, marks solved and accepted through two radio groups, chooses
 * a payment method from a drop-down popup, and types material, cost and a description. The radio
 * callbacks keep solveFlag and acceptFlag set to "1" or "0". On submit, onClick requires both
 * times; then buildParams reads the fields and flags into JSON and sendDealRequest posts it to the
 * deal endpoint.
 */
package com.syralio.ling.cloudproperty.progress;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.widget.time.DatePickerView;
import com.widget.time.PickerBuilder;
import com.widget.time.TimePickerView;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.activity.CloudPropertyBaseActivity;
import com.syralio.ling.cloudproperty.orders.adapter.SpinnerAdapter;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.utils.Util;
import com.syralio.ling.cloudproperty.volley.WizardAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 处理流程 销售类工单
 */
public class ProgressSalesTypeOrderActivity extends CloudPropertyBaseActivity implements
View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	private RadioButton solveYesRadio,solveNoRadio;
	private RadioButton acceptYesRadio,acceptNoRadio;
	EditText startTimeEdit,endTimeEdit;
	RadioGroup solveGroup,acceptGroup;
	EditText materialEdit,moneyEdit,descriptionEdit;
	LinearLayout payMethodLayout;
	TextView payMethodText;
	String[] spinnerItems;
	Button submitButton;
	ImageView backButton;
	PopupWindow spinnerPopup;
	/**
	 * Chooses how showPickerPopup seeds the picker: "2" uses the stored pick fields, and any other
	 * value uses the current time.
	 */
	String pickerType = "";
	/**
	 * Sent as isSolve and isAccept, as "1" or "0". The default "0" matches the "no" buttons that
	 * initViews checks.
	 */
	String solveFlag = "0";
	String acceptFlag = "0";
	/**
	 * Sent as it is, so it stays an empty string until a payment method is chosen.
	 */
	String payType = "";
	String serviceId = "";
	String serviceCode = "";
	/**
	 * Date and time used to seed the time picker when pickerType is "2"; all start at 0.
	 */
	int pickYear = 0;
	int pickMonth = 0;
	int pickDay = 0;
	int pickHour = 0;
	int pickMinute = 0;
	
	/**
	 * 显示下拉选择框
	 */
	private void showSpinnerPopup(View v, List<Object> list, String tag) {
		int width = v.getWidth();
		if (spinnerPopup == null) {
			View contentView = getLayoutInflater().inflate(
					R.layout.select_spinner_list, null);
			spinnerPopup = new PopupWindow(contentView, width,
					LayoutParams.WRAP_CONTENT);
			spinnerPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
			spinnerPopup.setFocusable(true);
			spinnerPopup.setOutsideTouchable(true);
		}

		spinnerPopup.setWidth(width);

		// Opens shifted up from the normal drop-down spot by 144dp converted to pixels. A call
		// while the popup is open dismisses it instead.
		if (!spinnerPopup.isShowing()) {
			int height = Util.dipToPx(context, 144.0f);
			spinnerPopup.showAsDropDown(v, 0, -height);
		} else {
			spinnerPopup.dismiss();
		}

		ListView lv = (ListView) spinnerPopup.getContentView().findViewById(
				R.id.lv_spinner_list);

		SpinnerAdapter adapter = (SpinnerAdapter) lv.getAdapter();

		// The first open creates the adapter and attaches itemClickListener. Later opens reuse it
		// with the new list and tag.
		if (adapter == null) {
			adapter = new SpinnerAdapter(list, context, tag);
			adapter.setCurrentTag(tag);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(itemClickListener);
		} else {
			adapter.setCurrentTag(tag);
			adapter.setObjList(list);
			adapter.notifyDataSetChanged();
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new ProgressSpinnerItemClickListener(
			this);

	final void showPickerPopup() {
		View view = LayoutInflater.from(this)
				.inflate(R.layout.timepicker, null);
		PickerBuilder builder = new PickerBuilder(this);
		// Both pickers share one inflated layout, and each takes the screen height from
		// PickerBuilder.
		datePicker = new DatePickerView(view, true);
		datePicker.screenHeight = builder.getHeight();
		timePicker = new TimePickerView(view, true);
		timePicker.screenHeight = builder.getHeight();

		Time t = new Time();
		t.setToNow(); 

		int year = t.year;
		int month = t.month;
		int monthDay = t.monthDay;
		int hour = t.hour;
		int minute = t.minute;
		// Dims the activity window to 40% alpha while the picker is up.
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.alpha = 0.4f;
		getWindow().setAttributes(attributes);
		if(pickerType.equals("2")){
			// android.text.format.Time counts months from 0, as the other branch passes them, so
			// pickMonth is passed reduced by one.
			timePicker.setTime(pickYear, pickMonth-1, pickDay, pickHour, pickMinute);
		}else{
			datePicker.setTime(year, month, monthDay, hour, minute);
		}
		
		// A new popup is built on each call and centred over the ll_parent view.
		pickerPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pickerPopup.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xFFFFFFF);
		pickerPopup.setBackgroundDrawable(dw);
		pickerPopup.setOutsideTouchable(true);
		pickerPopup.setAnimationStyle(R.style.AnimationPreview);
		pickerPopup.showAtLocation((View) findViewById(R.id.ll_parent), Gravity.CENTER
				, 0, 0);

		pickerPopup.setOnDismissListener(new PickerDismissListener(this));

		view.findViewById(R.id.btn_ok).setOnClickListener(new PickerOkClickListener(this));
	}

	private void sendDealRequest() {
		String url = WizardAPI.baseUrl + "/mobileInterface/property/management/deal";
		addRequest(new JsonObjectRequest(Request.Method.POST, url, buildParams(), createResponseListener(), createErrorListener()));
	}

	private JSONObject buildParams() {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("serviceId", serviceId);
			jsonObject.put("serviceCode", serviceCode);
			// Times and costs are sent as the text shown in the fields, with no number or format
			// check here.
			jsonObject.put("startTime", startTimeEdit.getText().toString());
			jsonObject.put("finishedTime", endTimeEdit.getText().toString());
			jsonObject.put("isSolve", solveFlag);
			jsonObject.put("isAccept", acceptFlag);
			jsonObject.put("costMaterial", materialEdit.getText().toString());

			jsonObject.put("costMoney", moneyEdit.getText().toString());

			jsonObject.put("payType", payType);
			jsonObject.put("processDescr", descriptionEdit.getText().toString());
			Log.i("1111222", "" + jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
			// If any put fails, null is returned and becomes the request body.
			jsonObject = null;

		}
		return jsonObject;
	}

	private Response.Listener<JSONObject> createResponseListener() {
		return new ProgressSalesResponseListener(this);
	}

	DatePickerView datePicker;
	TimePickerView timePicker;
	PopupWindow pickerPopup;

	protected void initViews() {
		backButton=(ImageView)findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		solveGroup=(RadioGroup)findViewById(R.id.rg_1);
		acceptGroup=(RadioGroup)findViewById(R.id.rg_2);
		// The listeners are attached before the setChecked calls below, so those calls fire
		// onCheckedChanged and set both flags to "0".
		solveGroup.setOnCheckedChangeListener(this);
		acceptGroup.setOnCheckedChangeListener(this);
		
		solveYesRadio=(RadioButton)findViewById(R.id.radio_hassolve);
		solveNoRadio=(RadioButton)findViewById(R.id.radio_hasnotsolve);
	
		submitButton=(Button)findViewById(R.id.btn_sumbmit);
		submitButton.setOnClickListener(this);
		spinnerItems=getResources().getStringArray(R.array.spinnerSex);

		solveNoRadio=(RadioButton)findViewById(R.id.radio_hasnotsolve);
		acceptYesRadio=(RadioButton)findViewById(R.id.radio_customerhasacceptance);
		acceptNoRadio=(RadioButton)findViewById(R.id.radio_customerhasnotacceptance);
		
		solveNoRadio.setChecked(true);
		acceptNoRadio.setChecked(true);
		
		
		materialEdit=(EditText)findViewById(R.id.using_material);
		moneyEdit=(EditText)findViewById(R.id.using_money);
		descriptionEdit=(EditText)findViewById(R.id.descripe);
		payMethodText=(TextView)findViewById(R.id.paymethod);
		payMethodLayout=(LinearLayout)findViewById(R.id.ll_paymethod);
		payMethodLayout.setOnClickListener(this);
		startTimeEdit=(EditText)findViewById(R.id.start_time);
		startTimeEdit.setOnClickListener(new StartTimeClickListener(this));
		endTimeEdit=(EditText)findViewById(R.id.end_time);
		endTimeEdit.setOnClickListener(new EndTimeClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_progresssalestypeorder);
		// The extras read here are "orderid" and "serviceCode". getStringExtra gives null for a
		// missing key, and that null is then used in buildParams.
		serviceId = getIntent().getStringExtra("orderid");
		serviceCode = getIntent().getStringExtra("serviceCode");
		initViews();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Dispatches on the group id. A checked id other than the "yes" button sets the flag to
		// "0".
		switch (group.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.rg_1:
			if (checkedId == R.id.radio_hassolve) {
				solveFlag = "1";
			} else {
				solveFlag = "0";
			}
			Log.w("11111", solveFlag);
			break;
		case R.id.rg_2:
			if (checkedId == R.id.radio_customerhasacceptance) {
				acceptFlag = "1";
			} else {
				acceptFlag = "0";
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_sumbmit:
			// Submit requires non-blank start and end times (after trim). If either is blank, a
			// toast is shown and nothing is sent.
			if (startTimeEdit.getText().toString().trim().equals("")) {
				ToastUtils.showToast(context, "请选择开工时间");
				break;
			}
			 if(endTimeEdit.getText().toString().trim().equals("")){
				ToastUtils.showToast(context, "请选择完工时间");
				break;
			}else {
				sendDealRequest();
			}
			break;

		case R.id.ll_paymethod:
			// Offers two payment options to the shared spinner popup, with an empty tag.
			List<Object> list = new ArrayList<Object>();
			list.add("现金");
			list.add("银行划帐");
			showSpinnerPopup(v, list, "");
			break;
		}
	}
}
