/*
 * Shows the signed-in user's received orders in a pull-to-refresh list, ten rows a request, and
 * lets the user filter them by service type, time range or phone number from a search bar. Every
 * request goes through WizardAPI with this fragment as listener, and requestSuccess hands the rows
 * to refreshListUI. refreshListUI empties orderList first when isFirst is set, so each page-1 load
 * replaces the rows and later pages append. Because of that, each caller that starts a page-1
 * request sets curPage to 1 and isFirst to true before the reply arrives. Pull-up and retry reuse
 * whichever filter is both showing and filled in. Tapping a row opens a detail screen chosen by
 * the order's service code.
 */
package com.syralio.ling.cloudproperty.orders.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;
import com.syralio.ling.cloudproperty.orders.ContactTypeOrderActivity;
import com.syralio.ling.cloudproperty.orders.RepairTypeOrderActivity;
import com.syralio.ling.cloudproperty.orders.adapter.MyOrderAdapter;
import com.syralio.ling.cloudproperty.orders.adapter.SpinnerAdapter;
import com.syralio.ling.cloudproperty.vo.OrderVo;
import com.syralio.ling.cloudproperty.vo.ServiceVo;
import com.syralio.ling.cloudproperty.polling.PollingPunchCard;
import com.syralio.ling.cloudproperty.utils.GsonUtil;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.utils.Util;
import com.syralio.ling.cloudproperty.volley.VolleyBaseFragment;
import com.syralio.ling.cloudproperty.volley.WizardAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceivedOrdersFragment extends VolleyBaseFragment {

	/**
	 * Single instance that getInstant creates on its first call and returns on every later call.
	 */
	private static ReceivedOrdersFragment instance;
	/**
	 * Static, so it is shared by every instance; onCreateView or onResume consumes it once and
	 * clears it.
	 */
	public static boolean isReflash = false;

	private EditText et_search_phone;
	private ImageButton ibtnSearchPhone;
	private TextView tv_search_type;
	private TextView tv_order_type;
	private LinearLayout ll_search;
	private LinearLayout ll_search_time;

	/**
	 * Built over orderList in initViewAndData; reflash notifies it after the list changes.
	 */
	MyOrderAdapter orderAdapter;
	private PullToRefreshListView pull_listview;
	private List<OrderVo> orderList = new ArrayList<OrderVo>();
	/**
	 * One-based page of the latest request. Pull-up raises it before asking, and requestError
	 * lowers it again on failure. requestSuccess compares it with 1 to tell "no orders at all"
	 * from "no more pages".
	 */
	public int curPage = 1;
	private RelativeLayout notdata;
	private View view;
	PopupWindow pullPopWindow;
	/**
	 * While true, the next refreshListUI clears orderList before adding rows; refreshListUI then
	 * sets it false so pull-up pages append.
	 */
	private boolean isFirst = true;
	/**
	 * True only between onResume and onPause; reflash does nothing while it is false.
	 */
	private boolean isResume = false;
	/**
	 * Filter values for the active search, where empty means unset; the pull-up and retry paths
	 * test them with TextUtils.isEmpty.
	 */
	String searchPhone = "";
	String searchType = "";
	String searchStartTime = "";
	String searchEndTime = "";

	public static ReceivedOrdersFragment getInstant(){
		if(instance==null){
			instance = new ReceivedOrdersFragment();
		}
		return instance;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view and its listeners are kept in the field and built once, across
		// repeated onCreateView calls on the same instance.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_allorders, null);
			initViewAndData();
		}
		// A view can have only one parent, so the kept view is detached before it is returned;
		// removeAllViewsInLayout clears every child of that old parent, not only this view.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		// Reloads from page 1 only when nothing is loaded, as after onDestroy, or when a refresh
		// was requested, its page 1 in place of the rows. Otherwise the kept rows are shown as they
		// are. Either load serves the flag, so onResume does not load page 1 again.
		if(orderList==null||orderList.size()==0){
			curPage = 1;
			loadOrderList(1);
		}else if(isReflash){
			curPage = 1;
			isFirst = true;
			loadOrderList(1);
		}
		isReflash = false;
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Must be set before reflash, which skips the adapter while isResume is false.
		isResume = true;
		// Rows that came while the fragment was paused are shown now.
		reflash();
		if (isReflash) {
			isReflash = false;
			isFirst = true;
			curPage = 1;
			loadOrderList(1);
		}
	}

	/**
	 * Sets the shared static flag read and cleared by onCreateView and onResume, so it reaches any
	 * instance.
	 */
	public void setRefresh(boolean refresh) {
		isReflash = refresh;
	}

	@Override
	public void onPause() {
		super.onPause();
		isResume = false;
	}

	/**
	 * Binds the layout's views, routes taps on the search controls and empty view to onClick,
	 * attaches the adapter over orderList, and installs the pull and row-tap listeners.
	 */
	private void initViewAndData() {
		ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
		tv_search_type = (TextView) view.findViewById(R.id.tv_search_type);
		et_search_phone = (EditText) view.findViewById(R.id.et_search_phone);
		ibtnSearchPhone = (ImageButton) view.findViewById(R.id.ibtn_search_phone);
		tv_order_type = (TextView) view.findViewById(R.id.tv_order_type);
		ll_search_time = (LinearLayout) view.findViewById(R.id.ll_search_time);
		tv_search_type.setOnClickListener(this);
		tv_order_type.setOnClickListener(this);
		ibtnSearchPhone.setOnClickListener(this);
		ll_search_time.setOnClickListener(this);
		notdata = (RelativeLayout) view.findViewById(R.id.layout_notdata);
		notdata.setOnClickListener(this);
		pull_listview = (PullToRefreshListView) view
				.findViewById(R.id.pull_listview);

		orderAdapter = new MyOrderAdapter(mContext, orderList);
		pull_listview.setAdapter(orderAdapter);

		pull_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2(){

					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
						// Pull-down always returns to the plain list: it requests page 1 without a
						// filter, then hides the search bar and empties the filter values.
						curPage = 1;
						isFirst = true;
						loadOrderList(curPage);
						ll_search.setVisibility(View.GONE);
						clearSearchCondition();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						// Raised before the request, so after page 2 is shown a pull-up asks for
						// page 3. The filter order is service type, then time range, then phone; a
						// filter counts only while its view is shown and its value is set. If none
						// applies, the plain list's next page is loaded.
						curPage++;
						if(tv_order_type.isShown()&&!TextUtils.isEmpty(searchType)){
							WizardAPI.requestSearchOrder(mContext,curPage, null, searchType, null, null, "2", ReceivedOrdersFragment.this);
						}else if(ll_search_time.isShown()&&!TextUtils.isEmpty(searchStartTime)&&!TextUtils.isEmpty(searchEndTime)){
							WizardAPI.requestSearchOrder(mContext,curPage, null, null, searchStartTime, searchEndTime, "2", ReceivedOrdersFragment.this);
						}else if(et_search_phone.isShown()&&!TextUtils.isEmpty(searchPhone)){
							WizardAPI.requestSearchOrder(mContext,curPage, searchPhone, null, null, null, "2", ReceivedOrdersFragment.this);
						}else{
							loadOrderList(curPage);
						}
					}

				});

		pull_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent();
				// List positions are one more than orderList indexes, so position 1 reads
				// orderList.get(0). Codes "0001", "0002" and "0040" each pick their own detail
				// activity and title.
				if("0001".equals(orderList.get(position-1).getServiceCode())){
					intent.setClass(ReceivedOrdersFragment.this.getActivity(), ContactTypeOrderActivity.class);
					intent.putExtra("title", "联系物业");
				}else if("0002".equals(orderList.get(position-1).getServiceCode())){
					intent.setClass(ReceivedOrdersFragment.this.getActivity(), RepairTypeOrderActivity.class);
					intent.putExtra("title", "维修服务");
				}else if("0040".equals(orderList.get(position-1).getServiceCode())){
					intent.setClass(ReceivedOrdersFragment.this.getActivity(), PollingPunchCard.class);
					intent.putExtra("title", "巡更服务");
				}

				// These extras are added for every row, whichever screen was chosen.
				intent.putExtra("status", "已接单");
				intent.putExtra("receive","receive");
				intent.putExtra("forncode",orderList.get(position-1).getFormCode());
				intent.putExtra("orderid",orderList.get(position-1).getOrderId());
				// Another service code sets no class, and nothing is started.
				if(intent.getComponent()!=null){
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Toggles the search bar. Hiding it drops every filter and reloads page 1 of the plain list.
	 * Showing it puts the mode label back to order type and blanks the chosen type.
	 */
	public void showOrHide() {
		if (ll_search.isShown()) {
			ll_search.setVisibility(View.GONE);
			clearSearchCondition();
			curPage = 1;
			isFirst = true;
			loadOrderList(curPage);
		} else {
			ll_search.setVisibility(View.VISIBLE);
			tv_search_type.setText("订单类型");
			tv_order_type.setVisibility(View.VISIBLE);
			tv_order_type.setText("");
		}
	}
	/**
	 * Empties the on-screen inputs and all four filter strings, so later pull-ups and retries fall
	 * through to the plain list.
	 */
	public void clearSearchCondition(){
		TextView tvStartTime = (TextView) ll_search_time
				.findViewById(R.id.tv_start_time);
		TextView tvEndTime = (TextView) ll_search_time
				.findViewById(R.id.tv_end_time);
		et_search_phone.setText("");
		tv_order_type.setText("");
		tvStartTime.setText("");
		tvEndTime.setText("");
		searchEndTime = "";
		searchStartTime = "";
		searchType = "";
		searchPhone = "";
	}

	/**
	 * One popup is inflated on first use and then reused, its width matched to the anchor each
	 * call. A call while it is showing dismisses it instead. Its list adapter is created once;
	 * after that the items and tag are swapped in, and the tag tells itemClickListener which menu
	 * was picked from.
	 */
	private void showSpinnerPopWindow(View anchor,
										  List<Object> spinnerList, String currentTag) {
		int width = anchor.getWidth();
		if (pullPopWindow == null) {
			View popview = getActivity().getLayoutInflater().inflate(
					R.layout.select_spinner_list, null);
			pullPopWindow = new PopupWindow(popview, width,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			pullPopWindow.setBackgroundDrawable(getResources().getDrawable(
					android.R.color.transparent));
			pullPopWindow.setFocusable(true);
			pullPopWindow.setOutsideTouchable(true);
		}

		pullPopWindow.setWidth(width);
		if (!pullPopWindow.isShowing()) {
			pullPopWindow.showAsDropDown(anchor, 0, 0);
		} else {
			pullPopWindow.dismiss();
		}

		ListView listView = (ListView) pullPopWindow.getContentView()
				.findViewById(R.id.lv_spinner_list);
		SpinnerAdapter mAdapter = (SpinnerAdapter) listView.getAdapter();
		if (mAdapter == null) {
			SpinnerAdapter newAdapter = new SpinnerAdapter(spinnerList,
					this.getActivity(), currentTag);
			newAdapter.setCurrentTag(currentTag);
			listView.setAdapter(newAdapter);
			listView.setOnItemClickListener(itemClickListener);
		} else {
			mAdapter.setCurrentTag(currentTag);
			mAdapter.setObjList(spinnerList);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Dismisses the popup, then acts on the menu named by the adapter's tag: the mode menu
	 * switches which filter input is visible, and the service menu runs a search.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Adapter adapter = parent.getAdapter();
			pullPopWindow.dismiss();
			if (adapter instanceof SpinnerAdapter) {
				SpinnerAdapter mAdapter = (SpinnerAdapter) parent.getAdapter();
				if ("labelSearchTag".equals(mAdapter.getCurrentTag())) {
					//搜索方式选择
					tv_search_type.setText(mAdapter.getItem(position)
							.toString());
					View parentPhone = (View) et_search_phone.getParent();
					// Positions follow the mItems order built in onClick. Switching mode does not
					// clear the other filters' values; the pull-up and retry paths skip them
					// because their views are hidden.
					switch (position) {
						case 0://订单类型
							tv_order_type.setVisibility(View.VISIBLE);
							et_search_phone.setVisibility(View.GONE);
							parentPhone.setVisibility(View.GONE);
							ll_search_time.setVisibility(View.GONE);
							break;
						case 1://时间
							tv_order_type.setVisibility(View.GONE);
							et_search_phone.setVisibility(View.GONE);
							parentPhone.setVisibility(View.GONE);
							ll_search_time.setVisibility(View.VISIBLE);
							break;
						case 2://手机号码
							tv_order_type.setVisibility(View.GONE);
							et_search_phone.setVisibility(View.VISIBLE);
							parentPhone.setVisibility(View.VISIBLE);
							ll_search_time.setVisibility(View.GONE);
							break;
						default:
							break;
					}
				} else if ("serviceSearchTag".equals(mAdapter.getCurrentTag())) {
					//订单类型选择
					List<Object> objList = mAdapter.getObjList();
					// This branch needs every item in the list to be a ServiceVo; the list comes
					// from activity.services.
					ServiceVo serviceVo= (ServiceVo) objList.get(position);
					// The chosen type is kept in searchType so that pull-up and retry repeat it.
					// Its page 1 is requested at once, replacing the current rows.
					tv_order_type.setText(serviceVo.getServiceName());
					searchType = serviceVo.getServiceCode();
					curPage = 1;
					isFirst = true;
					WizardAPI.requestSearchOrder(mContext, 1, null,serviceVo.getServiceCode() ,
							null, null, "2", ReceivedOrdersFragment.this);
				}
			}
		}
	};

	/**
	 * Asks for the given page of the plain list, ten rows per page, using the community codes and
	 * user ids from mSession; the reply reaches requestSuccess or requestError.
	 */
	public void loadOrderList(int page){
		WizardAPI.requestReceivedOrderList(mContext, String.valueOf(page),
				String.valueOf(10),mSession.getCommunityCode(),
				mSession.getSmallCommunityCode(), mSession.getCompanyUserId(),mSession.getUserId(), this);
	}

	@Override
	public void requestSuccess(JSONObject result, int api) {
		super.requestSuccess(result, api);
		// Turns the empty view's tap back on after a retry from layout_notdata turned it off;
		// requestError does the same.
		notdata.setClickable(true);
		notdata.setEnabled(true);
		// A "result" of "0" is handled as success, with the rows under "list".
		if ("0".equals(result.optString("result"))) {
			JSONArray jsonArray = result.optJSONArray("list");

			// An empty page 1 swaps the list for the tappable empty view. An empty later page only
			// ends the pull and shows a toast. Any rows make the list visible, turn on both pull
			// directions and go to refreshListUI.
			if (jsonArray.length() == 0 && curPage == 1) {
				pull_listview.setVisibility(View.GONE);
				notdata.setVisibility(View.VISIBLE);
			}else if(jsonArray.length()==0&&curPage>1){
				pull_listview.onRefreshComplete();
				ToastUtils.showToast(mContext, "已经到底了");
			}else{
				pull_listview.setVisibility(View.VISIBLE);
				pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
				notdata.setVisibility(View.GONE);
				refreshListUI(jsonArray.toString());
			}
		}else {
			// A failed result shows the server's message and then the empty view, which can be
			// tapped to retry. If "message" is absent, getString throws before the toast and both
			// views stay as they were.
			pull_listview.onRefreshComplete();
			try {
				ToastUtils.showToast(mContext, result.getString("message"));
				pull_listview.setVisibility(View.GONE);
				notdata.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Parses the JSON array text into OrderVo objects with GsonUtil, then adds them to orderList,
	 * after clearing it first only when isFirst is set.
	 */
	public void refreshListUI(String dataList) {
		if(isFirst){
			isFirst = false;
			orderList.clear();
		}
		List<OrderVo> beanList = GsonUtil.getArrayList(dataList,
				OrderVo.class);
		orderList.addAll(beanList);
		reflash();
	}

	/**
	 * 刷新列表
	 */
	private void reflash() {
		// The adapter is notified only while the fragment is resumed and its activity is alive.
		// Data that arrives at other times is still added to orderList, and onResume shows it.
		if (orderAdapter != null && getActivity() != null
				&& !getActivity().isFinishing() && isResume) {
			orderAdapter.notifyDataSetChanged();
			pull_listview.onRefreshComplete();
			pull_listview.requestLayout();
		}
	}

	@Override
	public void requestError(VolleyError error, int api) {
		super.requestError(error, api);
		// A failed pull-up gives its page back, so the next pull-up asks for it again; every other
		// request is for page 1.
		if (curPage > 1) {
			curPage--;
		}
		notdata.setClickable(true);
		notdata.setEnabled(true);
		pull_listview.onRefreshComplete();
		pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void onClick(View v) {
		// Cast before the switch, so every click handled here needs a WorkBenchActivity host; it
		// supplies the time dialog and the services list.
		WorkBenchActivity activity = (WorkBenchActivity) this.getActivity();
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ibtn_search_phone:
				// The field text is taken as typed, even when empty, and kept in searchPhone so
				// that pull-up can continue the same search.
				searchPhone = et_search_phone.getText().toString();
				curPage = 1;
				isFirst = true;
				WizardAPI.requestSearchOrder(mContext, 1,
						searchPhone, null, null, null, "2",
						ReceivedOrdersFragment.this);
				Util.colseVirtualKeyboard(getActivity());
				break;
			case R.id.layout_notdata:
				// Turned off until a response, so repeated taps don't send more requests while one
				// is running.
				notdata.setClickable(false);
				notdata.setEnabled(false);
				// Retries from page 1, its rows in place of those kept, with the same filter
				// precedence as onPullUpToRefresh. Without an active filter it reloads the plain
				// list and clears the search bar.
				curPage = 1;
				isFirst = true;
				if(tv_order_type.isShown()&&!TextUtils.isEmpty(searchType)){
					WizardAPI.requestSearchOrder(mContext, 1, null,
							searchType, null, null, "2",
							ReceivedOrdersFragment.this);
				}else if(ll_search_time.isShown()&&!TextUtils.isEmpty(searchStartTime)&&!TextUtils.isEmpty(searchEndTime)){
					WizardAPI.requestSearchOrder(mContext, 1, null, null,
							searchStartTime, searchEndTime,"2", ReceivedOrdersFragment.this);
				}else if(et_search_phone.isShown()&&!TextUtils.isEmpty(searchPhone)){
					WizardAPI.requestSearchOrder(mContext, 1,
							searchPhone, null, null, null, "2",
							ReceivedOrdersFragment.this);
				}else{
					//重新刷新
					loadOrderList(1);
					ll_search.setVisibility(View.GONE);
					clearSearchCondition();
				}
				break;
			case R.id.ll_search_time:
				final TextView tvStartTime = (TextView) ll_search_time
						.findViewById(R.id.tv_start_time);
				final TextView tvEndTime = (TextView) ll_search_time
						.findViewById(R.id.tv_end_time);
				// The dialog starts from the dates already shown. Its callback stores the range,
				// shows it, and requests page 1 filtered by that range, replacing the rows.
				activity.showTimeSearchDialog(tvStartTime.getText().toString(),
						tvEndTime.getText().toString(),
						new WorkBenchActivity.TimeSearchCallback() {
							@Override
							public void callBack(String start, String end) {
								searchStartTime = start;
								searchEndTime = end;
								if (tvStartTime != null) {
									tvStartTime.setText(start);
								}
								if (tvEndTime != null) {
									tvEndTime.setText(end);
								}
								// 搜索
								curPage = 1;
								isFirst = true;
								WizardAPI.requestSearchOrder(mContext,
										curPage, null, null, start, end,"2",
										ReceivedOrdersFragment.this);
							}
						});
				break;
			case R.id.tv_order_type:
				List<Object> tempList = new ArrayList<Object>();
				// Copied into an Object list for the shared popup; itemClickListener casts each
				// entry back to ServiceVo.
				tempList.addAll(activity.services);
				showSpinnerPopWindow(v, tempList, "serviceSearchTag");
				break;
			case R.id.tv_search_type:
				// 选择
				List<Object> labelSearchList = new ArrayList<Object>();
				// The order here fixes the switch positions in itemClickListener: 0 is order type,
				// 1 is time and 2 is phone.
				String mItems[] = {"订单类型","　时间　","手机号码"};
				for (int i = 0; i < mItems.length; i++) {
					labelSearchList.add(mItems[i]);
				}
				showSpinnerPopWindow(v, labelSearchList, "labelSearchTag");
				break;
			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// getInstant can hand this same instance out again, keeping its view. So the rows, search
		// bar and filters are reset here, and the emptied orderList makes the next onCreateView
		// load page 1.
		orderList.clear();
		ll_search.setVisibility(View.GONE);
		clearSearchCondition();
	}
}
