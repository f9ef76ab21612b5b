/*
 * Collects how a repair order was handled and sends it to the server in one request. The recorded
 * fields are start and finish times, whether the order was solved and accepted, material, cost,
 * payment method and a description. The order id and service code come from the launching intent.
 * Two radio groups keep isSove and isAccept up to date, and pickers fill the time and payment
 * views. judgeEmpty gates the submit step. The start-time pick is kept in the start_* fields so
 * that the finish-time picker can be bounded by it, and starting a new start pick clears the
 * finish time. A reply of result "0" returns to the workbench, and any reply or error enables the
 * submit button again.
 */
package com.syralio.ling.cloudproperty.orders;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.DateTimePicker;
import cn.addapp.pickers.picker.SinglePicker;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.volley.VolleyBaseActivity;
import com.syralio.ling.cloudproperty.volley.WizardAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HandleRepairOrderActivity extends VolleyBaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Intent extra key for the order id. Both this and SERVICE_CODE must be present, or orderId
	 * and serviceCode stay null.
	 */
	public static final String ORDER_ID = "orderid";
	private ImageView back;
	private TextView title;
	private RadioGroup rg_solve, rg_check;
	private LinearLayout handle_start,handle_finish,pay_method;
	private TextView start_time,finish_time;
	private EditText using_material,using_money,handle_describe;
	
	private TextView pay;
	private Button btn_submit;
	/**
	 * Flags are sent to the server as the strings "0" or "1". Each stays "0" until the user checks
	 * a "yes" button in its group.
	 */
	String isSove = "0";
	String isAccept = "0";
	private String orderId;
	private String serviceCode;

	/**
	 * Strings exactly as the picker returned them. They stay null until the first start-time pick,
	 * and onFinishTime reads a null start_year as "no start chosen yet".
	 */
	private String start_year;
	private String start_month;
	private String start_day;
	private String start_hour;
	private String start_minute;

	public static final String SERVICE_CODE = "serviceCode";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_handlerepairorder);
		
		// If either extra is missing, the screen only shows a toast and still builds, with orderId
		// and serviceCode left null.
		if(getIntent().hasExtra(ORDER_ID)&&getIntent().hasExtra(SERVICE_CODE) ){
			orderId = getIntent().getStringExtra(ORDER_ID);
			serviceCode= getIntent().getStringExtra(SERVICE_CODE);
		}else{
			ToastUtils.showToast(mContext, "服务ID不正确");
		}
		initView();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("处理工单");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		rg_solve=(RadioGroup) findViewById(R.id.rg_solve);
		// Both groups share one listener, which tells them apart by button id, so the four button
		// ids must differ.
		rg_solve.setOnCheckedChangeListener(this);
		rg_check=(RadioGroup) findViewById(R.id.rg_check);
		rg_check.setOnCheckedChangeListener(this);
		
		handle_start=(LinearLayout) findViewById(R.id.handle_start);
		handle_start.setOnClickListener(this);
		start_time =(TextView) findViewById(R.id.start_time);
		
		handle_finish = (LinearLayout) findViewById(R.id.handle_finish);
		handle_finish.setOnClickListener(this);
		finish_time=(TextView) findViewById(R.id.finish_time);
		
		using_material=(EditText) findViewById(R.id.using_material);
		using_money=(EditText) findViewById(R.id.using_money);
		
		pay_method = (LinearLayout) findViewById(R.id.pay_method);
		pay_method.setOnClickListener(this);
		pay=(TextView) findViewById(R.id.pay);
		
		handle_describe=(EditText) findViewById(R.id.handle_describe);
		
		btn_submit=(Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.handle_start:
			onStartTime();
			break;
		case R.id.handle_finish:
			onFinishTime();
			break;
		case R.id.pay_method:
			onPayMethod();
			break;
		case R.id.btn_submit:
			if(judgeEmpty()){
				// Submit is disabled before the request so a second tap cannot send the order
				// twice. requestSuccess or requestError enables it again.
				btn_submit.setClickable(false);
				btn_submit.setEnabled(false);
				// Times are sent as the text the pickers wrote. Payment is sent as pay's tag, the
				// code "1" or "2" set in onPayMethod, not as the label shown in pay.
				WizardAPI.requesHandleRepair(mContext,orderId,serviceCode,start_time.getText().toString(),
						finish_time.getText().toString()
						,isSove,
						isAccept,using_material.getText().toString(),using_money.getText().toString(),
						pay.getTag().toString(),handle_describe.getText().toString(), this);
			}
			
			break;
		default:
			break;
		}
	}
	private void onFinishTime(){
		// the finish time picker starts at the chosen start time
		if (start_year == null) {
			ToastUtils.showToast(mContext, "请选择开工时间", Toast.LENGTH_SHORT);
			return;
		}
		// The start_* fields hold the start-time pick alone, so reopening this picker starts from
		// the chosen start time. The picker's strings must be numeric; "05" parses as 5.
		initTimePicker( Integer.valueOf(start_year), Integer.valueOf(start_month), Integer.valueOf(start_day),  Integer.valueOf(start_hour),  Integer.valueOf(start_minute),finish_time);
	}
	private void onStartTime(){
		// Time.month is 0-based, which is why the call below passes tMonth+1. For example, a value
		// of 0 becomes month 1.
		Time t = new Time(); 
		t.setToNow();
		int tYear = t.year;
		int tMonth = t.month;
		int tDate = t.monthDay;
		int tHour = t.hour; // 0-23
		int tMinute = t.minute;
		// Clearing the finish time means judgeEmpty refuses to submit until a finish time is
		// picked again against the new start.
		finish_time.setText("");
		initTimePicker(tYear ,tMonth+1 ,tDate ,tHour ,tMinute ,start_time);
	}
	/**
	 * Shows a date-time picker bounded below by the given date and time. It writes "year-month-day
	 * hour:minute" into textView. The range ends a year after its start.
	 */
	private void initTimePicker(int startYear,int startMonth,int startDay,int hour,int minute,final TextView textView) {
		DateTimePicker picker = new DateTimePicker(this, 3);
		picker.setTopBackgroundColor(0xFFF2F2F2);
		picker.setTopHeight(41);
		picker.setTopLineColor(Color.WHITE);
		picker.setTopLineHeight(1);
		picker.setCancelTextColor(0xff999999);
		picker.setCancelTextSize(16);
		picker.setSubmitTextColor(0xFFFD9E44);
		picker.setSubmitTextSize(16);
		picker.setSelectedTextColor(0xFF333333);
		picker.setUnSelectedTextColor(0xFFAAA9A9);
		picker.setDateRangeStart(startYear, startMonth, startDay);
		picker.setDateRangeEnd(startYear + 1, startMonth, startDay);
		picker.setTimeRangeStart(hour, minute);
		picker.setWeightEnable(true);
		picker.setWheelModeEnable(true);
		
		picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
			@Override
			public void onDateTimePicked(String year, String month, String day,
					String hour, String minute) {
				// This compares the view itself, not its text. Only picks made for start_time
				// update the start_* fields; finish picks only set their text.
				if (textView == start_time) {
					start_year = year;
					start_month = month;
					start_day = day;
					start_hour = hour;
					start_minute = minute;
				}
				textView.setText(year + "-" + month + "-" + day
						+ " " + hour + ":" + minute);
			}
		});
		picker.show();
	}
	private void onPayMethod(){
		// Labels map to payment codes by position: index 0 gives "1" and index 1 gives "2". The
		// list is rebuilt each time the picker opens.
		List<String> payMethodList = new ArrayList<String>();
		payMethodList.add("现金");
		payMethodList.add("银行划帐");
		final SinglePicker<String> picker = new SinglePicker<String>(this,payMethodList);
		picker.setCanLoop(true);// 不禁用循环
		picker.setTopBackgroundColor(0xFFF2F2F2);
		picker.setTopHeight(41);
		picker.setTopLineColor(Color.WHITE);
		picker.setTopLineHeight(1);
		picker.setCancelTextColor(0xff999999);
		picker.setCancelTextSize(16);
		picker.setSubmitTextColor(0xFFFD9E44);
		picker.setSubmitTextSize(16);
		picker.setSelectedTextColor(0xFF333333);
		picker.setUnSelectedTextColor(0xFFAAA9A9);
		LineConfig config = new LineConfig();
		config.setColor(0xFF333333);//线颜色
		config.setAlpha(140);//线透明度
		config.setRatio(0.0F);//线比率
		picker.setLineConfig(config);
		picker.setItemWidth(400);
		picker.setBackgroundColor(Color.WHITE);
		// The wheel opens on the first label. pay is only filled once the user confirms a pick.
		picker.setSelectedIndex(0);
		picker.setOnItemPickListener(new OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, String item) {
				pay.setText(item);
				// The tag stores index+1, so the second label gives "2". onClick sends this tag,
				// while the text is only shown to the user.
				pay.setTag(""+(index+1));
				picker.dismiss();
			}
		});
		picker.show();
	}
	
	/**
	 * Checks run in a fixed order and only the first empty field is reported. Material is not
	 * checked, so it may be sent empty. Returns true only when all five checked fields have text.
	 */
	private boolean judgeEmpty(){
		boolean isCompleteInfo = false;
		if (TextUtils.isEmpty(using_money.getText().toString())){
			ToastUtils.showToast(mContext, "请填写费用金额", Toast.LENGTH_SHORT);
		}else
			if (TextUtils.isEmpty(handle_describe.getText().toString())){
			ToastUtils.showToast(mContext, "请填写过程描述", Toast.LENGTH_SHORT);
		}else
			if (TextUtils.isEmpty(start_time.getText().toString())){
			ToastUtils.showToast(mContext, "请选择开工时间", Toast.LENGTH_SHORT);
		}else
			if (TextUtils.isEmpty(finish_time.getText().toString())){
			ToastUtils.showToast(mContext, "请选择完成时间", Toast.LENGTH_SHORT);
		}else
			if (TextUtils.isEmpty(pay.getText().toString())){
			ToastUtils.showToast(mContext, "请选择付款方式", Toast.LENGTH_SHORT);
		}else{
			isCompleteInfo=true;
		}
		return isCompleteInfo;
	}
		@Override
	public void requestSuccess(JSONObject result, int action) {
		super.requestSuccess(result, action);
			// The button is enabled again before the reply is parsed, so a malformed reply still
			// leaves it usable.
			btn_submit.setClickable(true);
			btn_submit.setEnabled(true);
		try {
			if (result.has("result")) {
				// Only "0" counts as success, and any other value shows a failure toast. A reply
				// without "result" shows nothing at all.
				if (result.getString("result").equals("0")) {
					
					ToastUtils.showToast(mContext, "提交成功", Toast.LENGTH_SHORT);
					
					Intent intent = new Intent(this, WorkBenchActivity.class);
					// With CLEAR_TOP, if a WorkBenchActivity is already in the back stack, every
					// activity above it, including this one, is removed. The "index" extra 3 is
					// passed on to it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index", 3);
					startActivity(intent);
				} else {
					ToastUtils.showToast(mContext, "提交失败", Toast.LENGTH_SHORT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestError(VolleyError e, int action) {
		super.requestError(e, action);
		btn_submit.setClickable(true);
		btn_submit.setEnabled(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Ids not listed here leave both flags unchanged.
		switch(checkedId){
		case R.id.yes_solve:
			isSove = "1";
			break;
		case R.id.no_solve:
			isSove = "0";
			break;
		case R.id.yes_check:
			isAccept = "1";
			break;
		case R.id.no_check:
			isAccept = "0";
			break;
		}
	}

}
