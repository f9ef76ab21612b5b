/*
 * Shows completed orders as a paged pull-to-refresh list of ten rows a page, requested through
 * WizardAPI, with answers coming back to requestSuccess and requestError. A search bar switches
 * between order-type, time-range and phone-number filters. The chosen filter's value is kept in
 * the search fields and reused when a pull-up asks for the next page or the no-data view is
 * tapped. curPage and isFirst are shared by every request: setting isFirst before a page-1 request
 * makes the next successful page replace the rows rather than append to them.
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

/**
 * Every search request here passes "3" as its last argument, next to the filter values.
 */
public class CompleteOrdersFragment extends VolleyBaseFragment {
    /**
     * Inflated once and kept for the fragment's life, so a later onCreateView returns the same
     * view with its rows and search state.
     */
    private View view;
    private PullToRefreshListView pull_listview;
    /**
     * The same list object is handed to MyOrderAdapter, so it is only cleared and appended to in
     * place, never reassigned.
     */
    private List<OrderVo> orderList = new ArrayList<>();
    MyOrderAdapter orderAdapter;
    /**
     * Page of the most recent request. A pull-up raises it before asking, and requestError lowers
     * it again if that request fails.
     */
    public int curPage = 1;
    /**
     * When true, the next page parsed by refreshListUI clears orderList first and this flag turns
     * false, so later pages append.
     */
    private boolean isFirst = true;
    /**
     * Static and shared by every instance. It is set via setRefresh and consumed and cleared in
     * onCreateView or onResume.
     */
    public static boolean isReflash = false;
    /**
     * Created on the first spinner tap and reused for both the search-type and order-type lists.
     */
    PopupWindow pullPopWindow;
    private LinearLayout ll_search;
    private TextView tv_search_type;
    private EditText et_search_phone;
    private ImageButton ibtnSearchPhone;
    private TextView tv_order_type;
    private RelativeLayout notdata;
    private LinearLayout ll_search_time;
    private FrameLayout leftLayout, rightLayout;
    private TextView leftText, rightText;
    /**
     * True between onResume and onPause; reflash checks it before touching the adapter.
     */
    private boolean isResume = false;
    private static CompleteOrdersFragment instance;

    /**
     * Returns the same fragment once it exists, so its view, rows and page state carry over
     * between uses.
     */
    public static CompleteOrdersFragment getInstant(){
        if(instance == null){
            instance = new CompleteOrdersFragment();
        }
        return instance;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view=inflater.inflate(R.layout.fragment_allorders, null);
            initViewAndData();
        }

