/*
 * Shows the detail of one visit record. onCreate binds the header, back button, twelve text fields
 * and a divider, then loadDetail posts one JSON request whose URL and body come from the launching
 * Intent. The "type" extra picks the visitor-pass or permit-through endpoint, "id" and "infoId"
 * form the body, and "title" fills the header. The reply goes to VisitRecordDetailListener and
 * failures go to VisitRecordDetailErrorListener, both built with this activity.
 */
package com.syralio.ling.cloudproperty.visitrecord.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.activity.CloudPropertyBaseActivity;
import com.syralio.ling.cloudproperty.volley.WizardAPI;

import org.json.JSONObject;

/**
 * 来访记录明细页面
 */
public class VisitRecordDetailActivity extends
        CloudPropertyBaseActivity implements
        OnClickListener {
    private TextView titleText;

    private ImageView backButton;

    /**
     * These detail fields and the divider are package-visible and are only bound in onCreate; this
     * class never writes text into them.
     */
    TextView detailText1;

    TextView detailText2;

    TextView detailText3;

    TextView detailText4;

    TextView detailText5;

    TextView detailText6;

    TextView detailText7;

    TextView detailText8;

    TextView detailText9;

    TextView detailText10;

    TextView detailText11;

    TextView detailText12;

    View divider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_visitrecorddetail);
        titleText = (TextView) findViewById(R.id.tx_title);
        backButton = (ImageView) findViewById(R.id.img_back);
        // A missing "title" extra gives null, so the header stays empty.
        titleText.setText(getIntent().getStringExtra("title"));
        backButton.setOnClickListener(this);
        detailText1 = (TextView) findViewById(R.id.tx_1);
        detailText2 = (TextView) findViewById(R.id.tx_2);
        detailText3 = (TextView) findViewById(R.id.tx_3);
        detailText4 = (TextView) findViewById(R.id.tx_4);
        detailText5 = (TextView) findViewById(R.id.tx_5);
        detailText6 = (TextView) findViewById(R.id.tx_6);
        detailText7 = (TextView) findViewById(R.id.tx_7);
        detailText8 = (TextView) findViewById(R.id.tx_8);
        detailText9 = (TextView) findViewById(R.id.tx_9);
        detailText10 = (TextView) findViewById(R.id.tx_10);
        detailText11 = (TextView) findViewById(R.id.tx_11);
        detailText12 = (TextView) findViewById(R.id.tx_12);
        divider = findViewById(R.id.view_12);
        loadDetail();
    }

    /**
     * 获取来访记录明细请求
     *
     */
    private void loadDetail() {
        StringBuffer sb = new StringBuffer();
        // "type" defaults to 0 when absent, so a launch without it asks the visitor-pass endpoint;
        // 1 selects the permit-through endpoint, matching the 0 and 1 that VisitRecordMainActivity
        // puts for its two tabs.
        if (getIntent().getIntExtra("type", 0) == 0) {
            sb.append(WizardAPI.baseUrl)
                    .append("/mobileInterface/visitor/visitorPass/listDetails");
        } else if (1 == getIntent().getIntExtra("type", 0)) {
            sb.append(WizardAPI.baseUrl)
                    .append("/mobileInterface/visitor/VisitorPermitThrough/listDetails");
        }

        // The request is a POST with a JSON body, queued through addRequest from
        // CloudPropertyBaseActivity.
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
            // getStringExtra returns null for an absent extra, and org.json drops a key put with a
            // null value, so the body then simply lacks "id" or "infoId".
            params.put("id", this.getIntent().getStringExtra("id"));
            params.put("infoId", this.getIntent().getStringExtra("infoId"));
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
        return new VisitRecordDetailListener(this);
    }

    /**
     * 获取请求失败监听方法
     *
     * @return ErrorListener
     */
    @Override
    protected ErrorListener createErrorListener() {
        return new VisitRecordDetailErrorListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so img_back is the one case acted
        // on.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }
}
