/*
 * Shows the user's orders in a pull-to-refresh list and lets them narrow it by service type, time
 * range or phone number. Each load goes out through WizardAPI with the fragment as its callback,
 * and the answer returns in requestSuccess or requestError. refreshListUI then replaces or appends
 * rows in orderList, which the adapter shares. curPage and isFirst are shared by every request
 * path: a fresh query sets curPage to 1 and isFirst to true before its request, so that query's
 * first successful page replaces the old rows. getInstant keeps one fragment, its view and its
 * rows across attachments. The static isReflash flag, set through setRefresh, asks for a page-1
 * reload the next time the fragment is created or resumed.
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.syralio.ling.cloudproperty.polling.PollingActivity;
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

public class AllOrdersFragment extends VolleyBaseFragment {
	/**
	 * The single fragment handed out by getInstant, kept in a static field so its view and rows
	 * persist between attachments.
	 */
	private static AllOrdersFragment instance;
	private boolean isDropdownLoad = false;
	private PullToRefreshListView pull_listview;
	/**
	 * Static, so it can be set before the fragment is shown; onCreateView or onResume clears it
	 * once the reload has been started.
	 */
	public static boolean isReflash = false;
	/**
	 * This same list object is given to MyOrderAdapter, so it is only cleared and appended in
	 * place, never reassigned.
	 */
	private List<OrderVo> orderList = new ArrayList<OrderVo>();
	MyOrderAdapter orderAdapter;
	/**
	 * Page of the most recent request: pull-up raises it by one, every fresh query sets it to 1,
	 * and a failed request lowers it again.
	 */
	public int curPage = 1;
	PopupWindow pullPopWindow;
	private LinearLayout ll_search, ll_search_time;
	private EditText et_search_phone;
	private ImageButton ibtnSearchPhone;
	private TextView tv_search_type, tv_order_type;
	private RelativeLayout notdata;
	private FrameLayout leftLayout,rightLayout;
	private TextView leftText,rightText;
	/**
	 * When true, the next successful non-empty page clears orderList before adding its rows;
	 * refreshListUI then sets it back to false.
	 */
	private boolean isFirst = true;
	/**
	 * True between onResume and onPause, and read by reflash to decide whether the adapter may be
	 * notified.
	 */
	private boolean isResume = false;
	/**
	 * Inflated once and reused on every onCreateView, so wiring in initViewAndData happens a
	 * single time.
	 */
	private View view;
	/**
	 * Pull-up and the empty-view retry read these four values to decide which search, if any, to
	 * repeat.
	 */
	String searchPhone="";//要搜索的手机号码
	String searchType="";//要搜索的订单类型
	String searchStartTime="";//开始时间
	String searchEndTime="";//结束时间
	/**
	 * Creates the fragment on the first call and returns that same object on every later call.
	 */
	public static AllOrdersFragment getInstant() {
		if (instance == null) {
			instance = new AllOrdersFragment();
		}
		return instance;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and listener wiring run only the first time; later attachments reuse the kept
		// view and list.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_allorders, null);

			initViewAndData();
		}
		// The kept view may still sit in the container of an earlier attachment, and a view that
		// already has a parent cannot be added to a new one, so it is detached first.
		ViewGroup parentView = (ViewGroup) view.getParent();
		if (parentView != null) {
			parentView.removeAllViewsInLayout();
		}
		// An empty list, for example after onDestroy cleared it, always triggers a reload of page
		// 1. A non-empty list is reloaded only when the static refresh flag is set, and its page 1
		// replaces the rows.
		if (orderList == null || orderList.size() == 0) {
			curPage = 1;
			loadOrderList(1);
		} else {
			if (isReflash) {
				curPage = 1;
				isFirst = true;
				loadOrderList(1);
			}
		}
		// A refresh request is served by the load above, so onResume does not load page 1 again.
		isReflash = false;
		return view;
	}

	/**
	 * Only sets the static flag; the reload itself happens at the next onCreateView or onResume.
	 */
	public void setRefresh(boolean refresh) {
		isReflash = refresh;
	}

	public void setHeaderViews(FrameLayout fg,FrameLayout fl,TextView tv,TextView rv){
		leftLayout=fg;
		rightLayout=fl;
		leftText=tv;
		rightText=rv;
	}

	@Override
	public void onResume() {
		super.onResume();
		isResume = true;
		// Rows that came while the fragment was paused are shown now.
		reflash();
		// The flag is consumed here or in onCreateView, so a refresh request is served once.
		if (isReflash) {
			isReflash = false;
			isFirst = true;
			curPage = 1;
			loadOrderList(1);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// With isResume false, reflash leaves the adapter alone until the fragment is resumed.
		isResume = false;

	}

	@SuppressWarnings("unchecked")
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
		// The adapter reads orderList directly, so added rows appear once notifyDataSetChanged is
		// called in reflash.
		orderAdapter = new MyOrderAdapter(mContext, orderList);
		pull_listview.setAdapter(orderAdapter);
		pull_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
	
						// Pull-down always returns to page 1 of the unfiltered list, hiding the
						// search bar and clearing every condition.
						curPage = 1;
						isFirst = true;
						loadOrderList(curPage);
						ll_search.setVisibility(View.GONE);
						clearSearchCondition();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						 // Pull-up asks for the next page of whichever query is on screen. Checks
						 // go in order: order type, then time range, then phone, and the first one
						 // visible and filled wins; otherwise the plain list is paged. For
						 // example, with page 2 shown, curPage becomes 3.
						 curPage += 1;
	
						 if(tv_order_type.isShown() && !TextUtils.isEmpty(searchType)){
							 WizardAPI.requestSearchOrder(mContext, curPage, null, searchType, null,null,"0",AllOrdersFragment.this);
						 }else if(ll_search_time.isShown() && !TextUtils.isEmpty(searchStartTime) && !TextUtils.isEmpty(searchEndTime)){
							 WizardAPI.requestSearchOrder(mContext, curPage, null, null, searchStartTime,searchEndTime,"0",AllOrdersFragment.this);
						 }else if(et_search_phone.isShown() && !TextUtils.isEmpty(searchPhone)){
							 WizardAPI.requestSearchOrder(mContext, curPage, searchPhone, null,null,null,"0",AllOrdersFragment.this);
						 }else{
							 loadOrderList(curPage);  
						 }
						 
					}
				});
		// 设置列表项的点击事件
		pull_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						// The clicked position is one more than the row's index, so position 1
						// opens orderList.get(0); an index outside the list ends in the catch
						// below.
						OrderVo orderVo = orderList.get(position - 1);
						
						try {
							// Branches are tried in order: serviceStatus 2 or 3, serviceStatus 0,
							// then accepectStatus 0, then accepectStatus 1, and the first match
							// wins. If none matches, no target or extras are set before
							// startActivity.
							if ("2".equals(orderList.get(position - 1)
									.getServiceStatus())
									|| "3".equals(orderList.get(position - 1)
											.getServiceStatus())) {
								// Within each status branch the service code picks the target
								// activity and title; a code other than 0001, 0002 or 0040 leaves
								// the target class unset.
								if ("0001".equals(orderList.get(position - 1)
										.getServiceCode())) {
									intent.setClass(getActivity(),
											ContactTypeOrderActivity.class);
									intent.putExtra("title", "联系物业");
									intent.putExtra("type", "0001");
								} else if ("0002".equals(orderList.get(
										position - 1).getServiceCode())) {
									intent.putExtra("title", "维修服务");
									intent.setClass(getActivity(),
											RepairTypeOrderActivity.class);
									intent.putExtra("type", "0002");
								} else if ("0040".equals(orderList.get(
										position - 1).getServiceCode())) {
									intent.setClass(getActivity(),
											PollingActivity.class);
									intent.putExtra("title", "巡更服务");
									intent.putExtra("type", "0040");
								}
								intent.putExtra("status", "已完成");
								// The key is spelled forncode, and the same spelling is used in
								// every branch below.
								intent.putExtra("forncode", orderVo.getFormCode());
								intent.putExtra("orderid", orderVo.getOrderId());
							}else if ("0".equals(orderVo.getServiceStatus())) {
								if ("0001".equals(orderVo.getServiceCode())) {
									intent.setClass(getActivity(),
											ContactTypeOrderActivity.class);
									intent.putExtra("title", "联系物业");
									intent.putExtra("type", "0001");
								} else if ("0002".equals(orderVo.getServiceCode())) {
									intent.setClass(getActivity(),
											RepairTypeOrderActivity.class);
									intent.putExtra("type", "0002");
									intent.putExtra("title", "维修服务");
								}else if("0040".equals(orderVo.getServiceCode())){
									intent.setClass(getActivity(), PollingActivity.class);
									intent.putExtra("title", "巡更服务");
									intent.putExtra("type", "0040");
								}
								intent.putExtra("status", "未派单");
								intent.putExtra("forncode", orderVo.getFormCode());
								intent.putExtra("orderid", orderVo.getOrderId());
							} else if("0".equals(orderVo.getAccepectStatus())) {
								if ("0001".equals(orderVo.getServiceCode())) {
									intent.setClass(getActivity(),
											ContactTypeOrderActivity.class);
									intent.putExtra("title", "联系物业");
									intent.putExtra("type", "0001");
								} else if ("0002".equals(orderVo.getServiceCode())) {
									intent.setClass(getActivity(),
											RepairTypeOrderActivity.class);
									intent.putExtra("title", "维修服务");
									intent.putExtra("type", "0002");
								}else if("0040".equals(orderVo.getServiceCode())){
									intent.setClass(getActivity(), PollingActivity.class);
									intent.putExtra("title", "巡更服务");
									intent.putExtra("type", "0040");
								}
								// The label depends on whether the logged-in company user is the
								// order's assigned service man: that user sees one label and
								// everyone else sees the other.
								if(mSession.getCompanyUserId().equals(orderVo.getServiceManId())){
									intent.putExtra("status", "未接单");
								}else{
									intent.putExtra("status", "已派单");
								}
								intent.putExtra("forncode", orderVo.getFormCode());
								intent.putExtra("orderid", orderVo.getOrderId());
							} else if("1".equals(orderVo.getAccepectStatus())){
								if ("0001".equals(orderVo.getServiceCode())) {
									intent.setClass(getActivity(),
											ContactTypeOrderActivity.class);
									intent.putExtra("title", "联系物业");
									intent.putExtra("type", "0001");
								} else if ("0002".equals(orderVo.getServiceCode())) {
									intent.setClass(getActivity(),
											RepairTypeOrderActivity.class);
									intent.putExtra("title", "维修服务");
									intent.putExtra("type", "0002");
								}else if("0040".equals(orderVo.getServiceCode())){
									// For accepted 0040 orders the target is PollingPunchCard; in
									// every other status branch 0040 opens PollingActivity.
									intent.setClass(getActivity(), PollingPunchCard.class);
									intent.putExtra("title", "巡更服务");
									intent.putExtra("type", "0040");
								}
								intent.putExtra("status", "已接单");
								intent.putExtra("forncode", orderVo.getFormCode());
								intent.putExtra("orderid", orderVo.getOrderId());
							}
							startActivity(intent);							
						} catch (Exception e) {
							Toast.makeText(mContext, "沒有该条数据！",Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				});
		
	}

	/**
	 * Toggles the search bar. Hiding it clears all conditions and reloads page 1 unfiltered.
	 * Showing it resets the selector label and shows an empty order-type field.
	 */
	public void showOrHide() {

		if (ll_search.isShown()) {
			ll_search.setVisibility(View.GONE);
			clearSearchCondition();
			curPage=1;
			isFirst = true;
			loadOrderList(curPage);
		} else {
			ll_search.setVisibility(View.VISIBLE);
			
			tv_search_type.setText("订单类型");
			tv_order_type.setVisibility(View.VISIBLE);
			tv_order_type.setText("");
			
		}

	}
	/***
	 * 清除查询条件
	 */
	public void clearSearchCondition(){

		// The start and end time views live inside ll_search_time and are looked up on each call.
		TextView tvStartTime = (TextView) ll_search_time.findViewById(R.id.tv_start_time);
		TextView tvEndTime = (TextView) ll_search_time.findViewById(R.id.tv_end_time);
		
 		et_search_phone.setText("");
 		tv_order_type.setText("");
 		tvStartTime.setText("");
 		tvEndTime.setText("");
		
	 
		// These must be cleared as well as the views, because pull-up and the retry pick their
		// request from these strings, not from the screen.
		searchEndTime="";
		searchStartTime="";
		searchType="";
		searchPhone="";
	}
	/**
	 * 标题查询和订单类型查询弹出框
	 */
	private void showSpinnerPopWindow(View view,
			List<Object> spinnerList, String currentTag) {
		// The width follows the anchor and is set again on every call, because the same popup
		// serves both the label selector and the order-type selector.
		int width = view.getWidth();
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

		// A tap while the popup is showing closes it, so the anchor works as a toggle.
		if (!pullPopWindow.isShowing()) {
			pullPopWindow.showAsDropDown(view, 0, 0);
		} else {
			pullPopWindow.dismiss();
		}
		ListView listView = (ListView) pullPopWindow.getContentView()
				.findViewById(R.id.lv_spinner_list);
		// The list adapter is created on first use along with its click listener; later calls only
		// swap its data and tag.
		SpinnerAdapter spinnerAdapter = (SpinnerAdapter) listView.getAdapter();
		if (spinnerAdapter == null) {
			SpinnerAdapter newSpinnerAdapter = new SpinnerAdapter(spinnerList,
					getActivity(), currentTag);
			newSpinnerAdapter.setCurrentTag(currentTag);
			listView.setAdapter(newSpinnerAdapter);
			listView.setOnItemClickListener(itemClickListener);
		} else {
			spinnerAdapter.setCurrentTag(currentTag);
			spinnerAdapter.setObjList(spinnerList);
			spinnerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The adapter's current tag tells which selector was used: labelSearchTag switches the visible
	 * input, and serviceSearchTag starts a type search.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			

			Adapter adapter = parent.getAdapter();
			pullPopWindow.dismiss();
			if (adapter instanceof SpinnerAdapter) {

				SpinnerAdapter spinnerAdapter = (SpinnerAdapter) parent
						.getAdapter();
				if ("labelSearchTag".equals(spinnerAdapter.getCurrentTag())) {

					tv_search_type.setText(spinnerAdapter.getItem(position)
							.toString());
					// The phone field's parent is hidden and shown together with the field.
					View parentPhone=(View)et_search_phone.getParent();
					// Positions follow the label array built in onClick: 0 order type, 1 time
					// range, 2 phone. Any other position changes nothing.
					switch (position) {
					case 0:
						tv_order_type.setVisibility(View.VISIBLE);
						et_search_phone.setVisibility(View.GONE);
						parentPhone.setVisibility(View.GONE);
						ll_search_time.setVisibility(View.GONE);
						break;
					case 1:
						tv_order_type.setVisibility(View.GONE);
						et_search_phone.setVisibility(View.GONE);
						parentPhone.setVisibility(View.GONE);
						ll_search_time.setVisibility(View.VISIBLE);
						break;
					case 2:
						tv_order_type.setVisibility(View.GONE);
						et_search_phone.setVisibility(View.VISIBLE);
						parentPhone.setVisibility(View.VISIBLE);
						ll_search_time.setVisibility(View.GONE);
						break;
					default:
						break;
					}

				} else if ("serviceSearchTag".equals(spinnerAdapter
						.getCurrentTag())) {
					List<Object> objList = spinnerAdapter
							.getObjList();
					// Items here come from WorkBenchActivity.services, copied in onClick, so each
					// one is a ServiceVo.
					ServiceVo serviceVo = (ServiceVo) objList.get(position);
					
					tv_order_type.setText(serviceVo.getServiceName());
					// The chosen code is stored so that pull-up and the retry can repeat this
					// search; page 1 is requested right away.
					searchType=serviceVo.getServiceCode(); 
					curPage = 1;
					isFirst = true;
					WizardAPI.requestSearchOrder(mContext, 1, null,
							serviceVo.getServiceCode(), null,null,"0", AllOrdersFragment.this);
				}

			}

		}
	};

	/**
	 * 加载request的请求数据
	 */
	public void loadOrderList(int curPage) {
		// Page size is fixed at 10, and both numbers are sent as strings. Community codes and user
		// ids come from the session, and the reply arrives in requestSuccess or requestError.
		WizardAPI.requestAllOrderList(mContext, String.valueOf(curPage),
				String.valueOf(10), mSession.getCommunityCode(),
				mSession.getSmallCommunityCode(),mSession.getCompanyUserId(),mSession.getUserId(),this);
	}

	/**
	 * 根据请求到的结果填充UI
	 */
	@Override
	public void requestSuccess(JSONObject result, int action) {
		super.requestSuccess(result, action);
		// The empty-data view is disabled while its retry request runs; it is re-enabled when the
		// answer comes, here or in requestError.
		notdata.setClickable(true);
		notdata.setEnabled(true);
		// A result of 0 means success, and the rows are in the list array.
		if ("0".equals(result.optString("result"))) {
			JSONArray jsonArray = result.optJSONArray("list");
			// An empty first page swaps the list for the empty-data view. An empty later page only
			// stops the spinner and reports that the end was reached, leaving the rows already
			// loaded.
			if (jsonArray.length() == 0 && curPage == 1) {
				pull_listview.setVisibility(View.GONE);
				notdata.setVisibility(View.VISIBLE);
			}else if(jsonArray.length() == 0 && curPage > 1){
				pull_listview.onRefreshComplete();
				ToastUtils.showToast(mContext, "已经到底了");
			}  else {
				pull_listview.setVisibility(View.VISIBLE);
				// BOTH enables pull-down and pull-up again once rows have arrived.
				pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
				notdata.setVisibility(View.GONE);
				refreshListUI(jsonArray.toString());
			}

		} else {
			// On any other result the server's message is shown with the empty view; if the
			// message key is absent, the views stay unchanged.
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
	 * 根据新的json数据刷新列表
	 */
	public void refreshListUI(String json) {
		// Replace versus append depends on isFirst. For example, 10 rows shown plus page 2's 10
		// gives 20; a pull-down then sets isFirst, and page 1's 10 rows replace all 20.
		if (isFirst) {
			isFirst = false;
			orderList.clear();
		}
		orderList.addAll(GsonUtil.getArrayList(json, OrderVo.class));
		reflash();
		
	}

	/**
	 * Besides notifying the adapter, this also ends the pull-to-refresh spinner.
	 */
	private void reflash() {
		// The adapter is notified only while the fragment is resumed and its activity is not
		// finishing. Otherwise rows are added to orderList and redrawn by onResume.
		if(orderAdapter!=null && getActivity()!=null && !getActivity().isFinishing() && isResume){
			orderAdapter.notifyDataSetChanged();
			pull_listview.onRefreshComplete();
			pull_listview.requestLayout();
		}
	}

	@Override
	public void requestError(VolleyError e, int action) {
		super.requestError(e, action);
		// A failed pull-up gives its page back, so the next pull-up asks for it again; every other
		// request is for page 1.
		if (curPage > 1) {
			curPage--;
		}
		notdata.setClickable(true);
		notdata.setEnabled(true);
		pull_listview.onRefreshComplete();
		// Pull in both directions is re-enabled so the user can try again.
		pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void onClick(View v) {
		
		// The host must be a WorkBenchActivity; its services list and time dialog are used below.
		WorkBenchActivity activity=(WorkBenchActivity)getActivity();
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_search_type:
			List<Object> labelSearchList = new ArrayList<Object>();
			// The order of these labels fixes the positions handled in itemClickListener; the
			// middle one is padded with full-width spaces.
			String[] mItems = {"订单类型", "\u3000时间\u3000", "手机号码"};
			for (int i = 0; i < mItems.length; i++) {
				labelSearchList.add(mItems[i]); // 标题查询
			}
			showSpinnerPopWindow(v, labelSearchList, "labelSearchTag");
			break;
		case R.id.tv_order_type:// 订单类型查询
			List<Object> tempList = new ArrayList<Object>();
			// The services are copied into a List<Object> because the spinner adapter takes
			// generic items.
			tempList.addAll(activity.services);
			showSpinnerPopWindow(v, tempList, "serviceSearchTag");

			break;
			
		case R.id.ll_search_time:
			final TextView tvStartTime = (TextView) ll_search_time.findViewById(R.id.tv_start_time);
			final TextView tvEndTime = (TextView) ll_search_time.findViewById(R.id.tv_end_time);
			// The dialog opens with the times now shown. Its callback stores both times, writes
			// them back to the views and starts a page-1 search at once.
			activity.showTimeSearchDialog(tvStartTime.getText().toString(), tvEndTime.getText().toString(), new WorkBenchActivity.TimeSearchCallback() {

				@Override
				public void callBack(String startTime,String endTime) {
					searchStartTime=startTime;
					searchEndTime=endTime;

				if(tvStartTime!=null){
					tvStartTime.setText(startTime);
				}
				if(tvEndTime!=null){
					tvEndTime.setText(endTime);
				}
				
			 	
				curPage = 1;
				isFirst = true;
				WizardAPI.requestSearchOrder(mContext, curPage, null, null, startTime,endTime,"0", AllOrdersFragment.this);
						}
			});

			break;
		case R.id.ibtn_search_phone:
			// The phone text is read at tap time and sent even if it is empty.
			searchPhone=et_search_phone.getText().toString();
			curPage = 1;
			isFirst = true;
			WizardAPI.requestSearchOrder(mContext, 1, searchPhone, null, null,null,"0", AllOrdersFragment.this);
			Util.colseVirtualKeyboard(getActivity());

			break;
		case R.id.layout_notdata:
			// This blocks repeated taps until the answer re-enables the view.
			notdata.setClickable(false);
			notdata.setEnabled(false);
			
			// Retry starts again at page 1, its rows in place of those kept.
			curPage = 1;
			isFirst = true;
			 
				 // The retry follows the same priority as pull-up. With no usable condition it
				 // loads the plain list and also hides and clears the search bar.
				 if(tv_order_type.isShown() && !TextUtils.isEmpty(searchType)){
					 WizardAPI.requestSearchOrder(mContext, curPage, null, searchType, null,null,"0",AllOrdersFragment.this);
				 }else if(ll_search_time.isShown() && !TextUtils.isEmpty(searchStartTime) && !TextUtils.isEmpty(searchEndTime)){
					 WizardAPI.requestSearchOrder(mContext, curPage, null, null, searchStartTime,searchEndTime,"0",AllOrdersFragment.this);
				 }else if(et_search_phone.isShown() && !TextUtils.isEmpty(searchPhone)){
					 WizardAPI.requestSearchOrder(mContext, curPage, searchPhone, null,null,null,"0",AllOrdersFragment.this);
				 }else{
					 loadOrderList(1);
					 ll_search.setVisibility(View.GONE);
						clearSearchCondition();
				 }
			
		break;
		
		}
	}

	/**
	 * The static instance outlives this call, so clearing rows, the search bar and conditions here
	 * sets the state the next attachment starts from.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		orderList.clear();
		ll_search.setVisibility(View.GONE);
		clearSearchCondition();
	}

}
