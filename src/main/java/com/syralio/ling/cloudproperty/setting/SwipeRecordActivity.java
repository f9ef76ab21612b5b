/*
 * Shows a residential community's door-card swipe records in a pull-to-refresh list. The list is
 * either unfiltered or narrowed by room code, card UID and a start/end time chosen in a dialog.
 * Requests go out through WizardAPI with this activity as the callback, and requestSuccess routes
 * each reply by its action: ACTION_SWIPERECORD for the plain list and ACTION_FILTRECORD for the
 * filtered one. Both paths share curPage, the list that backs SwipeRecordAdapter and the single
 * progress-dialog field. A curPage of 1 makes a reply replace the rows, while higher pages append.
 * isFilt decides which request the pull gestures repeat, and the dialog's watchers and picker fill
 * the filter fields before a search reads them.
 */
package com.syralio.ling.cloudproperty.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.addapp.pickers.picker.DateTimePicker;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.utils.GsonUtil;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.volley.VolleyBaseActivity;
import com.syralio.ling.cloudproperty.volley.WizardAPI;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwipeRecordActivity extends VolleyBaseActivity {
    private static String TAG = "=== SwipeRecordActivity";
    private PullToRefreshListView swipe_record;
    /**
     * The adapter holds this same list object, so clearing or adding here and then calling
     * notifyDataSetChanged is how rows reach the screen.
     */
    private ArrayList<SwipeVo> list = new ArrayList<SwipeVo>();
    private SwipeRecordAdapter adapter;
    /**
     * Set to 1 on pull-down and on a new search, incremented on pull-up. The answers clear the list
     * only when this is 1.
     */
    private int curPage = 1;
    /**
     * Holds only the most recent spinner: showProgress replaces it on every request, and each
     * reply or error dismisses whatever it holds at that moment.
     */
    private ProgressDialog dialog;
    /**
     * Empty-state view that is swapped with the list when a first page comes back with nothing.
     */
    private RelativeLayout notdata;
    private TextView tvStart;
    private TextView tvEnd;
    /**
     * Kept in the compact yyyyMMddHHmmss form built by the picker, which is the form sent in the
     * filter URL; the dialog label shows a separate readable form.
     */
    private String startTime="";
    private String endTime="";
    /**
     * Updated on every keystroke by the dialog's watchers, so a search reads whatever is in the
     * boxes at that moment.
     */
    private String roomCode="";
    private String cardUid="";
    private StringBuffer sb;
    private ImageView back;
    private LinearLayout filt;
    /**
     * Decides which request the pull gestures repeat. A search sets it; tapping the filter button
     * clears it along with the conditions, so a dialog closed without searching leaves the plain list.
     */
    private boolean isFilt = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swiperecord);
    	initView();
        // The first screen is always the unfiltered page 1.
        loadSwipeData(1);
    }


    /**
     * Binds views, hands the shared list to the adapter and wires the pull gestures and the filter
     * button; it must run before any request, since the replies touch swipe_record and adapter.
     */
    private void initView() {
        swipe_record = (PullToRefreshListView) findViewById(R.id.swipe_record_listview);
        notdata = (RelativeLayout) findViewById(R.id.layout_notdata);
        back = (ImageView) findViewById(R.id.back);
        filt = (LinearLayout) findViewById(R.id.split);
        back.setOnClickListener(this);
        adapter = new SwipeRecordAdapter(mContext, list);
        swipe_record.setAdapter(adapter);

        //加载刷新
        swipe_record.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from page 1, so the reply clears the list before
                // adding rows.
                curPage = 1;
                if (isFilt) {
                    // In filter mode only pull-up stays enabled after a pull-down; the filter reply
                    // sets BOTH again.
                    swipe_record.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    netWorkOfFilt(roomCode, cardUid, startTime, endTime, curPage);
                }else {
                    // Unfiltered mode leaves both gestures enabled.
                    swipe_record.setMode(PullToRefreshBase.Mode.BOTH);
                    loadSwipeData(curPage);
                    isFilt = false;
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up asks for the next page of whichever mode is active; the reply appends
                // because curPage is then above 1.
                curPage++;
                if (isFilt) {
                    Log.e(TAG," 筛选");
                    netWorkOfFilt(roomCode, cardUid, startTime, endTime, curPage);
                }else {
                    loadSwipeData(curPage);
                }

            }
        });

        /**
         * 筛选按钮
         */
        filt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The conditions are emptied before every dialog, because the dialog opens with
                // empty boxes and blank time labels and the fields must match what is shown.
                roomCode = "";
                cardUid = "";
                startTime = "";
                endTime = "";
                isFilt = false;
                showDialogFilt();
            }
        });


    }

    /**
     * 请求刷卡记录
     * @param page
     */
    private void loadSwipeData(int page){
        // The progress dialog is not cancelable, so only requestSuccess or requestError closes it.
        showProgress();
        // The reply comes back through requestSuccess under ACTION_SWIPERECORD.
        WizardAPI.requestSwipeList(mContext, page, mSession.getSmallCommunityCode(), this);
    }


    /**
     * 弹出dialog筛选,
     */
    private void showDialogFilt() {
        // The local dialog shadows the progress-dialog field; only this one is dismissed by the
        // search button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View filterView = getLayoutInflater().inflate(R.layout.dialog_flit, null);
        builder.setView(filterView);
        final AlertDialog dialog = builder.show();
        final EditText roomCodeEdit = (EditText) filterView.findViewById(R.id.et_roomnum);
        final EditText cardUidEdit = (EditText) filterView.findViewById(R.id.et_cardnum);
        // These fields are rebound to the views of each new dialog, so the picker callback writes
        // into the dialog that is currently open.
        tvStart = (TextView) filterView.findViewById(R.id.starttime);
        tvEnd = (TextView) filterView.findViewById(R.id.endtime);
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePick(tvStart);
            }
        });
        tvEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePick(tvEnd);

            }
        });

        roomCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the box into roomCode; cardUidEdit below does the same for cardUid.
                roomCode = s.toString();
            }
        });
        cardUidEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cardUid = s.toString();
            }
        });


        //筛选
        filterView.findViewById(R.id.bt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one condition is required; time counts only with both ends, as
                // netWorkOfFilt sends time only in pairs.
                if (isEmptyOrNull(roomCode)&&isEmptyOrNull(cardUid)
                        &&(isEmptyOrNull(startTime)||isEmptyOrNull(endTime))) {
                    ToastUtils.showToast(SwipeRecordActivity.this, "至少输入一种筛选条件");
                }else {
                    // On a valid search the dialog closes and the filtered mode starts over at
                    // page 1, so its reply replaces the unfiltered rows.
                    dialog.dismiss();
                    curPage = 1;
                    isFilt = true;
                    netWorkOfFilt(roomCode, cardUid, startTime, endTime, curPage);
                }

            }
        });
    }

    /**
     * 根据条件筛选
     * @param roomCode
     * @param card_uid
     * @param startTime
     * @param endTime
     * @param page
     */
    private void netWorkOfFilt(String roomCode, String card_uid, String startTime, String endTime, int page) {
        // The base URL carries the current time in milliseconds, the community code and the page,
        // so every request URL differs; the optional conditions are appended after it.
        String bUrl = WizardAPI.urls[WizardAPI.ACTION_FILTRECORD] + "&random="+new Date().getTime()
                +"&area_number="+mSession.getSmallCommunityCode()+"&curpage="+page;

        sb = new StringBuffer(bUrl);
        // Room code and card UID are percent-encoded with Uri.encode, because they are free text
        // typed by the user.
        if (!isEmptyOrNull(roomCode)){
            sb.append("&room_code="+Uri.encode(roomCode));
        }
        if (!isEmptyOrNull(card_uid)){
            sb.append("&card_uid="+Uri.encode(card_uid));
        }
        // Times are appended only as a pair, unencoded, in the compact form the picker produced.
        if (!isEmptyOrNull(startTime)&&!isEmptyOrNull(endTime)){
            sb.append("&start_time="+startTime+"&end_time="+endTime);
        }
        String url = sb.toString();
        Log.e("===== "," 筛选地址 = "+url);
        showProgress();
        // The reply comes back through requestSuccess under ACTION_FILTRECORD.
        WizardAPI.requestFiltRecordList(this,1,url,mSession.getSmallCommunityCode(),roomCode,card_uid,startTime,endTime,this);
    }









    /**
     * Opens a date-time picker bounded from a fixed first year up to today and from 00:00 to
     * 23:59. The view passed in decides the start time or end time that the picked value is stored
     * into.
     */
    private void showTimePick( final View view) {
        Calendar calendar = Calendar.getInstance();
        DateTimePicker picker = new DateTimePicker(this, 3);

        picker.setTopBackgroundColor(0xFFF2F2F2);
        picker.setTopHeight(41);
        picker.setTopLineColor(0xffffffff);
        picker.setTopLineHeight(1);
        picker.setCancelTextColor(0xFF999999);
        picker.setCancelTextSize(16);
        picker.setSubmitTextColor(0xFFFD9E44);
        picker.setSubmitTextSize(16);
        picker.setSelectedTextColor(0xFF333333);
        picker.setUnSelectedTextColor(0xFFAAA9A9);
        picker.setCanLoop(false);//不循环
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        picker.setDateRangeStart(2016, 1, 1);
        // Calendar months start at 0, so 1 is added to give the picker a 1-to-12 month.
        picker.setDateRangeEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        picker.setTimeRangeStart(0, 0);
        picker.setTimeRangeEnd(23, 59);
        picker.setWeightEnable(true);
        picker.setWheelModeEnable(true);
        picker.setLineColor(0xFF333333);
        switch (view.getId()) {
            case R.id.endtime://初始化结束日历
                picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1
                        , calendar.get(Calendar.DAY_OF_MONTH)
                        , calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                break;
            case R.id.starttime://初始化开始日历
                // The start picker opens on the same clock time one day earlier; Calendar.add
                // rolls the month and year correctly, for example from the first of a month back
                // to the last day of the previous month.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                picker.setSelectedItem(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)
                        , calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                break;
        }
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                switch (view.getId()) {
                    case R.id.starttime:
                        // The picked parts are joined without separators and seconds of "00" are
                        // appended; the label gets the same values as year-month-day
                        // hour:minute:00.
                        startTime = year + month + day +hour+minute +"00";
                        tvStart.setTextColor(Color.parseColor("#666666"));
                        tvStart.setText(year + "-" + month + "-" + day + " " + hour
                                + ":" + minute+":00");
                        break;
                    case R.id.endtime:
                        tvEnd.setTextColor(Color.parseColor("#666666"));
                        endTime = year + month + day +hour+minute +"00";
                        tvEnd.setText(year + "-" + month + "-" + day + " " + hour
                                + ":" + minute+":00");
                        break;
                }
            }
        });
        picker.show();
    }

    @Override
    public void requestSuccess(JSONObject result, int action) {
        // The base class handles the reply first, then the switch picks the list-specific work by
        // action.
        super.requestSuccess(result, action);
        switch (action) {
            case WizardAPI.ACTION_SWIPERECORD://刷卡列表

                // Closes the spinner opened by loadSwipeData before the reply is inspected, so it
                // is closed even if parsing throws.
                dialog.dismiss();
                try {
                    if (result.getInt("result") == 0) {
                        swipe_record.setVisibility(View.VISIBLE);
                        notdata.setVisibility(View.GONE);
                        swipe_record.setMode(PullToRefreshBase.Mode.BOTH);
                        refreshListUI(result.getJSONObject("data").getJSONArray("list").toString());
                    } else {
                        // A non-zero result with sumrecord 0 means the community has no records,
                        // so the empty view replaces the list.
                        if (result.getJSONObject("data").getInt("sumrecord") == 0) {
                            swipe_record.setVisibility(View.GONE);
                            notdata.setVisibility(View.VISIBLE);

                        } else {
                            // Reaching the end is detected when the server's page is below the
                            // page that was asked for. For example, with curPage 4 and page 3 in
                            // the reply, the refresh spinner stops and the "reached the bottom"
                            // toast appears.
                            if (result.getJSONObject("data").getInt("page") < curPage) {
                                swipe_record.onRefreshComplete();
                                ToastUtils.showToast(mContext, "已经到底了");
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case WizardAPI.ACTION_FILTRECORD:// 筛选
                // Dismissed before parsing, so a malformed reply still releases the screen.
                dialog.dismiss();
                Log.e("=== 筛选 ", "返回结果 =  "+result.toString());
                // Page 1 replaces the list; a filtered pull-up appends its page.
                if (curPage == 1) {
                    list.clear();
                }
                // Refreshing before parsing means a page-1 reply that fails or has no rows still
                // shows an emptied list.
                adapter.notifyDataSetChanged();
                try {
                    if (result.getInt("result") == 0) {
                        // Records are parsed from data.list into SwipeVo objects and appended;
                        // when curPage is 1 they land in a list cleared above.
                        JSONArray array = result.getJSONObject("data").getJSONArray("list");
                        List<SwipeVo> records = GsonUtil.getArrayList(array.toString(), SwipeVo.class);
                        swipe_record.setVisibility(View.VISIBLE);
                        notdata.setVisibility(View.GONE);
                        swipe_record.setMode(PullToRefreshBase.Mode.BOTH);
                        list.addAll(records);
                        adapter.notifyDataSetChanged();
                        swipe_record.onRefreshComplete();
                        swipe_record.requestLayout();

                    }else if (result.getInt("result") == 1){
                        // Result 1 carries a server message under the key "reson", which is shown
                        // as a toast.
                        String reson = result.getString("reson");
                        ToastUtils.showToast(this,reson);
                        swipe_record.onRefreshComplete();
                        swipe_record.requestLayout();
                        // Past the last page the rows already shown stay.
                        if (curPage == 1) {
                            swipe_record.setVisibility(View.GONE);
                            notdata.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // Any other result code is only logged; the refresh spinner is left as it
                        // was.
                        Log.e(TAG,"其他结果");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    public void requestError(VolleyError e, int action) {
        // On any network failure the spinner closes and the pull indicator is stopped, so the user
        // can retry with another gesture.
        super.requestError(e, action);
        dialog.dismiss();
        swipe_record.onRefreshComplete();
    }


    /**
     * Parses a JSON array of records and appends them, after clearing the list first when curPage
     * is 1. It then refreshes the adapter and ends the pull indicator.
     */
    private void refreshListUI(String json) {
        if (curPage == 1) {
            list.clear();
        }
        list.addAll(GsonUtil.getArrayList(json, SwipeVo.class));
        adapter.notifyDataSetChanged();
        swipe_record.onRefreshComplete();
        swipe_record.requestLayout();
    }

    /**
     * The dialog cannot be dismissed by the user, so it blocks the screen until requestSuccess or
     * requestError closes it.
     */
    private void showProgress(){
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

    /**
     * Returns true for null and for a string of length 0, because TextUtils.isEmpty returns true
     * for both; whitespace counts as a value.
     */
    private boolean isEmptyOrNull(String string) {
        return TextUtils.isEmpty(string) || string == null;
    }

}
