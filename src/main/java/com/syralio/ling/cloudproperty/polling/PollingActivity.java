/*
 * Shows one patrol order's details and the actions allowed on it, all under service code "0040".
 * onCreate binds the views, sets the receive, handle and check buttons from intent extras, then
 * asks WizardAPI for the order detail. requestSuccess fills the text fields, reveals buttons based
 * on the intent's "status" text and on whether the order's user id matches the session's company
 * user id, and lays out punch times and punch positions as generated TextViews. Button clicks
 * either send a confirm request, whose reply opens PollingPunchCard and closes this screen, or
 * start PollingPunchCard, PunchCardRecord or AssignOrderActivity directly.
 */
package com.syralio.ling.cloudproperty.polling;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.flexbox.FlexboxLayout;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.orders.AssignOrderActivity;
import com.syralio.ling.cloudproperty.orders.fragment.AllOrdersFragment;
import com.syralio.ling.cloudproperty.polling.bean.OrderDetailBean;
import com.syralio.ling.cloudproperty.utils.GsonUtil;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.volley.VolleyBaseActivity;
import com.syralio.ling.cloudproperty.volley.WizardAPI;

import org.json.JSONObject;

public class PollingActivity extends VolleyBaseActivity {

    private ImageView imgBack;
    /**
     * orderStatus holds the intent's "status" extra, not a value from the reply, and
     * requestSuccess branches on that text; the other TextViews are filled from the detail bean.
     */
    private TextView orderStatus,orderNumber, tvPositionCount, createTime, pollingLine, pollingCycles, processingDepartment, servicePeople, sendOrdersTime;
    private FlexboxLayout flexBoxLocal, flexBoxTime;
    /**
     * btnAssign is bound to R.id.handle_btn, while btnHandle is bound to R.id.btn_handle, so the
     * field names do not line up with the ids.
     */
    private Button btnReceive, btnHandle, btnCheck,btnAssign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polling);
        initView();
        // initView runs first so that every view field is bound before a reply reaches
        // requestSuccess, which writes to them without null checks.
        initData();
    }

    private void initData() {
        // The reply is handled in requestSuccess/requestError under ACTION_ORDERDETAILS.
        WizardAPI.requestNoHandleOrderDetail(this, getIntent().getStringExtra("forncode"), mSession.getUserId(), "0040", this);
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.back);
        flexBoxLocal = (FlexboxLayout) findViewById(R.id.flex_box_local);
        flexBoxTime = (FlexboxLayout) findViewById(R.id.flex_box_time);
        orderNumber = (TextView) findViewById(R.id.order_number);
        createTime = (TextView) findViewById(R.id.create_time);
        pollingLine = (TextView) findViewById(R.id.polling_line);
        pollingCycles = (TextView) findViewById(R.id.polling_cycles);
        processingDepartment = (TextView) findViewById(R.id.processing_department);
        servicePeople = (TextView) findViewById(R.id.service_people);
        sendOrdersTime = (TextView) findViewById(R.id.send_orders_time);
        btnAssign = (Button) findViewById(R.id.handle_btn);
        btnReceive = (Button) findViewById(R.id.btn_receive);
        btnHandle = (Button) findViewById(R.id.btn_handle);
        btnCheck = (Button) findViewById(R.id.btn_check);
        tvPositionCount = (TextView) findViewById(R.id.tv_position_count);
        orderStatus = (TextView) findViewById(R.id.order_status);

        // The back image and the four buttons all use this activity as their listener, and onClick
        // dispatches on the view id.
        imgBack.setOnClickListener(this);
        btnReceive.setOnClickListener(this);
        btnAssign.setOnClickListener(this);
        btnHandle.setOnClickListener(this);
        btnCheck.setOnClickListener(this);


        // Each of these three buttons starts visible only when its extra is a non-empty string;
        // null or "" hides it. The detail reply can later reveal a hidden one but never hides
        // these three again.
        if (getIntent().getStringExtra("noreceive") == null || getIntent().getStringExtra("noreceive").equals("")) {
            btnReceive.setVisibility(View.GONE);
        } else {
            btnReceive.setVisibility(View.VISIBLE);
        }
        if (getIntent().getStringExtra("receive") == null || getIntent().getStringExtra("receive").equals("")) {
            btnHandle.setVisibility(View.GONE);
        } else {
            btnHandle.setVisibility(View.VISIBLE);
        }

        if (getIntent().getStringExtra("complete") == null || getIntent().getStringExtra("complete").equals("")) {
            btnCheck.setVisibility(View.GONE);
        } else {
            btnCheck.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // An id not listed here does nothing beyond the superclass handling.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_receive://接订单
                Confirmation();
                break;
            case R.id.btn_handle://处理订单
                handleOrder();
                break;
            case R.id.btn_check://查看订单
                checkOrder();
                break;
            case R.id.handle_btn://派单
                assignOrder();
                break;
        }
    }

    @Override
    public void requestSuccess(JSONObject resultJson, int actionId) {
        super.requestSuccess(resultJson, actionId);
        switch (actionId) {
            case WizardAPI.ACTION_ORDERDETAILS://请求详情
                try {
                    // Only a "result" of "0" counts as success. A missing key or any other value
                    // shows the server's "message", which optString turns into "" when it is
                    // absent.
                    if (resultJson.has("result") && resultJson.getString("result").equals("0")) {
                        // getJSONObject throws when "data" is missing, which lands in the catch
                        // below and shows the generic network toast.
                        OrderDetailBean bean = GsonUtil.getBean(resultJson.getJSONObject("data").toString(), OrderDetailBean.class);
                        if (bean != null) {
                            orderStatus.setText(getIntent().getStringExtra("status"));
                            orderNumber.setText(bean.getFormCode());
                            createTime.setText(bean.getReceiveTime());
                            pollingLine.setText(bean.getKeepWatchLineName());
                            pollingCycles.setText(bean.getKeepWatchCycle());
                            processingDepartment.setText(bean.getOrganizationName());
                            servicePeople.setText(bean.getServiceManName());
                            sendOrdersTime.setText(bean.getSendTime());
                            //查看用户是否允许派单
                            if ("1".equals(bean.getUserDistribute())) {//1可以派单
                                btnAssign.setVisibility(View.VISIBLE);
                            } else {
                                btnAssign.setVisibility(View.GONE);
                            }

                            // Receive or handle is revealed only when the order's user id is
                            // non-empty and equals the session's company user id. The other
                            // statuses only recolour the text and leave the visibility set by
                            // initView unchanged.
                            if (orderStatus.getText().equals("未接单")) {
                                orderStatus.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                                if (!TextUtils.isEmpty(bean.getUserId()) && bean.getUserId().equals(mSession.getCompanyUserId())) {
                                    btnReceive.setVisibility(View.VISIBLE);
                                }
                            } else if (orderStatus.getText().equals("已接单")) {
                                orderStatus.setTextColor(mContext.getResources().getColor(R.color.colorStressText));
                                if (!TextUtils.isEmpty(bean.getUserId()) && bean.getUserId().equals(mSession.getCompanyUserId())) {
                                    btnHandle.setVisibility(View.VISIBLE);
                                }

                            } else if (orderStatus.getText().equals("已派单")) {
                                orderStatus.setTextColor(mContext.getResources().getColor(R.color.colorStressText));

                            } else if (orderStatus.getText().equals("未派单")) {
                                orderStatus.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                            } else if (orderStatus.getText().equals("已完成")) {
                                orderStatus.setTextColor(mContext.getResources().getColor(R.color.colorText));
                                btnCheck.setVisibility(View.VISIBLE);
                                // This runs after the getUserDistribute() check, so a completed
                                // order hides assign even when that value is "1".
                                btnAssign.setVisibility(View.GONE);

                            }


                            // A null or empty list adds nothing. Each time becomes its own
                            // TextView with 20px left padding.
                            if (bean.getPunchTime() != null && bean.getPunchTime().size() != 0) {
                                for (int i = 0; i < bean.getPunchTime().size(); i++) {
                                    TextView textView = new TextView(PollingActivity.this);
                                    textView.setText(bean.getPunchTime().get(i));
                                    textView.setTextSize(16);
                                    textView.setPadding(20, 0, 0, 0);
                                    flexBoxTime.addView(textView);
                                    // getChildAt(i) returns the view just added only if
                                    // flexBoxTime had no children before the loop. A flex basis of
                                    // 0.48 gives each item 48% of the line, so two fit per row
                                    // (0.96) and a third would wrap (1.44).
                                    View view = flexBoxTime.getChildAt(i);
                                    FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) view.getLayoutParams();
                                    lp.setFlexBasisPercent(0.48f);
                                    view.setLayoutParams(lp);
                                }
                            }
                            if (bean.getPunchCardPosition() != null && bean.getPunchCardPosition().size() != 0) {
                                // With three positions the header reads "(共3个点)".
                                tvPositionCount.setText("(共" + bean.getPunchCardPosition().size() + "个点" + ")");
                                for (int i = 0; i < bean.getPunchCardPosition().size(); i++) {
                                    TextView textView = new TextView(PollingActivity.this);
                                    textView.setPadding(10, 0, 0, 0);
                                    textView.setTextSize(14);
                                    Drawable drawable = getResources().
                                            getDrawable(R.drawable.weizhiicon);
                                    // setCompoundDrawables draws using the drawable's current
                                    // bounds, so without this setBounds call the icon would have
                                    // empty bounds and not appear.
                                    drawable.setBounds(0, 0, drawable.
                                            getMinimumWidth(), drawable.getMinimumHeight());
                                    textView.setCompoundDrawables(drawable, null, null, null);
                                    // Names longer than seven characters are cut. A nine-character
                                    // name shows its first seven characters plus "...", and a
                                    // seven-character name is shown whole.
                                    if (bean.getPunchCardPosition().get(i).length() > 7) {
                                        textView.setText(bean.getPunchCardPosition().get(i).substring(0, 7) + "...");
                                    } else {
                                        textView.setText(bean.getPunchCardPosition().get(i));
                                    }
                                    flexBoxLocal.addView(textView);
                                    // Same rule as the time list: index i matches the new view
                                    // only when flexBoxLocal started empty, and the 0.48 basis
                                    // puts two per row.
                                    View view = flexBoxLocal.getChildAt(i);
                                    FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) view.getLayoutParams();
                                    lp.setFlexBasisPercent(0.48f);
                                    view.setLayoutParams(lp);

                                }
                            }
                        }
                    } else {
                        Toast.makeText(mContext, resultJson.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception thrown while parsing or binding the reply ends here. Views
                    // already set before the throw keep their new values.
                    Toast.makeText(mContext, "网络不给力！", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            case WizardAPI.ACTION_ORDERCONFIRM:
                // A result other than "0" (e.g. the order already taken) shows the server's message.
                if (!"0".equals(resultJson.optString("result"))) {
                    ToastUtils.showToast(mContext, resultJson.optString("message"));
                    break;
                }
                // This point is reached only when "result" is exactly "0"; a missing key yields ""
                // and takes the branch above.
                ToastUtils.showToast(mContext, "接单成功", Toast.LENGTH_SHORT);
                // The all-orders page reloads on its next resume, so the row shows the receipt.
                AllOrdersFragment.isReflash = true;
                // Opens the punch card screen with the same order id, form code and status that
                // handleOrder passes, plus isRefresh. finish() removes this detail page, so going
                // back from the punch card does not return here.
                Intent intent = new Intent(PollingActivity.this, PollingPunchCard.class);
                intent.putExtra("orderid", getIntent().getStringExtra("orderid"));
                intent.putExtra("forncode", getIntent().getStringExtra("forncode"));
                intent.putExtra("status", getIntent().getStringExtra("status"));
                intent.putExtra("isRefresh", true);
                startActivityForResult(intent, 1);
                finish();
                break;
        }
    }

    @Override
    public void requestError(VolleyError error, int actionId) {
        super.requestError(error, actionId);
        switch (actionId) {
            case WizardAPI.ACTION_ORDERDETAILS:
                // Failures only show a toast, and the screen keeps the button state set by
                // initView.
                Toast.makeText(mContext, "请求失败请重试！", Toast.LENGTH_SHORT).show();
                break;
            case WizardAPI.ACTION_ORDERCONFIRM:
                Toast.makeText(mContext, "接单失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void assignOrder() {
        Intent intent = new Intent(PollingActivity.this, AssignOrderActivity.class);
        // smallCommunityCode is read as a string array and passed on as one. The order id goes out
        // as "serviceId", and the intent's "type" goes out as "serviceCode".
        intent.putExtra("smallCommunityCode", getIntent().getStringArrayExtra("smallCommunityCode"));
        intent.putExtra("serviceId", getIntent().getStringExtra("orderid"));
        intent.putExtra("serviceCode", getIntent().getStringExtra("type"));
        startActivity(intent);
    }

    private void checkOrder() {
        // The record page gets the service code under the key "service_code", while handleOrder
        // uses "serviceCode".
        Intent intent = new Intent(PollingActivity.this, PunchCardRecord.class);
        intent.putExtra("service_code", "0040");
        intent.putExtra("forncode", getIntent().getStringExtra("forncode"));
        intent.putExtra("orderid", getIntent().getStringExtra("orderid"));
        startActivity(intent);
    }

    private void handleOrder() {
        // This targets the same screen as a successful confirm, but it sends serviceCode instead
        // of isRefresh and keeps this activity open underneath.
        Intent intent = new Intent(PollingActivity.this, PollingPunchCard.class);
        intent.putExtra("orderid", getIntent().getStringExtra("orderid"));
        intent.putExtra("forncode", getIntent().getStringExtra("forncode"));
        intent.putExtra("status", getIntent().getStringExtra("status"));
        intent.putExtra("serviceCode", "0040");
        startActivity(intent);
    }


    /**
     * The reply to this confirm request is handled under ACTION_ORDERCONFIRM.
     */
    private void Confirmation() {
        //接单
        WizardAPI.requestOrderConfirm(mContext, getIntent().getStringExtra("orderid"), mSession.getUserId(), "0040", PollingActivity.this);
    }


}
