/*
 * Shows the processing record of one repair order as read-only text. onCreate takes the order ID
 * and service code from the launching intent, binds the views and calls
 * WizardAPI.requestCheckOrder with this activity as the callback. The reply reaches
 * requestSuccess, which turns the coded fields (solved, accepted, pay type, evaluation type) into
 * display labels. It also decides whether the bottom button may open the owner's evaluation. A
 * click on that button forwards the same ID and code to UserEvaluationActivity.
 */
package com.syralio.ling.cloudproperty.orders;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.volley.VolleyBaseActivity;
import com.syralio.ling.cloudproperty.volley.WizardAPI;

import org.json.JSONObject;

public class CheckRepairOrderActivity extends VolleyBaseActivity {
    /**
     * Both keys must be present in the launching intent. Their values differ from
     * HandleContactOrderActivity's keys, so callers must use this class's constants.
     */
    public static final String ORDER_ID = "order_id";
    public static final String SERVICE_CODE = "service_code";

    private TextView title;
    private ImageView back;
    private TextView tv_solve;
    private TextView tv_check;
    private TextView using_material;
    private TextView using_money;
    private TextView tv_describe;
    private TextView tv_start_time;
    private TextView tv_finish_time;
    private TextView tv_pay_method;

    private Button check_btn;

    private String orderId;
    private String serviceCode;
    private String isSolve = "0"; // 是否解决 0未解决 1已解决
    private String isAccept = ""; // 是否验收,0未验收,1已验收
    private String payType = ""; // ;支付方式 1.现金 2.银行划账
    private String costMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkrepairorder);
        // If either extra is missing, only a toast is shown, and onCreate still binds the views
        // and sends the request.
        if (getIntent().hasExtra(ORDER_ID) && getIntent().hasExtra(SERVICE_CODE)) {
            orderId = getIntent().getStringExtra(ORDER_ID);
            serviceCode = getIntent().getStringExtra(SERVICE_CODE);
        } else {
            ToastUtils.showToast(mContext, "服务ID不正确");
        }

        initView();
        // The views are bound first because the reply handler writes straight into them.
        initData();
    }

    private void initData() {
        // This activity is passed as the callback, so the reply comes back through requestSuccess
        // below.
        WizardAPI.requestCheckOrder(mContext, orderId, serviceCode, this);
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("处理工单");

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        tv_solve = (TextView) findViewById(R.id.tv_solve);
        tv_check = (TextView) findViewById(R.id.tv_check);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
        using_material = (TextView) findViewById(R.id.using_material);
        using_money = (TextView) findViewById(R.id.using_money);
        tv_pay_method = (TextView) findViewById(R.id.tv_pay_method);
        tv_describe = (TextView) findViewById(R.id.tv_describe);

        check_btn = (Button) findViewById(R.id.check_btn);
        check_btn.setOnClickListener(this);
    }

    @Override
    public void requestSuccess(JSONObject result, int action) {
        super.requestSuccess(result, action);
        try {
            // "data" may be missing from a failed reply; its message toast below is still shown.
            JSONObject jsonobject = result.optJSONObject("data");
            // Only a result of "0" fills the views, and any other code shows the server's message.
            // A reply without a "result" key changes nothing on screen.
            if (result.has("result")) {
                if (result.getString("result").equals("0")) {
                    // getString throws when a key is missing. The catch below then stops the
                    // filling, so views set before that point keep their new values and the rest
                    // stay as they were.
                    tv_start_time.setText(jsonobject.getString("startTime"));
                    tv_finish_time.setText(jsonobject.getString("finishedTime"));
                    isSolve = jsonobject.getString("isSolve");
                    isAccept = jsonobject.getString("isAccept");
                    payType = jsonobject.getString("payType");
                    costMoney = jsonobject.getString("costMoney");

                    using_material.setText(jsonobject.getString("costMaterial"));

                    tv_describe.setText(jsonobject.getString("processDescr"));
                    // Only "0" reads as unsolved, so "1" or any unexpected value shows as solved.
                    // Acceptance works the other way round: only "1" counts as accepted.
                    if ("0".equals(isSolve)) {
                        tv_solve.setText("未解决");
                    } else {
                        tv_solve.setText("已解决");
                    }
                    if ("1".equals(isAccept)) {
                        tv_check.setText("已验收");
                    } else {
                        tv_check.setText("未验收");
                    }

                    // "1" maps to cash and "2" to bank transfer. Any other code blanks the label.
                    if ("1".equals(payType)) {
                        tv_pay_method.setText("现金");
                    } else if ("2".equals(payType)) {
                        tv_pay_method.setText("银行划账");
                    } else {
                        tv_pay_method.setText("");
                    }

                    // For example, a costMoney of "120" shows "￥120", while an empty value shows a
                    // bare "0" with no currency sign.
                    if (!TextUtils.isEmpty(costMoney)) {
                        using_money.setText("￥" + costMoney);
                    } else {
                        using_money.setText("0");
                    }


                    // Evaluation types "1" and "2" both leave the button active with the
                    // view-evaluation text. Any other value, such as "0", swaps in the btn_shape2
                    // background, shows the waiting text and disables the button, so onClick
                    // cannot open the evaluation screen.
                    if (jsonobject.getString("evaluateType").equals("1")) {//业主评价
                        check_btn.setText("查看业主评价");
                    } else if (jsonobject.getString("evaluateType").equals("2")) {
                        check_btn.setText("查看业主评价");
                    } else {
                        check_btn.setText("等待业主评价中");
                        check_btn.setBackground(getResources().getDrawable(R.drawable.btn_shape2));
                        check_btn.setEnabled(false);
                    }
                } else {
                    ToastUtils.showToast(mContext, result.getString("message"), Toast.LENGTH_LONG);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.check_btn:
                // Forwards the order ID and service code under this class's own key names.
                Intent it = new Intent(mContext, UserEvaluationActivity.class);
                it.putExtra(ORDER_ID, orderId);
                it.putExtra(SERVICE_CODE, serviceCode);
                startActivity(it);
                break;
        }
    }
}
