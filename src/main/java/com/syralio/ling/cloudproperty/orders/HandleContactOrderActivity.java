/*
 * Collects and submits the handling record for an inquiry order: reason analysis, measures taken,
 * result and service process, all four required. onCreate reads the order ID and service code from
 * the intent and binds the form. A submit click runs judgeEmpty, disables the button and sends
 * WizardAPI.requestHandleOrder. requestSuccess and requestError both enable the button again. A
 * result of "0" returns to WorkBenchActivity, and any other result shows a failure toast.
 */
package com.syralio.ling.cloudproperty.orders;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.volley.VolleyBaseActivity;
import com.syralio.ling.cloudproperty.volley.WizardAPI;

import org.json.JSONObject;

/**
 * 问询接单后处理
 */
public class HandleContactOrderActivity extends VolleyBaseActivity {
    /**
     * ContactTypeOrderActivity.handleOrder fills these keys through the constants, so the key
     * values must stay in step with it.
     */
    public static final String ORDER_ID = "orderid";
    public static final String SERVICE_CODE = "serviceCode";

    private TextView title;
    private ImageView back;
    private EditText reason_analysis;
    private EditText measure;
    private EditText result;
    private EditText describe;
    private Button btn_submit;

    private String orderId;
    private String serviceCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handlecontactorder);
        // If either extra is missing, only a toast is shown, and the form still opens.
        if (getIntent().hasExtra(ORDER_ID) && getIntent().hasExtra(SERVICE_CODE)) {
            orderId = getIntent().getStringExtra(ORDER_ID);
            serviceCode = getIntent().getStringExtra(SERVICE_CODE);
        } else {
            ToastUtils.showToast(mContext, "服务ID不正确");
        }
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("处理工单");

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        reason_analysis = (EditText) findViewById(R.id.reason_analysis);
        measure = (EditText) findViewById(R.id.measure);
        result = (EditText) findViewById(R.id.result);
        describe = (EditText) findViewById(R.id.describe);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                if (judgeEmpty()) {
                    // The button is disabled before the request to block duplicate submissions.
                    // requestSuccess or requestError enables it again.
                    btn_submit.setClickable(false);
                    btn_submit.setEnabled(false);
                    // The four texts are sent exactly as typed, with no trimming.
                    WizardAPI.requestHandleOrder(mContext, orderId, serviceCode, reason_analysis.getText().toString(), measure.getText().toString(),
                            result.getText().toString(), describe.getText().toString(), this);
                }
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one, showing only that
     * field's toast. For example, if the result field is empty, the result toast appears and the
     * process field is not checked. Because TextUtils.isEmpty does not trim, a field holding only
     * spaces counts as filled.
     */
    private boolean judgeEmpty() {
        boolean isCompleteInfo = false;

        if (TextUtils.isEmpty(reason_analysis.getText().toString())) {
            ToastUtils.showToast(mContext, "请填写原因分析", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(measure.getText().toString())) {
            ToastUtils.showToast(mContext, "请填写处理措施", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(result.getText().toString())) {
            ToastUtils.showToast(mContext, "请填写处理结果", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(describe.getText().toString())) {
            ToastUtils.showToast(mContext, "请填写服务过程", Toast.LENGTH_SHORT);
        } else {
            isCompleteInfo = true;
        }
        return isCompleteInfo;
    }

    @Override
    public void requestSuccess(JSONObject result, int action) {
        super.requestSuccess(result, action);
        btn_submit.setClickable(true);
        btn_submit.setEnabled(true);
        try {
            // A reply without a "result" key shows no toast and only re-enables the button.
            if (result.has("result")) {
                if (result.getString("result").equals("0")) {
                    ToastUtils.showToast(mContext, "提交成功", Toast.LENGTH_SHORT);
                    Intent intent = new Intent(this, WorkBenchActivity.class);
                    // CLEAR_TOP closes every activity above an existing WorkBenchActivity in the
                    // task, including this one. The workbench receives 3 as its "index" extra.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index", 3);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(mContext, "提交失败", Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void requestError(VolleyError e, int action) {
        // Re-enabling the button after an error lets the user retry with the same input.
        super.requestError(e, action);
        btn_submit.setClickable(true);
        btn_submit.setEnabled(true);
    }

}
