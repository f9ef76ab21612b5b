package com.syralio.ling.cloudproperty.orders.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.orders.adapter.OrderAdapter;
import com.syralio.ling.cloudproperty.orders.adapter.SpinnerAdapter;
import com.syralio.ling.cloudproperty.util.AppUtil;
import com.syralio.ling.cloudproperty.util.LogUtil;
import com.syralio.ling.cloudproperty.volley.RequestManager;
import com.syralio.ling.cloudproperty.vo.LoadInfoVo;
import com.syralio.ling.cloudproperty.vo.OrderVo;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待接单订单页面
 */
public class NotreceiveOrdersFragment extends Fragment implements View.OnClickListener{

	private static NotreceiveOrdersFragment instance;
	
	private View rootView;
	
	OrderAdapter adapter;

	List<OrderVo> orders;
	
	PullToRefreshListView listView;
	
	TextView searchTypeText;
	TextView orderTypeText;
	EditText phoneEdit;
	LinearLayout timeLayout;
	static LinearLayout searchLayout;
	
	public int pageIndex;
	public int pageCount;
	String searchPhone = "";
	String startDate = "";
	String endDate = "";
	String serviceFilter = "";

	public boolean needRefresh = false;
	
	private FrameLayout noReceiveBadge;
	private TextView noReceiveText;
	
	private FrameLayout noDistributeBadge;
	private TextView noDistributeText;
	
