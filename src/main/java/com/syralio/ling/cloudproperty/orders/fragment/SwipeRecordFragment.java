/*
 * Shows a pull-to-refresh list of card-swipe records loaded page by page from a server endpoint,
 * optionally filtered by card number, building or room. The lifecycle callbacks and the search
 * controls build a URL with requestPage or requestPageWithFilter, and sendRequest posts it through
 * Volley. updateRecords then merges a page of results, using the page and loadingMore fields to
 * decide between replacing and appending. searchType is picked through the popup spinner and
 * chooses the query key, with -1 meaning no filter. getInstance hands out one shared instance,
 * whose root view is inflated once and reused.
 */
package com.syralio.ling.cloudproperty.orders.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.orders.adapter.SpinnerAdapter;
import com.syralio.ling.cloudproperty.setting.SwipeRecordAdapter;
import com.syralio.ling.cloudproperty.util.LogUtil;
import com.syralio.ling.cloudproperty.volley.RequestManager;
import com.syralio.ling.cloudproperty.volley.WizardAPI;
import com.syralio.ling.cloudproperty.vo.LoadInfoVo;
import com.syralio.ling.cloudproperty.setting.SwipeVo;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 刷卡记录
 * 
 */
public class SwipeRecordFragment extends Fragment implements View.OnClickListener {
	/**
	 * The one shared instance. getInstance creates it on the first call and returns the same
	 * object afterwards, so fields such as records and page keep their values between uses.
	 */
	private static SwipeRecordFragment instance;
	TextView emptyView;
	PullToRefreshListView listView;
	PopupWindow spinnerPopup;
	SwipeRecordAdapter recordAdapter;
	/**
	 * Every search or reset path sets this to 1 before it requests, and updateRecords treats 1
	 * (when not loading more) as "replace the list".
	 */
	public int page;
	public int pageCount;
	/**
	 * When true, onCreateView and onResume query again even if records are already loaded;
	 * otherwise they query only while the list is null or empty.
	 */
	public boolean autoSearch = false;
	boolean loadingMore = false;
	String keyword = "";
	List<SwipeVo> records;
	String searchValue = "";//临时搜索
	TextView searchTypeText, searchEdit;
	/**
	 * Index into searchTypeLabels: 0 is card, 1 is building, 2 is room, and -1 means no filter.
	 * searchRecords and onClick pick the query key from it.
	 */
	int searchType = -1;
	boolean searching = false;
	/**
	 * Static, so it is shared by every instance; initViews assigns it again each time a root view
	 * is inflated.
	 */
	static LinearLayout searchLayout;
	private FrameLayout leftLayout,rightLayout;
	private TextView leftText,rightText;
	/**
	 * Labels padded with full-width spaces. toggleSearchBar writes the first label back as a
	 * literal, so the two must be changed together.
	 */
	String[] searchTypeLabels = { "　卡号　", "　楼栋　", "　房间　" };
	/**
	 * Filled from searchTypeLabels in onCreateView, which clears it first so repeated view
	 * creation does not duplicate entries.
	 */
	List<Object> searchTypeItems = new ArrayList<Object>();
	AdapterView.OnItemClickListener itemClickListener = new SpinnerItemClickListener(this);
	private View rootView;
	public static SwipeRecordFragment getInstance() {
		if (instance == null) {
			instance = new SwipeRecordFragment();
		}
		return instance;
	}

