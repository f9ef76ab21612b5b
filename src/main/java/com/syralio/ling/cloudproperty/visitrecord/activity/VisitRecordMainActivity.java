/*
 * Lists visit records for the logged-in user and opens one in VisitRecordDetailActivity.
 * loadRecords posts the user id and current page to the list endpoint chosen by visitType, handing
 * the reply to VisitRecordListListener and failures to VisitRecordErrorListener. A tap on a row
 * builds the detail Intent from records and from which tab of rg_pass is checked: radio_persion
 * sends type 0 and radio_goods sends type 1, matching the detail page's endpoint choice.
 */
package com.syralio.ling.cloudproperty.visitrecord.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.activity.CloudPropertyBaseActivity;
import com.syralio.ling.cloudproperty.visitrecord.adapter.VisitRecordAdapter;
import com.syralio.ling.cloudproperty.vo.LoadInfoVo;
import com.syralio.ling.cloudproperty.volley.WizardAPI;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 来访记录页面
 */
public class VisitRecordMainActivity extends
        CloudPropertyBaseActivity implements
        OnItemClickListener {

    private ImageView backButton;

    /**
     * onItemClick calls toString on each tapped row's "id" and "infoId" values, so both must be
     * present and non-null in every row of records.
     */
    VisitRecordAdapter recordAdapter;

    PullToRefreshListView recordList;

    private RadioGroup tabGroup;

    /**
     * 0 selects the visitor-pass list endpoint and 1 the permit-through endpoint in loadRecords.
     */
    int visitType = 0;

    boolean refreshable = true;

    List<Map<String, Object>> records;

    int totalPages = 0;

    /**
     * Pages are counted from 1; buildParams sends the value as a string, e.g. "1" on the first
     * load.
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitrecordmain);
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(new BackClickListener(this));
        recordList = (PullToRefreshListView) findViewById(R.id.pull_record);
        recordList.setOnItemClickListener(this);
        // The first load runs with visitType 0 and pageIndex 1, before the tab listener is
        // attached.
        loadRecords();
        tabGroup = (RadioGroup) this.findViewById(R.id.rg_pass);
        final TextView titleText = (TextView) this.findViewById(R.id.tx_message);
        // The tab listener receives this activity and the tx_message view.
        tabGroup.setOnCheckedChangeListener(new CheckedChangeListener(this,
                titleText));
    }

    /**
     * 加载来访记录信息
     *
     */
    final void loadRecords() {
        // visitType and pageIndex are read when this runs, so set them first to fetch another list
        // or page.
        StringBuffer sb = new StringBuffer();
        if (visitType == 0) {
            sb.append(WizardAPI.baseUrl)
                    .append("/mobileInterface/visitor/visitorPass/list");
        } else if (1 == visitType) {
            sb.append(WizardAPI.baseUrl)
                    .append("/mobileInterface/visitor/VisitorPermitThrough/list");
        }

        addRequest(new JsonObjectRequest(Request.Method.POST, sb.toString(),
                this.buildParams(), this.createSuccessListener(),
                this.createErrorListener()));
    }

    /**
     * 组装请求参数
     *
     */
    private JSONObject buildParams() {

        JSONObject params = new JSONObject();
        try {
            // userId comes from the shared LoadInfoVo; if no login data has been stored yet it is
            // null and the key is left out of the body.
            params.put("userId", LoadInfoVo.getInstance().getUserId());
            params.put("pageIndex", String.valueOf(pageIndex));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * 获取请求成功监听方法
     *
     * @return Listener
     */
    private Listener<JSONObject> createSuccessListener() {
        return new VisitRecordListListener(this);
    }

    /**
     * 获取请求失败监听方法
     *
     * @return ErrorListener
     */
    @Override
    protected ErrorListener createErrorListener() {
        return new VisitRecordErrorListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(this,
                VisitRecordDetailActivity.class);
        // The checked tab, not visitType, decides the title and type sent to the detail page; if
        // neither known tab is checked nothing opens.
        switch (tabGroup.getCheckedRadioButtonId()) {

            case R.id.radio_persion:
                intent.putExtra("title", "访客通行");
                // position is one past the data index: a tap on position 1 reads records.get(0).
                intent.putExtra("id", records.get(position - 1).get("id").toString());
                intent.putExtra("infoId", records.get(position - 1).get("infoId").toString());
                intent.putExtra("type", 0);
                this.startActivity(intent);
                break;
            case R.id.radio_goods:
                intent.putExtra("title", "物品放行");
                intent.putExtra("id", records.get(position - 1).get("id").toString());
                intent.putExtra("infoId", records.get(position - 1).get("infoId").toString());
                intent.putExtra("type", 1);
                this.startActivity(intent);
                break;
            default:
                break;
        }

    }

}
