/*
 * Runs the main work screen: a ViewPager over four singleton fragments (SwipeRecordFragment,
 * CardManagerFragment, AllOrdersFragment, CompleteOrdersFragment), driven by radio buttons, a
 * search button and incoming intents. onCreate builds the page list, shares the header views with
 * three of the fragments, starts the update service, queues a POST for the service-type list and
 * then treats the launch intent as a possible NFC tag. onNewIntent reuses the same pager for three
 * kinds of intent: an "index" extra selects a page and flags the order lists for refresh, a
 * "msgObj" extra is a push message that opens an order detail screen, and an NFC tag goes to the
 * card manager. Page indices 0 to 3 follow the order of the fragments list, and every page switch
 * in the class depends on that order.
 */
package com.syralio.ling.cloudproperty.workbench;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.activity.CloudPropertyBaseActivity;
import com.syralio.ling.cloudproperty.login.LoginActivity;
import com.syralio.ling.cloudproperty.orders.ContactTypeOrderActivity;
import com.syralio.ling.cloudproperty.orders.ReceivedSuggestTypeOrderActivity;
import com.syralio.ling.cloudproperty.orders.RepairTypeOrderActivity;
import com.syralio.ling.cloudproperty.orders.fragment.AllOrdersFragment;
import com.syralio.ling.cloudproperty.orders.fragment.CardManagerFragment;
import com.syralio.ling.cloudproperty.orders.fragment.CompleteOrdersFragment;
import com.syralio.ling.cloudproperty.orders.fragment.SwipeRecordFragment;
import com.syralio.ling.cloudproperty.setting.SettingActivity;
import com.syralio.ling.cloudproperty.update.UpdateAppService;
import com.syralio.ling.cloudproperty.util.AppUtil;
import com.syralio.ling.cloudproperty.util.LogUtil;
import com.syralio.ling.cloudproperty.vo.LoadInfoVo;
import com.syralio.ling.cloudproperty.vo.ServiceVo;
import com.syralio.ling.cloudproperty.volley.RequestManager;
import com.syralio.ling.cloudproperty.volley.WizardAPI;
import com.syralio.ling.cloudproperty.zbar.scan.CaptureActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkBenchActivity extends CloudPropertyBaseActivity implements
		View.OnClickListener {
	/**
	 * Header containers and texts; onCreate hands these same four views to three fragments, so
	 * those fragments share one header.
	 */
	private FrameLayout leftLayout, rightLayout;
	private TextView leftText, rightText;

	private ImageView settingButton;
	private ImageView codeButton;
	private ViewPager orderPager;
	private List<Fragment> fragments;
	private RadioGroup orderRadioGroup;
	RadioButton swipeRadio, cardRadio, allOrdersRadio,	completeRadio;

	ImageView searchButton;

	Notification notification;

	
	/**
	 * Each entry is "code:name"; loadServiceTypes splits on the colon and keeps only the first two
	 * parts.
	 */
	String[] serviceTypeItems = { "0001:物业投诉", "0002:维修服务", "0003:家政服务",
			"0016:快送服务" };
	/**
	 * Copied one by one into tabLabels at the end of onCreate, after the property list request is
	 * queued.
	 */
	String[] orderTypeLabels = { "订单类型", "　时间　", "手机号码" };
	public List<ServiceVo> services;
	public List<Object> tabLabels = new ArrayList<Object>();
	Map<String, String> serviceTypeNames = new HashMap<String, String>();
	Dialog timeSearchDialog;

	/** Receives the two dates of the time search dialog. */
	public interface TimeSearchCallback {
		void callBack(String startTime, String endTime);
	}

	public WorkBenchActivity() {


	}

	/**
	 * 显示退出对话框
	 */
	private void showExitDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.str_tip)
				.setMessage(R.string.str_exit_tips)
				.setPositiveButton(R.string.str_yes,
						new ExitConfirmListener())
				.setNegativeButton(R.string.str_no,
						new ExitCancelListener()).show();
	}

	/**
	 * 构建服务类型请求结果处理
	 */
	private Response.Listener<JSONObject> createPropertyListListener() {
		// Used by requestPropertyList as the success handler; each call creates a new listener
		// bound to this activity.
		return new PropertyListListener(this);
	}

	/**
	 * 构建错误结果处理
	 */
	@Override
	protected Response.ErrorListener createErrorListener() {
		// Also serves as the error handler of the request built in requestPropertyList.
		return new PropertyListErrorListener(this);
	}

	/**
	 * 处理NFC
	 */
	public void handleNfcIntent(Intent mIntent) {
		// Without a logged-in user the login screen opens and no tag is read.
		if (TextUtils.isEmpty(LoadInfoVo.getInstance().getUserId())
				|| TextUtils.isEmpty(LoadInfoVo.getInstance().getUserAccount())) {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
			this.finish();
			return;
		}
		LogUtil.info("nfc card----------------------------------------");
		// Any of the three NFC discovery actions is accepted; other intents, such as a plain
		// launch, pass through without effect.
		if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(mIntent.getAction())
				|| NfcAdapter.ACTION_NDEF_DISCOVERED.equals(mIntent.getAction())
				|| NfcAdapter.ACTION_TECH_DISCOVERED.equals(mIntent.getAction())) {
			LogUtil.info("nfc card----------------------------------------"
					+ mIntent.getAction());
			// The tag's id bytes become hex text, and spaces are stripped before its length is
			// checked.
			Tag tag = mIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
			byte[] id = tag.getId();
			String tagId = AppUtil.bytesToHexString(id);
			if (tagId != null)
				tagId = tagId.replace(" ", "");
			// Ids of up to 8 hex characters become a decimal string: the output of
			// AppUtil.convertHexString is parsed as base 16, so "0A1B" would give "2587". Longer
			// ids skip both branches and stay as hex text.
			if (tagId != null && tagId.length() <= 8) {
				tagId = String.valueOf(Long.parseLong(
						AppUtil.convertHexString(tagId), 16));
			} else if (tagId == null || tagId.length() <= 8) {
				tagId = null;
			}
			// Page 1 is CardManagerFragment in the fragments list, so the read id and the visible
			// page land on the same fragment.
			if (!TextUtils.isEmpty(tagId)) {
				CardManagerFragment.getInstance().onCardRead(tagId);
				orderPager.setCurrentItem(1);
			}
		}
	}

	public void showTimeSearchDialog(String startTime, String endTime,
			TimeSearchCallback callback) {
		// Builds a date-range dialog prefilled with the given texts; btn_ok hands both fields and
		// the callback to SearchConfirmListener.
		View timeSearchForm = this.getLayoutInflater().inflate(
				R.layout.dialog_search_for_time, null);
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		TextView start = (TextView) timeSearchForm
				.findViewById(R.id.tv_start_time);
		TextView end = (TextView) timeSearchForm.findViewById(R.id.tv_end_time);
		start.setText(startTime);
		end.setText(endTime);
		TextView btnOk = (TextView) timeSearchForm.findViewById(R.id.btn_ok);
		// The start and end listeners receive the same Calendar instance, initialised to the
		// current time.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		start.setOnClickListener(new StartTimeClickListener(this, start,
				calendar));

		end.setOnClickListener(new EndTimeClickListener(this, end,
				calendar));

		btnOk.setOnClickListener(new SearchConfirmListener(this, callback,
				start, end));
		adb.setView(timeSearchForm);
		// The shown dialog is kept in timeSearchDialog and replaced on every call.
		timeSearchDialog = adb.show();
	}

	/**
	 * The lint suppression covers calls such as DatePicker.setMaxDate that need API level 11 or
	 * higher.
	 */
	@SuppressLint("NewApi")
	public void showDatePicker(Calendar calendar,
			final TextView dateTextView) {
		// 创建AlertDialog构造器
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 通过inflater将我们自定义的布局文件转化界面
		View view = View.inflate(this, R.layout.date_time_dialog, null);
		// 取得DatePicker日期控件对象
		DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		// Capping at the current moment keeps future dates out of the picker.
		datePicker.setMaxDate(new Date().getTime());

		// 给datePicker设置初始值
		if (calendar != null) {
			datePicker.init(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), null);
		}
		datePicker.setOnDragListener(new DatePickerDragListener());
		builder.setTitle("选取日期");
		// DateConfirmListener receives the picker, the target text view and the calendar; this
		// method writes no date itself.
		builder.setPositiveButton("确  定", new DateConfirmListener(
				datePicker, dateTextView, calendar));

		builder.setView(view);
		builder.create().show();
	}

	public void handlePushMessage(JSONObject msgObj) {
		try {
			if (msgObj != null) {
				LogUtil.debug("轮循通知:"+msgObj.toString());

				Intent intent = new Intent();
				// Page 0 is selected before the detail screen starts, so going back lands on the
				// first page.
				orderPager.setCurrentItem(0);
				// Branches are tested in order: ServiceStatus 2 or 3 gives 已完成, ServiceStatus 0
				// gives 未派单, then AccepectStatus 0 gives 未接单 and 1 gives 已接单; a message with
				// ServiceStatus 2 and AccepectStatus 1 takes the first branch.
				if ("2".equals(msgObj.optString("ServiceStatus"))
						|| "3".equals(msgObj.optString("ServiceStatus"))) {
					// 0001 opens the contact screen; 0002, 0003 and 0016 open the repair screen
					// (sales orders carry the repair fields). The same split repeats in every
					// status branch below.
					if ("0001".equals(msgObj.optString("ServiceCode"))) {
						intent.setClass(this,
								ContactTypeOrderActivity.class);
						intent.putExtra("title", "联系物业");
						intent.putExtra("type", "0001");
					} else if ("0016".equals(msgObj.optString("ServiceCode"))) {
						intent.setClass(this,
								RepairTypeOrderActivity.class);
						intent.putExtra("title", "快送服务");
						intent.putExtra("type", "0016");
					} else if ("0003".equals(msgObj.optString("ServiceCode"))) {
						intent.setClass(this,
								RepairTypeOrderActivity.class);
						intent.putExtra("title", "家政服务");
						intent.putExtra("type", "0003");
					} else if ("0002".equals(msgObj.optString("ServiceCode"))) {
						intent.setClass(this,
								RepairTypeOrderActivity.class);
						intent.putExtra("title", "维修服务");
						intent.putExtra("type", "0002");
					}
					// Every branch adds its status label plus "forncode" from FormCode and
					// "orderid" from orderId; optString yields an empty string for a missing key.
					intent.putExtra("status", "已完成");
					intent.putExtra("forncode",
							msgObj.optString("FormCode"));
					intent.putExtra("orderid",
							msgObj.optString("orderId"));
				} else if ("0".equals(msgObj.optString("ServiceStatus"))) {
					if ("0001".equals(msgObj.optString("ServiceCode"))) {
						intent.setClass(this,
								ContactTypeOrderActivity.class);
						intent.putExtra("title", "联系物业");
						intent.putExtra("type", "0001");
					} else if ("0016".equals(msgObj.optString("ServiceCode"))) {
						intent.setClass(this,
								RepairTypeOrderActivity.class);
						intent.putExtra("title", "快送服务");
						intent.putExtra("type", "0016");
					} else if ("0003".equals(msgObj.optString("ServiceCode"))) {
						intent.setClass(this,
								RepairTypeOrderActivity.class);
						intent.putExtra("title", "家政服务");
						intent.putExtra("type", "0003");
					} else if ("0002".equals(msgObj.optString("ServiceCode"))) {
						intent.setClass(this,
								RepairTypeOrderActivity.class);
						intent.putExtra("title", "维修服务");
						intent.putExtra("type", "0002");
					}
					intent.putExtra("status", "未派单");
					intent.putExtra("forncode",
							msgObj.optString("FormCode"));
					intent.putExtra("orderid",
							msgObj.optString("orderId"));
				} else if ("0".equals(msgObj.optString("AccepectStatus"))) {
					if ("0001".equals(msgObj.optString("ServiceCode"))) {
						intent.setClass(this,
								ContactTypeOrderActivity.class);
						intent.putExtra("title", "联系物业");
						intent.putExtra("type", "0001");
					} else if ("0016".equals(msgObj.optString("ServiceCode"))) {
						intent.setClass(this,
								RepairTypeOrderActivity.class);
						intent.putExtra("title", "快送服务");
						intent.putExtra("type", "0016");
					} else if ("0003".equals(msgObj.optString("ServiceCode"))) {
						intent.setClass(this,
								RepairTypeOrderActivity.class);
						intent.putExtra("title", "家政服务");
						intent.putExtra("type", "0003");
					} else if ("0002".equals(msgObj.optString("ServiceCode"))) {
						intent.setClass(this,
								RepairTypeOrderActivity.class);
						intent.putExtra("title", "维修服务");
						intent.putExtra("type", "0002");
					}
					intent.putExtra("status", "未接单");
					intent.putExtra("forncode",
							msgObj.optString("FormCode"));
					intent.putExtra("orderid",
							msgObj.optString("orderId"));
				} else if ("1"
						.equals(msgObj.optString("AccepectStatus"))) {
					// Unlike the other branches, an accepted 0001 order opens
					// ReceivedSuggestTypeOrderActivity rather than ContactTypeOrderActivity.
					if ("0001".equals(msgObj.optString("ServiceCode"))) {
						intent.setClass(this,
								ReceivedSuggestTypeOrderActivity.class);
						intent.putExtra("title", "联系物业");
						intent.putExtra("type", "0001");
					} else if ("0016".equals(msgObj.optString("ServiceCode"))) {
						intent.setClass(this,
								RepairTypeOrderActivity.class);
						intent.putExtra("title", "快送服务");
						intent.putExtra("type", "0016");
					} else if ("0003".equals(msgObj.optString("ServiceCode"))) {
						intent.setClass(this,
								RepairTypeOrderActivity.class);
						intent.putExtra("title", "家政服务");
						intent.putExtra("type", "0003");
					} else if ("0002".equals(msgObj.optString("ServiceCode"))) {
						intent.setClass(this,
								RepairTypeOrderActivity.class);
						intent.putExtra("title", "维修服务");
						intent.putExtra("type", "0002");
					}
					intent.putExtra("status", "已接单");
					intent.putExtra("forncode",
							msgObj.optString("FormCode"));
					intent.putExtra("orderid",
							msgObj.optString("orderId"));
				}
				// When no status or service code matched, the intent has no target class; a
				// failure from startActivity is caught below and only printed.
				startActivity(intent);
				LogUtil.debug(msgObj.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadServiceTypes() {
		// Rebuilt from serviceTypeItems on every call, so "0002:维修服务" becomes key "0002" with
		// value "维修服务" and no earlier entries survive.
		serviceTypeNames = serviceTypeNames == null ? new HashMap<String, String>()
				: serviceTypeNames;
		serviceTypeNames.clear();
		for (int i = 0; i < serviceTypeItems.length; i++) {
			String[] keyVal = serviceTypeItems[i].split(":");
			serviceTypeNames.put(keyVal[0], keyVal[1]);
		}
	}

	public void requestPropertyList() {
		// The body is an empty JSON object; with a 5000 ms timeout and one retry a request makes
		// at most two attempts, the default backoff multiplier lengthening the retry's timeout.
		String url = WizardAPI.baseUrl
				+ "/mobileInterface/serviceType/propertyList";
		JSONObject mObjRequest = new JSONObject();
		LogUtil.debug("URL:" + url + ",param:" + mObjRequest.toString());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
				url, mObjRequest, createPropertyListListener(),
				createErrorListener());
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestManager.addRequest(jsonObjectRequest, this);
	}

    /**
     * MessageHandler is created with this activity and exposed through getHandler.
     */
    Handler handler = new MessageHandler(
			this);

	public Handler getHandler() {
		return handler;
	}

	Bundle pendingBundle;

	/**
	 * 界面点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Radio ids do not match their page content by name: radio_all selects page 0
		// (SwipeRecordFragment) and radio_notorder selects page 1 (CardManagerFragment).
		case R.id.img_code: // 扫码页面入口
			intent.setClass(this, CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.radio_all:
			orderPager.setCurrentItem(0);
			break;
		case R.id.radio_notorder:
			orderPager.setCurrentItem(1);
			break;
		case R.id.radio_order:
			orderPager.setCurrentItem(2);
			break;
		case R.id.radio_comlete:
			orderPager.setCurrentItem(3);
			break;
		case R.id.img_search:
			// The search icon acts per page: it toggles the search bar on page 0, opens the
			// add-card flow on page 1 and calls showOrHide on pages 2 and 3.
			switch (orderPager.getCurrentItem()) {
			case 0:
				SwipeRecordFragment.getInstance().toggleSearchBar();
				break;
			case 1:
				CardManagerFragment.getInstance().openAddCard();
				break;
			case 2:
				AllOrdersFragment.getInstant().showOrHide();
				break;
			case 3:
				CompleteOrdersFragment.getInstant().showOrHide();
				break;
			}
			break;
		case R.id.img_setting: // 设置页面入口
			intent.setClass(this, SettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workbench);
		// UpdateAppService starts first, before any view is bound.
		UpdateAppService.start(this);
		loadServiceTypes();
		settingButton = (ImageView) findViewById(R.id.img_setting);
		settingButton.setOnClickListener(this);
		codeButton = (ImageView) findViewById(R.id.img_code);
		codeButton.setOnClickListener(this);

		orderPager = (ViewPager) findViewById(R.id.order_pager);

		orderRadioGroup = (RadioGroup) findViewById(R.id.rg_order);
		searchButton = (ImageView) findViewById(R.id.img_search);
		searchButton.setOnClickListener(this);
		swipeRadio = (RadioButton) orderRadioGroup
				.findViewById(R.id.radio_all);
		cardRadio = (RadioButton) orderRadioGroup
				.findViewById(R.id.radio_notorder);
		allOrdersRadio = (RadioButton) orderRadioGroup
				.findViewById(R.id.radio_order);
		completeRadio = (RadioButton) orderRadioGroup
				.findViewById(R.id.radio_comlete);
		// List order sets the page indices 0 to 3 that onClick, handleNfcIntent, handlePushMessage
		// and onNewIntent rely on.
		fragments = new ArrayList<Fragment>();
		fragments.add(SwipeRecordFragment.getInstance());
		fragments.add(CardManagerFragment.getInstance());
		fragments.add(AllOrdersFragment.getInstant());
		fragments.add(CompleteOrdersFragment.getInstant());
		leftLayout = (FrameLayout) findViewById(R.id.fl_red_1);
		rightLayout = (FrameLayout) findViewById(R.id.fl_red_2);
		leftText = (TextView) findViewById(R.id.tv_red1);
		rightText = (TextView) findViewById(R.id.tv_red2);
		// CardManagerFragment gets no header views; the other three share the same four.
		SwipeRecordFragment.getInstance().setHeaderViews(leftLayout,
				rightLayout, leftText, rightText);
		AllOrdersFragment.getInstant().setHeaderViews(leftLayout, rightLayout,
				leftText, rightText);
		CompleteOrdersFragment.getInstant().setHeaderViews(leftLayout, rightLayout,
				leftText, rightText);
		// The adapter keeps this same list, so getCount and getItem read the fragments built
		// above.
		MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);

		orderPager.setAdapter(fragmentPagerAdapter);
		orderPager
				.setOnPageChangeListener(new PageChangeListener(
						this));
		// A workbench created with an "index" extra opens on that page, once.
		orderPager.setCurrentItem(getIntent().getIntExtra("index", 0));
		RadioButton swipeButton = (RadioButton) findViewById(R.id.radio_all);
		RadioButton cardButton = (RadioButton) findViewById(R.id.radio_notorder);
		RadioButton allOrdersButton = (RadioButton) findViewById(R.id.radio_order);
		RadioButton completeButton = (RadioButton) findViewById(R.id.radio_comlete);
		swipeButton.setOnClickListener(this);
		cardButton.setOnClickListener(this);
		allOrdersButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);

		// Queues the service-type request; Volley delivers its answer to PropertyListListener
		// later, after onCreate has returned.
		requestPropertyList();
		for (int i = 0; i < orderTypeLabels.length; i++) {
			tabLabels.add(orderTypeLabels[i]);
		}
		// A launch that came from an NFC tag is handled here, after the pager exists, since a read
		// switches to page 1.
		handleNfcIntent(getIntent());
	}

	/**
	 * 重载退出事件处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always opens the exit dialog and returns true, so the default back handling never
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this new intent for the reads below and for later
		// calls.
		setIntent(intent);

		// A missing index yields -1, which leaves the current page unchanged.
		int index = getIntent().getIntExtra("index", -1);
		if (index < fragments.size() && index != -1) {
			orderPager.setCurrentItem(index);
			// Both order fragments are flagged for refresh; each reloads page 1 on its next resume,
			// which follows this call.
			AllOrdersFragment.isReflash = true;
			CompleteOrdersFragment.isReflash = true;
		}
		String msgObj = getIntent().getStringExtra("msgObj");
		// A msgObj that is not valid JSON is printed and skipped; the NFC check below still runs.
		if (!TextUtils.isEmpty(msgObj)) {
			try {
				handlePushMessage(new JSONObject(msgObj));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		handleNfcIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Serves pages straight from the list passed in; FragmentPagerAdapter calls getItem only for a
	 * position whose fragment it has not already created.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter{
		  List<Fragment> fragments;
		  public MyFragmentPagerAdapter(FragmentManager fm,List<Fragment> fragments){
		   super(fm);
		   this.fragments=fragments;
		  }
		  @Override
		  public int getCount() {
		   return  fragments.size();
		  }
		 
		  @Override
		  public Fragment getItem(int position) {
		   return fragments.get(position);
		  }
	}
}