	/*
	 * 显示下拉选择框
	 */
	private void showSpinnerPopup(View v, List<Object> list, String tag) {
		// The popup is created only once, but its width is read from the anchor on every call so
		// it matches the view it drops under.
		int width = v.getWidth();
		if (spinnerPopup == null) {
			View contentView = getActivity().getLayoutInflater().inflate(R.layout.select_spinner_list, null);
			spinnerPopup = new PopupWindow(contentView, width, LayoutParams.WRAP_CONTENT);
			spinnerPopup.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
			spinnerPopup.setFocusable(true);
			spinnerPopup.setOutsideTouchable(true);
		}

		spinnerPopup.setWidth(width);

		// The same call toggles the popup: it opens when hidden and dismisses when showing. The
		// adapter below is refreshed in both cases.
		if (!spinnerPopup.isShowing()) {
			spinnerPopup.showAsDropDown(v, 0, 0);
		} else {
			spinnerPopup.dismiss();
		}

		ListView lv = (ListView) spinnerPopup.getContentView().findViewById(R.id.lv_spinner_list);

		SpinnerAdapter adapter = (SpinnerAdapter) lv.getAdapter();

		// The first open builds the adapter and attaches the shared item listener. Later opens
		// reuse that adapter and swap in the new list and tag.
		if (adapter == null) {
			adapter = new SpinnerAdapter(list, getActivity(), tag);
			adapter.setCurrentTag(tag);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(itemClickListener);
		} else {
			adapter.setCurrentTag(tag);
			adapter.setObjList(list);
			adapter.notifyDataSetChanged();
		}
	}

	private Response.Listener<JSONObject> createSuccessListener(final int curpage) {
		return new RecordsResponseListener(this);
	}

	private void initViews() {
		searchLayout=(LinearLayout)rootView.findViewById(R.id.ll_search);
		searchTypeText = (TextView)rootView.findViewById(R.id.tv_search_type);
		searchEdit = (TextView)rootView.findViewById(R.id.et_swipe_type);
		searchTypeText.setOnClickListener(this);
		rootView.findViewById(R.id.ibtn_search).setOnClickListener(this);
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		listView = (PullToRefreshListView)rootView.findViewById(R.id.pull_listview);
		recordAdapter = new SwipeRecordAdapter(getActivity(), records);
		listView.setAdapter(recordAdapter);
		emptyView = (TextView)rootView.findViewById(R.id.tv_empty);
		listView.setEmptyView(emptyView);
		// BOTH enables pull-down refresh and pull-up loading.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new RecordsRefreshListener(this));
		listView.setOnItemClickListener(new RecordItemClickListener(this));
	}

