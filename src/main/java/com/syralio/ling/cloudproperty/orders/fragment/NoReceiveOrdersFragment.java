/*
 * Shows a paged, pull-to-refresh list of orders fetched with requestNoReceivedOrderList, with a
 * filter bar to search by service type, time range or phone number. loadOrderList and the search
 * calls all report back to requestSuccess or requestError, which the base fragment dispatches. A
 * success either replaces the rows or appends to them, depending on isFirst. Any request for page
 * 1 must set curPage to 1 and isFirst to true beforehand, so its response replaces the rows.
 * Pull-up paging reuses whichever filter is shown and filled in. Tapping a row opens a detail
 * activity chosen by the order's service code.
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
import com.syralio.ling.cloudproperty.polling.PollingActivity;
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

/**未接单
 */
public class NoReceiveOrdersFragment extends VolleyBaseFragment {
	
	/**
	 * Static, so the flag is shared by every instance. setRefresh or outside code sets it;
	 * onCreateView and onResume each load page 1 when it is set, then clear it.
	 */
	public static boolean isReflash=false;
	
	private LinearLayout ll_search;
	private EditText et_search_phone;
	private ImageButton ibtnSearchPhone;
	private TextView tv_search_type,tv_order_type;
	private LinearLayout ll_search_time;
	
	private static NoReceiveOrdersFragment instance;
	/**
	 * Creates the fragment lazily and keeps it in a static field, so every caller gets the same
	 * fragment, along with its cached view and loaded rows.
	 */
	public static NoReceiveOrdersFragment getInstant(){
		if(instance==null)instance=new NoReceiveOrdersFragment();
		return instance;
	}

	/**
	 * The adapter is built on this exact list, so it is only ever changed in place with clear and
	 * addAll, never reassigned.
	 */
	private List<OrderVo> orderList=new ArrayList<>();
	private View view;
	private PullToRefreshListView pull_listview;
	private RelativeLayout notdata;
	MyOrderAdapter orderAdapter;//list分页适配
	/**
	 * Number of the last page requested. Pull-up raises it before requesting and requestError
	 * lowers it again; for example, a failed pull-up from page 2 asks for 3 and then drops back to
	 * 2.
	 */
	public int curPage=1;//页数
	/**
	 * While true, the next successful response replaces orderList instead of appending to it.
	 * refreshListUI clears it after one use.
	 */
	private boolean isFirst=true;
	/**
	 * True from onResume until onPause. reflash only notifies the adapter while it is set.
	 */
	private boolean isResume=false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and wired only once and then reused, so the listeners and the
		// adapter are not attached a second time.
		if(view==null){
			view =inflater.inflate(R.layout.fragment_allorders,null);
			
			initViewAndData();
		}
		ViewGroup	parent=(ViewGroup) view.getParent();
		// The cached view may still sit in its previous parent and could not be returned again
		// while it does. Note that this call clears every child of that old parent, not only this
		// view.
		if(parent!=null){
			parent.removeAllViewsInLayout();
		}

