/*
 * Dispatches a service order to a department and a service person. onCreate requests the
 * department list for the session's small community code, and requestSuccess stores it in
 * departmentList. Picking a department stores its organization id as the tag of handle_depart,
 * clears the person choice and requests that department's people into psersonList. Picking a
 * person stores the service user id as the tag of service_people. The finish-time row writes the
 * chosen date and time as text. The assign button checks these choices and sends them with the
 * intent's serviceId and serviceCode. A successful dispatch returns to the workbench. The view
 * tags and the two lists are the state these steps share.
 */
package com.syralio.ling.cloudproperty.orders;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.DateTimePicker;
import cn.addapp.pickers.picker.SinglePicker;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;
import com.syralio.ling.cloudproperty.orders.vo.DepartmentVo;
import com.syralio.ling.cloudproperty.vo.PsersonVo;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.volley.VolleyBaseActivity;
import com.syralio.ling.cloudproperty.volley.WizardAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssignOrderActivity extends VolleyBaseActivity {

	private ImageView back;
	private LinearLayout ll_handle_depart;
	private LinearLayout ll_service_people;
	private LinearLayout ll_finish_time;
	private TextView handle_depart, service_people, finish_time;
	private Button btn_assign;
	/**
	 * Both lists stay null until their replies arrive. onClick ignores taps on the matching row
	 * until then.
	 */
	List<DepartmentVo> departmentList;
	List<PsersonVo> psersonList;
	private LinearLayout linearFinishTime;
	private View finishTimeLine;
	private View finishTimeUnderLine;
	/**
	 * The screen width, read in onCreate, is used as the item width of the department picker.
	 */
	private	int screenWith=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assignorder);
		initView();
		Display display=this.getWindowManager().getDefaultDisplay();
		screenWith=display.getWidth();
		// The reply arrives in requestSuccess as ACTION_ASSIGNDEPART and fills departmentList.
		WizardAPI.requestAssignDepart(mContext,
				mSession.getSmallCommunityCode(), this);
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText("派单");
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		handle_depart = (TextView) findViewById(R.id.et_handle_depart);
		service_people = (TextView) findViewById(R.id.et_service_people);
		finish_time = (TextView) findViewById(R.id.et_finish_time);
		ll_handle_depart = (LinearLayout) findViewById(R.id.ll_handle_depart);
		ll_service_people = (LinearLayout) findViewById(R.id.ll_service_people);
		ll_finish_time = (LinearLayout) findViewById(R.id.ll_finish_time);
		linearFinishTime = (LinearLayout) findViewById(R.id.linear_finish_time);
		finishTimeLine = findViewById(R.id.finish_time_line);
		finishTimeUnderLine = findViewById(R.id.finish_time_underline);
		ll_handle_depart.setOnClickListener(this);
		ll_service_people.setOnClickListener(this);
		ll_finish_time.setOnClickListener(this);
		btn_assign = (Button) findViewById(R.id.btn_assign);
		btn_assign.setOnClickListener(this);
		// Service code "0040" hides the finish-time row and its lines. onAssignTask also skips
		// the finish-time check for this code.
		if (getIntent().getStringExtra("serviceCode") != null
				&& getIntent().getStringExtra("serviceCode").equals("0040")) {
			linearFinishTime.setVisibility(View.GONE);
			finishTimeLine.setVisibility(View.GONE);
			finishTimeUnderLine.setVisibility(View.GONE);

		} else {
			linearFinishTime.setVisibility(View.VISIBLE);
			finishTimeLine.setVisibility(View.VISIBLE);
			finishTimeUnderLine.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.ll_handle_depart:
			// A tap before the department reply arrives does nothing.
			if (departmentList != null) {
				onChanceDepart();
			}
			break;
		case R.id.ll_service_people:
			// Nothing can be picked here until a department is chosen, since only that choice
			// requests the person list.
			if (psersonList != null) {
				onChancePerson();
			}
			break;
		case R.id.ll_finish_time:
			onFinishTime();
			break;
		case R.id.btn_assign:
			onAssignTask();
			break;
		default:
			break;
		}
	}

	/**
	 * 派单
	 */
	private void onAssignTask() {
		// The tags, not the shown texts, carry the ids that are sent.
		if (handle_depart.getTag() == null
				|| handle_depart.getTag().toString().equals("")) {
			Toast.makeText(mContext, "请选择处理部门", Toast.LENGTH_SHORT).show();
			return;
		}
		// A department change sets this tag to "", so a person must be picked again after every
		// department change.
		if (service_people.getTag() == null
				|| service_people.getTag().toString().equals("")) {
			Toast.makeText(mContext, "请选择服务人员", Toast.LENGTH_SHORT).show();
			return;
		}
		if (getIntent().getStringExtra("serviceCode") == null
				|| !getIntent().getStringExtra("serviceCode").equals("0040")) {
			if (finish_time.getText() == null
					|| finish_time.getText().toString().equals("")) {
				Toast.makeText(mContext, "请选择完工时间", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// For code "0040" the hidden finish-time text is sent as it stands. A null serviceId or
		// serviceCode extra is passed on as null.
		WizardAPI.requestAssignTask(mContext,
				getIntent().getStringExtra("serviceId"), handle_depart
						.getTag().toString(),
				service_people.getTag().toString(), finish_time.getText()
						.toString(), getIntent()
						.getStringExtra("serviceCode"),
				mSession.getCompanyUserId(), this);
	}

	private void onFinishTime() {
		// android.text.format.Time supplies the current year, zero-based month and day for the
		// picker range.
		Time t = new Time();
		t.setToNow(); // 取得系統时间。
		DateTimePicker picker = new DateTimePicker(this, 3);
		picker.setTopBackgroundColor(0xFFF2F2F2);
		picker.setTopHeight(41);
		picker.setTopLineColor(Color.WHITE);
		picker.setTopLineHeight(1);
		picker.setCancelTextColor(0xFF999999);
		picker.setCancelTextSize(16);
		picker.setSubmitTextColor(0xFFFD9E44);
		picker.setSubmitTextSize(16);
		picker.setSelectedTextColor(0xFF333333);
		picker.setUnSelectedTextColor(0xFFAAA9A9);
		// Time.month is zero-based, so it gets +1. The dates run from today to a year from today;
		// the time range holds for every day, from 00:00 to 20:30.
		picker.setDateRangeStart(t.year, t.month + 1, t.monthDay);
		picker.setDateRangeEnd(t.year + 1, t.month + 1, t.monthDay);
		picker.setTimeRangeStart(0, 0);
		picker.setTimeRangeEnd(20, 30);
		picker.setWeightEnable(true);
		picker.setWheelModeEnable(true);
		picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
			@Override
			public void onDateTimePicked(String year, String month, String day,
					String hour, String minute) {
				// The picked parts are joined as year-month-day hour:minute, and this text is the
				// value sent by onAssignTask.
				finish_time.setText(year + "-" + month + "-" + day + " " + hour
						+ ":" + minute);

			}
		});
		picker.show();
	}

	/**
	 * 选择服务人员
	 */
	private void onChancePerson() {
		// Names are added in psersonList order, so the picker index maps straight back to
		// psersonList.get(index).
		List<String> psersons = new ArrayList<String>();
		for (PsersonVo pv : psersonList) {
			psersons.add(pv.getServiceUserName());
		}
		final SinglePicker<String> picker = new SinglePicker<String>(this,
				psersons);
		picker.setCanLoop(true);// 不禁用循环
		picker.setTopBackgroundColor(0xFFF2F2F2);
		picker.setTopHeight(41);
		picker.setTopLineColor(Color.WHITE);
		picker.setTopLineHeight(1);
		picker.setCancelTextColor(0xFF999999);
		picker.setCancelTextSize(16);
		picker.setSubmitTextColor(0xFFFD9E44);
		picker.setSubmitTextSize(16);
		picker.setSelectedTextColor(0xFF333333);
		picker.setUnSelectedTextColor(0xFFAAA9A9);
		LineConfig config = new LineConfig();
		config.setColor(0xFF333333);// 线颜色
		config.setAlpha(140);// 线透明度
		config.setRatio(0f);
		picker.setLineConfig(config);
		// Unlike the department picker, the person picker uses a fixed item width of 400.
		picker.setItemWidth(400);
		picker.setBackgroundColor(Color.WHITE);
		picker.setSelectedIndex(0);

		picker.setOnItemPickListener(new OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, String item) {
				service_people.setText(item);
				// The service user id stored here is sent as the dispatch's service man.
				service_people.setTag(psersonList.get(index)
						.getServiceUserId());
			}
		});
		picker.show();
	}

	/**
	 * 选择处理部门
	 */
	private void onChanceDepart() {
		// departments[i] holds the name of departmentList.get(i), so the picked index gives back
		// the matching organization id.
		String[] departments = new String[departmentList.size()];
		for (int i = 0; i < departmentList.size(); i++) {
			departments[i] = departmentList.get(i).getOrganizationName();
		}
		final SinglePicker<String> picker = new SinglePicker<String>(this,
				departments);
		picker.setCanLoop(true);//不禁用循环
		picker.setTopBackgroundColor(0xFFF2F2F2);
		picker.setTopHeight(41);
		picker.setTopLineColor(Color.WHITE);
		picker.setTopLineHeight(1);
		picker.setCancelTextColor(0xFF999999);
		picker.setCancelTextSize(16);
		picker.setSubmitTextColor(0xFFFD9E44);
		picker.setSubmitTextSize(16);
		picker.setSelectedTextColor(0xFF333333);
		picker.setUnSelectedTextColor(0xFFAAA9A9);
		LineConfig config = new LineConfig();
		config.setColor(0xFF333333);//线颜色
		config.setAlpha(140);//线透明度
		picker.setLineConfig(config);
		picker.setItemWidth(screenWith);
		picker.setBackgroundColor(Color.WHITE);
		picker.setSelectedIndex(0);

		picker.setOnItemPickListener(new OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, String item) {
				handle_depart.setText(item);
				handle_depart.setTag(departmentList.get(index)
						.getOrganizationId());
				// A new department invalidates the person choice. The person is cleared and the
				// list is requested again for this department, arriving as ACTION_ASSIGNPERSON.
				service_people.setText("");// 置空服务人员
				service_people.setTag("");
				WizardAPI.requestAssignPerson(mContext, departmentList.get(
						index).getOrganizationId(), 
						AssignOrderActivity.this);
				// The person picker is not dismissed in its listener, but this one is closed once
				// the follow-up request is sent.
				picker.dismiss();
			}
		});
		picker.show();
	}

	@Override
	public void requestSuccess(JSONObject result, int action) {
		super.requestSuccess(result, action);
		// The department and person replies replace the whole list each time. ACTION_ASSIGNTASK is
		// the dispatch result.
		if ("0".equals(result.optString("result"))) {
			// 请求成功
			JSONObject data = result.optJSONObject("data");
			switch (action) {
			case WizardAPI.ACTION_ASSIGNDEPART:
				/** 处理部门列表 **/
				JSONArray list = data.optJSONArray("list");
				// Gson turns the JSON array into DepartmentVo objects, replacing any earlier list.
				departmentList = new Gson().fromJson(list.toString(),
						new TypeToken<List<DepartmentVo>>() {
						}.getType());
				break;
			case WizardAPI.ACTION_ASSIGNPERSON:
				/**服务人员列表 **/
				JSONArray psersonArray = data.optJSONArray("list");
				// Each department choice sends a new request, and its reply replaces psersonList
				// as a whole.
				psersonList = new Gson().fromJson(psersonArray.toString(),
						new TypeToken<List<PsersonVo>>() {
						}.getType());
				break;
			case WizardAPI.ACTION_ASSIGNTASK:
				/**派单 **/
				ToastUtils.showToast(mContext, "派单成功");
				Intent intent = new Intent(this, WorkBenchActivity.class);
				// CLEAR_TOP returns to an existing workbench, dropping the screens above it. The
				// "index" extra 2 opens the all-orders page.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("index", 2);
				startActivity(intent);
				finish();
				break;
			}
		} else {
			// 请求失败
			ToastUtils.showToast(this, result.optString("message"));
		}
	}

}