	/**
	 * Builds e.g.
	 * "<WizardAPI.baseUrl2>/checkinRecord.php?cmd=getcheckinlist&curpage=2&area_number=<code>&random=<millis>";
	 * the timestamp makes every request URL distinct.
	 */
	public void requestPage(int curpage) {
		String path = WizardAPI.baseUrl2 + "/checkinRecord.php?cmd=getcheckinlist";
		String url = path + "&curpage=" + String.valueOf(curpage) + "&area_number=" + LoadInfoVo.getInstance().getSmallCommunityCode() + "&random=" + new Date().getTime();
		sendRequest(curpage, url);
	}
	public void sendRequest(int curpage, String url) {

		JSONObject jsonObject = new JSONObject();
		LogUtil.log("URL:" + url + "\nparam:" + jsonObject.toString());
		// The JSON body is empty; all parameters travel in the URL query string.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, createSuccessListener(9999), createErrorListener());
		// 5000 ms timeout, one retry, default backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The request is queued with this fragment as its tag.
		RequestManager.addRequest(request, this);
	}
	public void requestPageWithFilter(int curpage, String key, String keyword) {
		String path = WizardAPI.baseUrl2 + "/checkinRecord.php?cmd=getcheckinlist";
		String url = path + "&curpage=" + String.valueOf(curpage) + "&area_number=" + LoadInfoVo.getInstance().getSmallCommunityCode() + "&random=" + new Date().getTime();
		// The filter is appended only when both key and keyword are non-empty, so a null key
		// (searchType -1) gives an unfiltered query. Example: key "room_code" with keyword "101"
		// adds "&room_code=101"; Uri.encode escapes spaces and reserved characters.
		if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(key)) {
			url += "&" + key + "=" + Uri.encode(keyword);
		}
		sendRequest(curpage, url);
	}
	public void setHeaderViews(FrameLayout fg,FrameLayout fl,TextView tv,TextView rv){
		leftLayout=fg;
		rightLayout=fl;
		leftText=tv;
		rightText=rv;
	}
	/**
	 * A first page that is not a load-more replaces the list and re-sets the adapter. Any other
	 * page is appended; null data is skipped and the list is created and given to the adapter if
	 * it is missing.
	 */
	public void updateRecords(List<SwipeVo> datas) {
		// Example: on page 2 with 10 records held, 10 new records make 20. On page 1 without
		// loadingMore, the new list alone is shown, even when it is null.
		if (page == 1 && !loadingMore) {
			records = datas;
			recordAdapter.setData(records);
			listView.setAdapter(recordAdapter);
		} else {
			if (records == null)
				records = new ArrayList<SwipeVo>();
			if(datas != null)
				records.addAll(datas);
			recordAdapter.setData(records);
		}
	}
	public void searchRecords() {
		String searchValue=searchEdit.getText().toString();
		// A filtered query needs a chosen type and non-empty text; otherwise page 1 is reloaded
		// unfiltered. A searchType outside 0–2 leaves key null, which also gives an unfiltered
		// request.
		if (searchType != -1 && !TextUtils.isEmpty(searchValue)) {
			String key = null;
			if (searchType == 0) {
				key = "card_uid";
			} else if (searchType == 1) {
				key = "sip_number";
			} else if (searchType == 2) {
				key = "room_code";
			}
			page = 1;
			requestPageWithFilter(1, key, searchValue);
			// searching is set true only here and cleared in toggleSearchBar.
			searching = true;
		} else {
			page = 1;
			requestPage(1);
		}
	}
	protected Response.ErrorListener createErrorListener() {
		return new RecordsErrorListener(this);
	}
	public void toggleSearchBar(){
		
		// Hiding the bar also drops the filter: it clears the text, reloads page 1 unfiltered and
		// resets searchType to -1. Showing the bar defaults to card-number search with empty
		// input.
		if(searchLayout.isShown()){
			searchLayout.setVisibility(View.GONE);
			//搜刷新状态
			clearSearch();
			page = 1;
			requestPage(page);
			searching = false;
			searchType=-1;
		}else{
			searchLayout.setVisibility(View.VISIBLE);
			searchTypeText.setText("　卡号　");
			searchType=0;
			searchEdit.setVisibility(View.VISIBLE);
			searchEdit.setText("");
		}
	}
	public void clearSearch(){
		searchEdit.setText("");
		searchValue="";
		keyword="";
	}
	
	@Override
	public void onClick(View v) {
		WorkBenchActivity activity=(WorkBenchActivity) getActivity();
		switch (v.getId()) {
		case R.id.tv_search_type:
			showSpinnerPopup(v, searchTypeItems, "labelSearchTag");

			break;
			case R.id.ibtn_search:
				// With the input visible and text entered, page 1 is requested with the current
				// type's filter. With empty text the bar is toggled instead, which closes it if it
				// is open. Unlike searchRecords, this path does not set searching.
				String newValue=searchEdit.getText().toString();
				if(searchEdit.isShown()&&!TextUtils.isEmpty(newValue)){
					
					String key = null;
					if (searchType == 0) {
						key = "card_uid";
					} else if (searchType == 1) {
						key = "sip_number";
					} else if (searchType == 2) {
						key = "room_code";
					}
					page = 1;
					requestPageWithFilter(1, key, newValue);
				}else{
					if(TextUtils.isEmpty(newValue)){
						toggleSearchBar();
					}
				}
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		searchTypeItems.clear();
		for (int i = 0; i < searchTypeLabels.length; i++) {
			searchTypeItems.add(searchTypeLabels[i]);
		}
		// The view is inflated once per instance and reused. removeAllViewsInLayout empties the
		// previous parent of all its children, which detaches rootView so it can be returned
		// again; a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_swipe_record, null);
			initViews();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		// Loads when nothing is held or autoSearch is on. onResume runs the same check after the
		// view is created.
		if(records==null||records.size()==0){
			searchRecords();
		}else if(autoSearch){
			searchRecords();
		}
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(records==null||records.size()==0){
			searchRecords();
		}else if(autoSearch){
			searchRecords();
		}
	}
}