        // A view can have only one parent, and adding the kept view again while it is still
        // attached to its old container would throw.
        ViewGroup viewParent = (ViewGroup) view.getParent();
        if (viewParent!=null) {
            viewParent.removeAllViewsInLayout();
        }
        // An empty list always triggers a page-1 load. With rows already present, a reload happens
        // only when the shared isReflash flag is set, and its page 1 replaces the rows. Either
        // load serves the flag, so onResume does not load page 1 again.
        if (orderList == null || orderList.size() == 0) {
            curPage = 1;
            loadOrderList(curPage);
        }else {
            if (isReflash) {
                curPage = 1;
                isFirst = true;
                loadOrderList(curPage);
            }
        }
        isReflash = false;
        return view;
    }

    public void setRefresh(boolean refresh){
        isReflash = refresh;
    }

    /**
     * Stores the header views passed in by the host.
     */
    public void setHeaderViews(FrameLayout fg, FrameLayout fl, TextView tv, TextView rv) {
        leftLayout = fg;
        rightLayout = fl;
        leftText = tv;
        rightText = rv;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // Rows that came while the fragment was paused are shown now.
        reflash();
        if (isReflash) {
            isReflash = false;
            isFirst = true;
            curPage = 1;
            loadOrderList(curPage);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    /**
     * Registers this fragment as click listener for the four search controls and the no-data view;
     * onClick tells them apart by id.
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
        pull_listview = (PullToRefreshListView) view.findViewById(R.id.pull_listview);
        orderAdapter = new MyOrderAdapter(mContext, orderList);
        pull_listview.setAdapter(orderAdapter);
        pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull-down always returns to the unfiltered list. loadOrderList reads no search
                // fields, so clearing them after the request is sent does not change it.
                curPage=1;
                isFirst = true;
                loadOrderList(curPage);
                ll_search.setVisibility(View.GONE);
                clearSearchCondition();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The next page follows whichever filter control is visible and has a value. For
                // example, with the time row shown, both times set and curPage 1, this asks for
                // page 2 of that time range.
                curPage++;
                if (tv_order_type.isShown() && !TextUtils.isEmpty(searchType)) {
                    WizardAPI.requestSearchOrder(mContext,curPage,null, searchType,null,null,"3", CompleteOrdersFragment.this);
                } else if (ll_search_time.isShown() && !TextUtils.isEmpty(searchStartTime) && !TextUtils.isEmpty(searchEndTime)) {
                    WizardAPI.requestSearchOrder(mContext, curPage,null, null, searchStartTime, searchEndTime,"3", CompleteOrdersFragment.this);
                } else if (et_search_phone.isShown() && !TextUtils.isEmpty(searchPhone)) {
                    WizardAPI.requestSearchOrder(mContext, curPage,searchPhone,null, null, null,"3", CompleteOrdersFragment.this);
                } else {
                    loadOrderList(curPage);
                }
            }
        });
        pull_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转页面需要根据条目类型
                Intent intent = new Intent();
                // Positions include one leading header row, so position 1 maps to orderList index
                // 0.
                if ("0001".equals(orderList.get(position - 1).getServiceCode())) {
                    intent.setClass(getActivity(), ContactTypeOrderActivity.class);
                    intent.putExtra("title", "联系物业");
                }else if ("0002".equals(orderList.get(position - 1).getServiceCode())) {
                    intent.setClass(getActivity(), RepairTypeOrderActivity.class);
                    intent.putExtra("title", "维修服务");
                }else if ("0040".equals(orderList.get(position - 1).getServiceCode())) {
                    intent.setClass(getActivity(), PollingActivity.class);
                    intent.putExtra("title", "巡更服务");
                }

                // These extras go to every target. If the service code is not 0001, 0002 or 0040,
                // no class is set on the intent and nothing is started.
                intent.putExtra("status", "已完成");
                intent.putExtra("complete", "complete");
                intent.putExtra("forncode", orderList.get(position - 1).getFormCode());
                intent.putExtra("orderid", orderList.get(position - 1).getOrderId());
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Hiding the bar drops every filter and reloads page 1 unfiltered. Showing it starts in
     * order-type mode with no type chosen.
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
            //需要初始化
            tv_search_type.setText("订单类型");
            tv_order_type.setVisibility(View.VISIBLE);
            tv_order_type.setText("");
        }
    }

    /**
     * With all four stored values empty, pull-up and retry fall through to the unfiltered
     * loadOrderList.
     */
    public void clearSearchCondition() {
         TextView tvStartTime = (TextView) ll_search_time.findViewById(R.id.tv_start_time);
         TextView  tvEndTime = (TextView) ll_search_time.findViewById(R.id.tv_end_time);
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
     * currentTag records which list the shared popup shows, and itemClickListener reads it back to
     * decide what a pick means. The width follows the anchor each time, because both spinners
     * share one window.
     */
    private void showSpinnerPopWindow(View view, List<Object> spinnerList, String currentTag) {
        int width = view.getWidth();
        if (pullPopWindow == null) {
            View popview = getActivity().getLayoutInflater().inflate(R.layout.select_spinner_list, null);
            pullPopWindow = new PopupWindow(popview, width, LinearLayout.LayoutParams.WRAP_CONTENT);
            pullPopWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
            pullPopWindow.setFocusable(true);
            pullPopWindow.setOutsideTouchable(true);
        }
        pullPopWindow.setWidth(width);
        // Tapping the anchor while the popup is open closes it.
        if (!pullPopWindow.isShowing()) {
            pullPopWindow.showAsDropDown(view, 0, 0);
        } else {
            pullPopWindow.dismiss();
        }
        ListView listView = (ListView) pullPopWindow.getContentView().findViewById(R.id.lv_spinner_list);
        // After the first call the adapter already exists, so only its list and tag are swapped.
        SpinnerAdapter spinnerAdapter = (SpinnerAdapter) listView.getAdapter();
        if (spinnerAdapter == null) {
            SpinnerAdapter newAdapter = new SpinnerAdapter(spinnerList, getActivity(), currentTag);
            newAdapter.setCurrentTag(currentTag);
            listView.setAdapter(newAdapter);
            listView.setOnItemClickListener(itemClickListener);
        } else {
            spinnerAdapter.setCurrentTag(currentTag);
            spinnerAdapter.setObjList(spinnerList);
            spinnerAdapter.notifyDataSetChanged();
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Adapter adapter = parent.getAdapter();
            // The popup closes on every pick, whichever list it shows.
            pullPopWindow.dismiss();
            if (adapter instanceof SpinnerAdapter) {
                SpinnerAdapter spinnerAdapter = (SpinnerAdapter) parent.getAdapter();
                if ("labelSearchTag".equals(spinnerAdapter.getCurrentTag())) {
                    tv_search_type.setText(spinnerAdapter.getItem(position).toString());
                    View parentPhone = (View) et_search_phone.getParent();
                    // Positions follow the mItems order built in onClick: 0 order type, 1 time, 2
                    // phone. Which control stays visible decides the filter that pull-up and retry
                    // use.
                    switch (position) {
                        case 0:
                            tv_order_type.setVisibility(View.VISIBLE);
                            et_search_phone.setVisibility(View.GONE);
                            // The phone field's container is hidden along with the field itself.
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
                    }
                } else if ("serviceSearchTag".equals(spinnerAdapter.getCurrentTag())) {
                    List<Object> objList = spinnerAdapter.getObjList();
                    // The serviceSearchTag list is filled from activity.services, so its
                    // items are ServiceVo.
                    ServiceVo serviceVo = (ServiceVo) objList.get(position);
                    tv_order_type.setText(serviceVo.getServiceName());
                    // Kept so that later pull-ups and retries repeat this type filter.
                    searchType = serviceVo.getServiceCode();
                    curPage = 1;
                    isFirst = true;
                    // A new type search starts over at page 1 and replaces the rows shown.
                    WizardAPI.requestSearchOrder(mContext, 1, null, serviceVo.getServiceCode(), null, null, "3",CompleteOrdersFragment.this);
                }
            }
        }
    };

    /**
     * Page and page size go as strings, together with the community and user codes from the
     * session.
     */
    public void loadOrderList(int cur) {
        WizardAPI.requestCompleteOrderList(mContext, String.valueOf(cur), String.valueOf(10), mSession.getCommunityCode(), mSession.getSmallCommunityCode(), mSession.getCompanyUserId(), mSession.getUserId(), this);
    }

    String searchPhone = "";
    String searchType = "";
    String searchStartTime = "";
    String searchEndTime = "";

    @Override
    public void requestSuccess(JSONObject result, int action) {
        super.requestSuccess(result, action);
        // This re-enables the no-data view that a tap disabled while its request was pending;
        // requestError does the same.
        notdata.setClickable(true);
        notdata.setEnabled(true);
        if ("0".equals(result.optString("result"))) {
            JSONArray jsonArray = result.optJSONArray("list");
            if (jsonArray.length() == 0 && curPage == 1) {
                pull_listview.setVisibility(View.GONE);
                notdata.setVisibility(View.VISIBLE);
            } else if (jsonArray.length() == 0 && curPage > 1) {
                // curPage keeps the number of the empty page. For example, an empty page 3 leaves
                // it at 3, and the next pull-up asks for page 4.
                pull_listview.onRefreshComplete();
                ToastUtils.showToast(mContext, "已经到底了");
            } else {
                pull_listview.setVisibility(View.VISIBLE);
                // Restores pulling at both ends whenever rows arrive.
                pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                notdata.setVisibility(View.GONE);
                refreshListUI(jsonArray.toString());
            }
        } else {
            // A non-"0" result shows the server message and swaps the list for the no-data view,
            // whatever page was asked for.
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
     * Either replaces or extends orderList depending on isFirst, then asks reflash to redraw.
     */
    public void refreshListUI(String json) {
        if (isFirst) {
            isFirst = false;
            orderList.clear();
        }
        // GsonUtil turns the JSON array text back into OrderVo rows.
        orderList.addAll(GsonUtil.getArrayList(json, OrderVo.class));
        reflash();
    }

    /**
     * Called both after new rows arrive and from onResume, so rows parsed while paused appear on
     * return.
     */
    private void reflash() {
        // orderList is always updated, but the adapter and the refresh spinner are only updated
        // while the fragment is resumed and its activity is still running; onResume catches up.
        if (orderAdapter != null && getActivity() != null && !getActivity().isFinishing() && isResume) {
            orderAdapter.notifyDataSetChanged();
            //完成刷新
            pull_listview.onRefreshComplete();
            pull_listview.requestLayout();
        }
    }

    @Override
    public void requestError(VolleyError e, int action) {
        // Any failure re-enables the no-data view and stops the spinner without changing the rows
        // already shown.
        super.requestError(e, action);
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
        // The time and order-type cases need the host to be WorkBenchActivity for showTimeSearchDialog
        // and services.
        WorkBenchActivity activity = (WorkBenchActivity) getActivity();
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ibtn_search_phone:
                // The phone text is taken as typed, even when empty, and the search always asks
                // for page 1.
                searchPhone = et_search_phone.getText().toString();
                curPage = 1;
                isFirst = true;
                WizardAPI.requestSearchOrder(mContext, 1, searchPhone, null, null, null,"3", CompleteOrdersFragment.this);

                // Closes the soft keyboard once the search has been sent.
                Util.colseVirtualKeyboard(getActivity());
                break;
            case R.id.layout_notdata://点击刷新
                // Taps are ignored until the answer turns the view back on.
                notdata.setClickable(false);
                notdata.setEnabled(false);
                // Retry starts again at page 1, its rows in place of those kept.
                curPage = 1;
                isFirst = true;
                // The same filter choice as a pull-up, but always at page 1.
                if (tv_order_type.isShown() && !TextUtils.isEmpty(searchType)) {
                    WizardAPI.requestSearchOrder(mContext, curPage, null, searchType, null, null,"3", CompleteOrdersFragment.this);
                } else if (ll_search_time.isShown() && !TextUtils.isEmpty(searchStartTime) && !TextUtils.isEmpty(searchEndTime)) {
                    WizardAPI.requestSearchOrder(mContext, curPage, null, null, searchStartTime, searchEndTime,"3", CompleteOrdersFragment.this);
                } else if (et_search_phone.isShown() && !TextUtils.isEmpty(searchPhone)) {
                    WizardAPI.requestSearchOrder(mContext, curPage, searchPhone, null, null, null,"3", CompleteOrdersFragment.this);
                } else {
                    // The unfiltered retry also hides the search bar and clears the conditions,
                    // like a pull-down.
                    loadOrderList(1);
                    ll_search.setVisibility(View.GONE);
                    clearSearchCondition();
                }
                break;
            case R.id.ll_search_time:
                // The dialog opens with the times already on screen.
                TextView tvStartTime = (TextView) ll_search_time.findViewById(R.id.tv_start_time);
                TextView  tvEndTime = (TextView) ll_search_time.findViewById(R.id.tv_end_time);
                activity.showTimeSearchDialog(tvStartTime.getText().toString(), tvEndTime.getText().toString(), new WorkBenchActivity.TimeSearchCallback() {
                    @Override
                    public void callBack(String startTime, String endTime) {
                        // The stored times are what later pull-ups and retries send, while the
                        // labels are for display only.
                        searchStartTime = startTime;
                        searchEndTime = endTime;

                        if (tvStartTime != null) {
                            tvStartTime.setText(startTime);
                        }
                        if (tvEndTime != null) {
                            tvEndTime.setText(endTime);
                        }
                        curPage = 1;
                        isFirst = true;
                        WizardAPI.requestSearchOrder(mContext, curPage,null, null, startTime, endTime,"3", CompleteOrdersFragment.this);
                    }
                });
                break;
            case R.id.tv_order_type:
                // activity.services is copied into a List<Object> because SpinnerAdapter takes
                // that type.
                List<Object> tempList = new ArrayList<>();
                tempList.addAll(activity.services);
                showSpinnerPopWindow(v, tempList, "serviceSearchTag");
                break;
            case R.id.tv_search_type:
                List<Object> labelSearchList = new ArrayList<>();
                // This order fixes the positions handled in itemClickListener.
                String[] mItems = {"订单类型", "　时间　", "手机号码"};
                for (int i = 0; i < mItems.length; i++) {
                    labelSearchList.add(mItems[i]);
                }
                showSpinnerPopWindow(v, labelSearchList, "labelSearchTag");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        orderList.clear();
        ll_search.setVisibility(View.GONE);
        clearSearchCondition();
    }
}