		// A reload happens only when nothing is loaded yet or when isReflash is set; its page 1
		// replaces the rows. Either load serves the flag, so onResume does not load page 1 again.
		if(orderList!=null&&orderList.size()!=0){
			if(isReflash){
				curPage=1;
				isFirst=true;
				loadOrderList(1);
			}
		}else{
			curPage=1;
			loadOrderList(1);
		}
		isReflash=false;
		return view;
	}
	/**
	 * Writes the static flag, so the next onCreateView or onResume reloads page 1.
	 */
	public void setRefresh(boolean refresh){
		isReflash =refresh;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set before reflash runs, so that call passes the isResume check.
		isResume=true;
		// Rows that came while the fragment was paused are shown now.
		reflash();
		// Handles a flag set after onCreateView has already run and cleared it.
		if(isReflash){
			isReflash =false;
			isFirst=true;
			curPage=1;
			loadOrderList(1);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isResume=false;
	}

	/**初始化界面组件*/
	private void  initViewAndData(){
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
		
		notdata= (RelativeLayout) view.findViewById(R.id.layout_notdata);
		notdata.setOnClickListener(this);
		pull_listview= (PullToRefreshListView) view.findViewById(R.id.pull_listview);
		orderAdapter=new MyOrderAdapter(mContext,orderList);
		pull_listview.setAdapter(orderAdapter);
		// Pull-down restarts at page 1 without any filter. Pull-up fetches the next page using the
		// same filter order as the retry in onClick.
		pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				curPage=1;
				isFirst=true;
				loadOrderList(curPage);
				ll_search.setVisibility(View.GONE);
				// Safe to clear after the request, because loadOrderList reads none of the search
				// fields.
				clearSearchCondition();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				curPage++;
				// Filters are tried in a fixed order: service type, then time range, then phone.
				// The first one whose control is shown and whose value is non-empty wins; if none
				// matches, the plain list is used.
				if(tv_order_type.isShown() && !TextUtils.isEmpty(searchType)){
					WizardAPI.requestSearchOrder(mContext,curPage,null,searchType,null,null,"1",NoReceiveOrdersFragment.this);		
				}else if(ll_search_time.isShown() && !TextUtils.isEmpty(searchStartTime) && !TextUtils.isEmpty(searchEndTime)){
					WizardAPI.requestSearchOrder(mContext,curPage,null,null,searchStartTime,searchEndTime,"1",NoReceiveOrdersFragment.this);		
				}else if(et_search_phone.isShown()&& !TextUtils.isEmpty(searchPhone)){
					WizardAPI.requestSearchOrder(mContext,curPage,searchPhone,null,null,null,"1",NoReceiveOrdersFragment.this);		
				}else{					
					loadOrderList(curPage);
				}
			}
		});
		pull_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				// The list position is one ahead of the orderList index, so position 1 is
				// orderList.get(0). Codes 0001, 0002 and 0040 pick the contact, repair and polling
				// screens.
				if ("0001".equals(orderList.get(position-1).getServiceCode())){
					intent.setClass(getActivity(),ContactTypeOrderActivity.class);
					intent.putExtra("title", "联系物业");
				}else if("0002".equals(orderList.get(position-1).getServiceCode())){
					intent.setClass(getActivity(),RepairTypeOrderActivity.class);
					intent.putExtra("title", "维修服务");
				}else if("0040".equals(orderList.get(position-1).getServiceCode())){
					intent.setClass(getActivity(),PollingActivity.class);
					intent.putExtra("title", "巡更服务");
				}

				intent.putExtra("status","未接单");
				intent.putExtra("noreceive","noreceive");
				// The key is spelled "forncode" exactly as written, so the receiving activity must
				// read that same key.
				intent.putExtra("forncode",orderList.get(position-1).getFormCode());
				intent.putExtra("orderid",orderList.get(position-1).getOrderId());
				// Another service code sets no class, and nothing is started.
				if(intent.getComponent()!=null){
					startActivityForResult(intent,1);
				}
			}
		});
	}
	
	
	/**显示筛选条件控件
	 * */
	public void showOrHide(){
		if(ll_search.isShown()){
			ll_search.setVisibility(View.GONE);
			clearSearchCondition();
			curPage=1;
			isFirst=true;
			loadOrderList(curPage);
		}else {
			ll_search.setVisibility(View.VISIBLE);
			tv_search_type.setText("订单类型");
			tv_order_type.setVisibility(View.VISIBLE);
			tv_order_type.setText("");
		}
	}
	
	/**清除搜索条件
	 * */
	public void clearSearchCondition(){
		// Pagination and retry only apply a filter whose string is non-empty, so once these
		// strings are cleared they fall back to the plain list.
		TextView tvStartTime =(TextView) ll_search_time.findViewById(R.id.tv_start_time);
		TextView tvEndTime =(TextView) ll_search_time.findViewById(R.id.tv_end_time);
		et_search_phone.setText("");
		tv_order_type.setText("");
		tvStartTime.setText("");
		tvEndTime.setText("");
		searchEndTime="";
		searchStartTime="";
		searchType="";
		searchPhone="";
	}
	
	PopupWindow pullPopWindow;
	/**
	 * One popup is reused for both dropdowns, sized to the width of the anchor. Calling this while
	 * the popup is open closes it instead. The list adapter is created on first use; after that
	 * only its items and tag are swapped. itemClickListener reads the tag to tell which dropdown a
	 * pick came from.
	 */
	private void showSpinnerPopWindow(View view,List<Object> spinnerList,String currentTag){
		int width =view.getWidth();
		if(pullPopWindow==null){
		    View popview =getActivity().getLayoutInflater().inflate(R.layout.select_spinner_list,null);
			
			pullPopWindow=new PopupWindow(popview,width,ViewGroup.LayoutParams.WRAP_CONTENT);
			pullPopWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
			pullPopWindow.setFocusable(true);
			pullPopWindow.setOutsideTouchable(true);
		}
		pullPopWindow.setWidth(width);
		if(!pullPopWindow.isShowing()){
			pullPopWindow.showAsDropDown(view,0,0);
		}else{
			pullPopWindow.dismiss();
		}
		ListView listView =(ListView) pullPopWindow.getContentView().findViewById(R.id.lv_spinner_list);
		SpinnerAdapter spinnerAdapter = (SpinnerAdapter)listView.getAdapter();
		if(spinnerAdapter ==null){
			SpinnerAdapter newAdapter = new SpinnerAdapter(spinnerList,getActivity(),currentTag);
			newAdapter.setCurrentTag(currentTag);
			listView.setAdapter(newAdapter);
			listView.setOnItemClickListener(itemClickListener);	
		}else{
			spinnerAdapter.setCurrentTag(currentTag);
			spinnerAdapter.setObjList(spinnerList);
			spinnerAdapter.notifyDataSetChanged();
		}

	}
	
	AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The popup is closed on every pick, whichever dropdown it came from.
			Adapter adapter = parent.getAdapter();
			pullPopWindow.dismiss();
			if(adapter instanceof SpinnerAdapter){
				SpinnerAdapter spinnerAdapter =(SpinnerAdapter) parent.getAdapter();
				/*设置标签筛选*/
				if("labelSearchTag".equals(spinnerAdapter.getCurrentTag()))
				{
					tv_search_type.setText(spinnerAdapter.getItem(position).toString());
					View parentPhone = (View)et_search_phone.getParent();
					// Positions follow the label order built in onClick: 0 is service type, 1 is
					// time and 2 is phone. Switching only changes which input is visible and sends
					// no request. The phone field's parent is hidden and shown along with it.
					switch (position) {
					case 0:/*订单类型筛选*/
						tv_order_type.setVisibility(View.VISIBLE);
						et_search_phone.setVisibility(View.GONE);
						parentPhone.setVisibility(View.GONE);
						ll_search_time.setVisibility(View.GONE);
						break;
					case 1:/*显示时间筛选*/
						tv_order_type.setVisibility(View.GONE);
						et_search_phone.setVisibility(View.GONE);
						parentPhone.setVisibility(View.GONE);
						ll_search_time.setVisibility(View.VISIBLE);
						break;
					case 2:/*手机号码筛选*/
						tv_order_type.setVisibility(View.GONE);
						et_search_phone.setVisibility(View.VISIBLE);
						parentPhone.setVisibility(View.VISIBLE);
						ll_search_time.setVisibility(View.GONE);
						break;
					}
					
				}else if("serviceSearchTag".equals(spinnerAdapter.getCurrentTag())){/*服务类型筛选*/
					// Items in this dropdown come from the activity's services list, so each one
					// is a ServiceVo. Its code becomes searchType, which later pull-ups reuse.
					List<Object> objList = spinnerAdapter.getObjList();
					ServiceVo serviceVo =(ServiceVo)objList.get(position);
					tv_order_type.setText(serviceVo.getServiceName());
					searchType=serviceVo.getServiceCode();
					curPage=1;
					isFirst=true;
					WizardAPI.requestSearchOrder(mContext, 1, null, serviceVo.getServiceCode(), null, null, "1", NoReceiveOrdersFragment.this);
				}
			}
		}
	};

	/**获取我的订单列表数据 
	 * */
	public void loadOrderList(int page){
		// The page size is fixed at 10. Both numbers are sent as strings, together with the
		// session's community, small-community, company-user and user ids.
		WizardAPI.requestNoReceivedOrderList(mContext, String.valueOf(page), String.valueOf(10),
				mSession.getCommunityCode(),mSession.getSmallCommunityCode(),mSession.getCompanyUserId(),mSession.getUserId(), this);
	}

	@Override
	public void requestSuccess(JSONObject result, int action) {
		super.requestSuccess(result, action);
		// Re-enables the no-data layout that a tap on it disabled, so one tap sends one request
		// until a response arrives; requestError does the same.
		notdata.setClickable(true);
		notdata.setEnabled(true);
		// A result of "0" is handled as success. An empty list on page 1 switches to the no-data
		// layout; an empty list on a later page only ends the refresh and shows a toast.
		if("0".equals(result.optString("result"))){
			JSONArray jsonArray=result.optJSONArray("list");
			if(jsonArray.length()==0&&curPage==1){
				pull_listview.setVisibility(View.GONE);
				notdata.setVisibility(View.VISIBLE);
			}else if(jsonArray.length()==0&&curPage>1){
				pull_listview.onRefreshComplete();
				ToastUtils.showToast(mContext,"已经到底了");
			}else{
				pull_listview.setVisibility(View.VISIBLE);
				// Once rows are shown, both pull directions are enabled.
				pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
				notdata.setVisibility(View.GONE);
				refreshListUI(jsonArray.toString());
			}
		}else{
			pull_listview.onRefreshComplete();
			try {
				// If the response has no "message", getString throws before the views change, so
				// the list stays as it was.
				ToastUtils.showToast(mContext,result.getString("message"));
				pull_listview.setVisibility(View.GONE);
				notdata.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**刷新页面
	 * */
	public void refreshListUI(String json){
		// For example, with 10 rows held and isFirst true, 10 new rows leave 10 in the list; the
		// next page then appends to make 20.
		if (isFirst){
			isFirst=false;
			orderList.clear();
			}
		orderList.addAll(GsonUtil.getArrayList(json,OrderVo.class));
		reflash();
	}

	private void reflash(){
		// orderList is always updated, but the adapter is only notified while the fragment is
		// resumed and its activity is alive; onResume catches up.
		if(orderAdapter!=null&&getActivity()!=null&&!getActivity().isFinishing()&&isResume){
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
		if(curPage>1){
			curPage--;
		}
		notdata.setClickable(true);
		notdata.setEnabled(true);
		pull_listview.onRefreshComplete();
		pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
	}
	
	
	/**
	 * Each string is set when its search is issued: the phone on the search button, the type on a
	 * dropdown pick, the times in the dialog callback. An empty string means that filter is not in
	 * use.
	 */
	String searchPhone="";
	String searchType="";
	String searchStartTime="";
	String searchEndTime="";
	
	
	@Override
	public void onClick(View v) {
		// The host must be a WorkBenchActivity. The cast runs on every click; the activity
		// supplies the services list and the time dialog.
		WorkBenchActivity activity =(WorkBenchActivity)getActivity();
		super.onClick(v);
		switch (v.getId()){
			case R.id.ibtn_search_phone:
                searchPhone = et_search_phone.getText().toString();
                curPage = 1;
                isFirst = true;
                // The phone search sends whatever text is in the field, even when it is empty.
                WizardAPI.requestSearchOrder(mContext, 1, searchPhone, null, null, null, "1", NoReceiveOrdersFragment.this);
                Util.colseVirtualKeyboard(getActivity());
                break;
			case R.id.tv_search_type:
				List<Object>labelSearchList =new ArrayList<>();
				// The order of these labels fixes the positions that the switch in
				// itemClickListener handles.
				String[] mItems = new String[] {"订单类型", "　时间　","手机号码"};
				for (int i = 0; i < mItems.length; i++) {
					labelSearchList.add(mItems[i]);
				}
				showSpinnerPopWindow(v,labelSearchList,"labelSearchTag");
				break;
			case R.id.tv_order_type:
				List<Object>tempList =new ArrayList<>();
				// Copied into a List<Object> for the shared SpinnerAdapter; itemClickListener
				// casts the items back to ServiceVo.
				tempList.addAll(activity.services);
				showSpinnerPopWindow(v,tempList,"serviceSearchTag");
				break;
			case R.id.layout_notdata:
				notdata.setClickable(false);
				notdata.setEnabled(false);
				// Retries start again at page 1, their rows in place of those kept, and use the
				// same filter order as paging.
				curPage=1;
				isFirst=true;
				if(tv_order_type.isShown() &&  !TextUtils.isEmpty(searchType)){
					WizardAPI.requestSearchOrder(mContext,curPage,null,searchType,null,null,"1",NoReceiveOrdersFragment.this);		
				}else if(ll_search_time.isShown() &&  !TextUtils.isEmpty(searchStartTime) && !TextUtils.isEmpty(searchEndTime)){
					WizardAPI.requestSearchOrder(mContext,curPage,null,null,searchStartTime,searchEndTime,"1",NoReceiveOrdersFragment.this);		
				}else if(et_search_phone.isShown()&& !TextUtils.isEmpty(searchPhone)){
					WizardAPI.requestSearchOrder(mContext,curPage,searchPhone,null,null,null,"1",NoReceiveOrdersFragment.this);		
				}else{					
					// With no usable filter, this behaves like pull-down: plain page 1, the bar
					// hidden and all conditions cleared.
					loadOrderList(1);
					ll_search.setVisibility(View.GONE);
					clearSearchCondition();
				}
				break;
			case R.id.ll_search_time:
				final TextView tvStartTime =(TextView) ll_search_time.findViewById(R.id.tv_start_time);
				final TextView tvEndTime =(TextView) ll_search_time.findViewById(R.id.tv_end_time);
				// The dialog opens with the times currently displayed. Its callback stores the new
				// range, shows it and searches from page 1.
				activity.showTimeSearchDialog(tvStartTime.getText().toString(),tvEndTime.getText().toString(), new WorkBenchActivity.TimeSearchCallback() {
					@Override
					public void callBack(String startTime,String endTime){
						searchStartTime=startTime;
						searchEndTime= endTime;
						if(tvStartTime!=null){
							tvStartTime.setText(startTime);
						}
						if(tvEndTime!=null){
							tvEndTime.setText(endTime);
						}
						curPage=1;
						isFirst=true;
						WizardAPI.requestSearchOrder(mContext,curPage,null,null,startTime,endTime,"1",NoReceiveOrdersFragment.this);		
					}
				});
				break;

		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// If this same instance is shown again with its cached view, onCreateView finds orderList
		// empty and loads page 1.
		orderList.clear();
		ll_search.setVisibility(View.GONE);
		clearSearchCondition();
	}
}