	/**
	 * Shows the badge only when the count parses above zero, capping the text at "99+". For
	 * example, "150" shows "99+", "7" shows "7", and "" or "0" hides the badge. A non-numeric
	 * value throws NumberFormatException from Integer.valueOf.
	 */
	private void setBadge(String originValue, FrameLayout badge, TextView text){
		if(!TextUtils.isEmpty(originValue) && (Integer.valueOf(originValue) > 0)){
			badge.setVisibility(View.VISIBLE);
			if(Integer.valueOf(originValue) > 99){
				text.setText("99+");
			}else{
				text.setText(originValue);
			}
		}else{
			badge.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reads both counts from the response object as strings, so a missing key gives an empty
	 * string and hides that badge.
	 */
	private void updateBadges(JSONObject res){
		setBadge(res.optString("noDistributeNum"), noDistributeBadge, noDistributeText);
		setBadge(res.optString("noReceiveNum"), noReceiveBadge, noReceiveText);
	}
	
	private void initViews(){
		
		// searchLayout is static, so it holds the layout from whichever instance last ran
		// initViews.
		searchLayout = (LinearLayout) rootView.findViewById(R.id.ll_search);
		searchTypeText = (TextView) rootView.findViewById(R.id.tv_search_type);
		phoneEdit = (EditText) rootView.findViewById(R.id.et_search_phone);
		orderTypeText = (TextView) rootView.findViewById(R.id.tv_order_type);
		timeLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_time);
		phoneEdit.setOnEditorActionListener(editorActionListener);
		
		searchTypeText.setOnClickListener(this);
		orderTypeText.setOnClickListener(this);
		rootView.findViewById(R.id.ibtn_search_phone).setOnClickListener(this);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_listview);
		adapter = new OrderAdapter(getActivity(), orders);
		listView.setAdapter(adapter);
		// Item taps and pull-to-refresh are handled by listener objects that hold this fragment.
		listView.setOnItemClickListener(new OrderItemClickListener(this));
		
		timeLayout.setOnClickListener(this);
		phoneEdit.setOnEditorActionListener(editorActionListener);
		
		// Requests page 1 as soon as the views are bound, before the refresh listener is attached.
		loadOrders(1);
		
		listView.setOnRefreshListener(new OrderRefreshListener(this));
	}
	
	
	/**
	 * 查询待派单工单
	 * @param pageIndex
	 */
	public void loadOrders(int pageIndex ){
		StringBuilder urlSb = new StringBuilder();
		urlSb.append(AppUtil.getServerUrl(getActivity())).append("/mobileInterface/property/management/propertyOrderList");
		String url = urlSb.toString();
		JSONObject param = new JSONObject();
		try {
			// Page values are sent as strings: curPage is the requested page and pageSize is
			// always "10".
			param.put("curPage", String.valueOf(pageIndex));
			param.put("pageSize", String.valueOf(10));
			param.put("accepectStatus", "0");
			param.put("serviceStatus", "1");
			param.put("communityCode", LoadInfoVo.getInstance().getCommunityCode());
			param.put("smallCommunityCode", LoadInfoVo.getInstance().getSmallCommunityCode());
			param.put("companyUserId", LoadInfoVo.getInstance().getCompanyUserId());
			param.put("userId", LoadInfoVo.getInstance().getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.debug("URL:"+url+",param:"+param.toString());
		// createSuccessListener ignores its argument, so this load and searchOrders share one
		// listener type.
		JsonObjectRequest request = new JsonObjectRequest(
				Request.Method.POST, url, param, createSuccessListener(9999), createErrorListener());
		// Each request gets a 5000 ms timeout and one retry, using Volley's default backoff
		// multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestManager.addRequest(request, this);

	}
	
	
	 /**
	  * 筛选查询待派单工单
	  * @param pageIndex
	  * @param type 搜索的订单类型
	  * @param startDate 起始时间
	  * @param endDate 结束时间
	  * @param phone 电话号码
	  */
	public void searchOrders(int pageIndex, String type, String startDate, String endDate,
			String phone ){
		StringBuilder urlSb = new StringBuilder();
		urlSb.append(AppUtil.getServerUrl(getActivity())).append("/mobileInterface/property/management/searchPropertyOrderList");
		String url = urlSb.toString();
		JSONObject param = new JSONObject();
		try {
			param.put("curPage", String.valueOf(pageIndex));
			param.put("pageSize", String.valueOf(10));
			param.put("communityCode", LoadInfoVo.getInstance().getCommunityCode());
			param.put("smallCommunityCode", LoadInfoVo.getInstance().getSmallCommunityCode());
			param.put("companyUserId", LoadInfoVo.getInstance().getCompanyUserId());
			param.put("userId", LoadInfoVo.getInstance().getUserId());
			param.put("accepectStatus", "0");
			param.put("serviceStatus", "1");  
			
			// Each filter is added only if its input is currently shown. The search type popup
			// decides which of the phone, order type and time inputs is visible.
			if(phoneEdit.isShown()){
				param.put("phoneNumber", phone);
			}
			if(orderTypeText.isShown()){
				param.put("orderType", type);
			}
			
			if(timeLayout.isShown()){
				param.put("beginDate", startDate);
				// The end date gets " 23:59:59" appended so that orders from the whole last day
				// are included.
				param.put("endDate", endDate+" 23:59:59");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.debug("URL:"+url+",param:"+param.toString());
		JsonObjectRequest request = new JsonObjectRequest(
				Request.Method.POST, url, param, createSuccessListener(8888), createErrorListener());
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestManager.addRequest(request, this);

	}
	
	
	public void setOrders(List<OrderVo> os){
		// An unfiltered first page replaces the list and sets the adapter again. Any other page,
		// or any filtered result, is appended. For example, 10 orders plus a page of 10 gives 20
		// rows.
		if(pageIndex == 1 && !hasFilter){
			orders = os;
			adapter.setData(orders);
			listView.setAdapter(adapter);
		}else{
			if(orders == null){
				orders = new ArrayList<OrderVo>();
			}
			if(os != null){
				orders.addAll(os);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	public static NotreceiveOrdersFragment getInstance(){
		if(null == instance){
			instance = new NotreceiveOrdersFragment();
		}
		return instance;
	}
	
	/**
	 * Clears the shared reference, so the next getInstance call builds a new fragment.
	 */
	public void clearInstance(){
		instance = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The root view is inflated and initialised only once, so a view recreation returns the
		// same view tree.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_notorders, null);
			initViews();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		
		// A view can have only one parent, so the kept root is detached from its previous
		// container before it is returned again.
		if(parent != null){
			parent.removeAllViewsInLayout();
		}
		
		// Loads page 1 when nothing is loaded yet, or when another screen has set needRefresh;
		// otherwise the kept list is shown as it is.
		if(orders == null || orders.size() == 0){
			pageIndex = 1;
			loadOrders(1);
		}else{
			if(needRefresh){
				pageIndex = 1;
				loadOrders(1);
			}
		}
		
		return rootView;
	}
	
	
	private Response.Listener<JSONObject> createSuccessListener(int method){
		return new OrderListResponseListener(this);
	}
	
	protected Response.ErrorListener createErrorListener(){
		return new OrderErrorListener(this);
	}
	
	
	PopupWindow popupWindow;
	String[] searchLabels = new String[]{"订单类型", "时间","手机号码"};
	
	/**
	 * The popup is created once with the trigger's width and resized on each call. Each call
	 * toggles it open or closed. The list adapter is also reused, and its tag tells the shared
	 * item listener whether the items are search labels or services.
	 */
	private void showFilterPopup(View trigger, List<Object> items, String tag ){
		int w = trigger.getWidth();
		if(popupWindow == null){
			View view = getActivity().getLayoutInflater().inflate(R.layout.select_spinner_list, null);
			popupWindow = new PopupWindow(view, w, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));  
			popupWindow.setFocusable(true);  
			popupWindow.setOutsideTouchable(true);  
		}
		popupWindow.setWidth(w);
		if(!popupWindow.isShowing()){
			popupWindow.showAsDropDown(trigger, 0, 0);
		}else{
			popupWindow.dismiss();
		}
		ListView listView = (ListView) popupWindow.getContentView().findViewById(R.id.lv_spinner_list);
		SpinnerAdapter adapter = (SpinnerAdapter) listView.getAdapter();
		if(adapter == null){
			adapter = new SpinnerAdapter(items, getActivity(), tag);
			adapter.setTag(tag);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
		}else{
			adapter.setTag(tag);
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onClick(View v) {
		// The host activity must be a WorkBenchActivity, since it supplies the labels, the
		// services and the time dialog.
		WorkBenchActivity activity = (WorkBenchActivity) getActivity();
		switch(v.getId()){
		case R.id.tv_search_type:
			showFilterPopup(v, activity.tabLabels, "labelSearchTag");
			break;
		case R.id.tv_order_type:
			// Copies the activity's services into a List<Object> because the popup takes generic
			// items.
			List<Object> items = new ArrayList<>();
			items.addAll(activity.services);
			showFilterPopup(v, items, "serviceSearchTag");
			break;
		case R.id.ibtn_search_phone:
			searchPhone = phoneEdit.getText().toString();
			pageIndex = 1;
			// A phone search starts again at page 1, with no order type or date arguments.
			searchOrders(1, null, null, null, searchPhone);
			AppUtil.hideKeyboard(getActivity());
			break;
		case R.id.ll_search_time:
			TextView startTv = (TextView) timeLayout.findViewById(R.id.tv_start_time);
			TextView endTv = (TextView) timeLayout.findViewById(R.id.tv_end_time);
			// The dialog opens with the currently shown start and end times, and TimeRangeListener
			// receives the chosen range.
			activity.showTimeSearchDialog(startTv.getText().toString(), 
					endTv.getText().toString(), new TimeRangeListener(this));
			break;
		}
		
	}
	
	
	/**
	 * Read by setOrders: while true, every result is appended instead of replacing the list.
	 */
	boolean hasFilter = false;
	
	AdapterView.OnItemClickListener itemClickListener = new SpinnerItemClickListener(this);
	

	/**
	 * 软键盘输入完成后的操作处理
	 */
	TextView.OnEditorActionListener editorActionListener = new PhoneEditorActionListener(this);
	
	@Override
	public void onResume(){
		super.onResume();
		// Applies the same reload rule as onCreateView each time the fragment resumes.
		if(orders == null || orders.size() == 0){
			pageIndex = 1;
			loadOrders(1);
		}else{
			if(needRefresh){
				pageIndex = 1;
				loadOrders(1);
			}
		}
	}
	
	
}
