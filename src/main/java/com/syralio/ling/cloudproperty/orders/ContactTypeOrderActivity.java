/*
 * Shows the detail of an inquiry work order, sent with the fixed service code "0001", and offers
 * the actions that fit its state. initView sets the starting visibility of the receive, handle and
 * check buttons from intent flags, and initData requests the detail with this activity as the
 * callback. requestSuccess sends a detail reply to orderDetailShow, and after a receive
 * confirmation it restarts the task at WorkBenchActivity. orderDetailShow fills the views from the
 * parsed bean, can turn action buttons on according to the status text and the session's company
 * user ID, and sets up the picture list. Each button click opens another order screen or sends the
 * receive request, always passing the order ID from the "orderid" extra.
 */
package com.syralio.ling.cloudproperty.orders;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;
import com.syralio.ling.cloudproperty.image.ShowNetWorkImageActivity;
import com.syralio.ling.cloudproperty.orders.adapter.MyImageListAdapter;
import com.syralio.ling.cloudproperty.orders.vo.ContactTypeOrderBean;
import com.syralio.ling.cloudproperty.utils.GsonUtil;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.view.ScrollViewIncludeListView;
import com.syralio.ling.cloudproperty.volley.VolleyBaseActivity;
import com.syralio.ling.cloudproperty.volley.WizardAPI;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactTypeOrderActivity extends VolleyBaseActivity {
    private ImageView back;//返回按钮
    private TextView order_status;//订单状态
    private TextView order_number;//订单编号
    private TextView submit_time;//提交时间
    private TextView explain_content;//问询描述
    private ScrollViewIncludeListView gv_img;//图片集合
    private TextView tx_name;//问询人
    private TextView tx_phone;//联系方式
    private TextView tx_address;//联系地址
    private LinearLayout handle_ll;//处理进度
    private LinearLayout handle_content;//处理进度容器，信息不存在时不显示
    private TextView handle_department;//处理部门
    private TextView handle_user;//处理人
    private TextView title_time;//区分标题时间属性
    private TextView handle_time;//计划完成时间
    private TextView notimg;
    private Button handle_btn;
    /**
     * Stays null until a detail reply has been parsed. The picture click listener reads it again
     * each time a picture is tapped.
     */
    private ContactTypeOrderBean bean;
    private Button btn_receive;//接单
    private Button btn_handle;//处理问询
    private Button btn_check;//验收问询

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacttypeorder);
        initView();
        initData();
    }

    private void initData() {
        // The order is looked up by the "forncode" extra, which is also displayed as the order
        // number. Later actions use the separate "orderid" extra instead.
        WizardAPI.requestNoHandleOrderDetail(mContext, getIntent().getStringExtra("forncode"), mSession.getUserId(), "0001", this);
        showprocessdialog();
    }


    protected void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        order_status = (TextView) findViewById(R.id.order_status);
        order_number = (TextView) findViewById(R.id.order_number);
        submit_time = (TextView) findViewById(R.id.submit_time);
        explain_content = (TextView) findViewById(R.id.explain_content);
        notimg = (TextView) findViewById(R.id.tv_notimg);
        gv_img = (ScrollViewIncludeListView) findViewById(R.id.gv_img);
        tx_name = (TextView) findViewById(R.id.tx_name);
        tx_phone = (TextView) findViewById(R.id.tx_phone);
        tx_address = (TextView) findViewById(R.id.tx_address);
        handle_ll = (LinearLayout) findViewById(R.id.handle_ll);
        handle_content = (LinearLayout) findViewById(R.id.handle_content);
        handle_department = (TextView) findViewById(R.id.handle_department);
        handle_user = (TextView) findViewById(R.id.handle_user);
        title_time = (TextView) findViewById(R.id.title_time);
        handle_time = (TextView) findViewById(R.id.handle_time);
        handle_btn = (Button) findViewById(R.id.handle_btn);
        handle_btn.setOnClickListener(this);
        btn_receive = (Button) findViewById(R.id.btn_receive);
        btn_receive.setOnClickListener(this);
        // Each of the three action buttons starts visible only when its extra ("noreceive",
        // "receive", "complete") is non-null and non-empty. orderDetailShow can later make these
        // buttons visible but never hides them.
        if (getIntent().getStringExtra("noreceive") != null && !getIntent().getStringExtra("noreceive").equals(""))
            btn_receive.setVisibility(View.VISIBLE);
        else btn_receive.setVisibility(View.GONE);
        btn_handle = (Button) findViewById(R.id.btn_handle);
        btn_handle.setOnClickListener(this);
        if (getIntent().getStringExtra("receive") != null && !getIntent().getStringExtra("receive").equals(""))
            btn_handle.setVisibility(View.VISIBLE);
        else btn_handle.setVisibility(View.GONE);
        btn_check = (Button) findViewById(R.id.btn_check);
        btn_check.setOnClickListener(this);
        if (getIntent().getStringExtra("complete") != null && !getIntent().getStringExtra("complete").equals(""))
            btn_check.setVisibility(View.VISIBLE);
        else btn_check.setVisibility(View.GONE);
    }

    @Override
    public void requestSuccess(JSONObject result, int action) {
        super.requestSuccess(result, action);
        try {
            // On success, only the detail and receive replies are handled. Any other
            // action is ignored.
            if (result.has("result") && "0".equals(result.getString("result"))) {
                switch (action) {
                    case WizardAPI.ACTION_ORDERDETAILS://问询详情
                        orderDetailShow(result);
                        break;
                    case WizardAPI.ACTION_ORDERCONFIRM://问询接单
                        ToastUtils.showToast(mContext, "接单成功", Toast.LENGTH_SHORT);
                        Intent intent = new Intent(this, WorkBenchActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity of the current
                        // task before the workbench starts, so Back cannot return to this order.
                        // finish() ends this screen as well. The workbench receives 2 as its
                        // "index" extra.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("index", 2);
                        startActivity(intent);
                        finish();
                        break;
                }
            } else {
                // optString returns an empty string when "message" is absent, so a reply without a
                // message shows an empty toast instead of throwing.
                ToastUtils.showToast(mContext, result.optString("message"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * 显示详情
     *
     * @param result
     * @throws JSONException
     */
    private void orderDetailShow(JSONObject result) throws JSONException {
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // The detail is shown only when "data" exists and its text is not blank; otherwise the
        // screen keeps its layout defaults. A "data" value that is not a JSON object makes
        // getJSONObject throw, and requestSuccess catches the exception.
        if (result.has("data") && !(result.get("data")
                .toString().trim().length() <= 0)) {
            bean = GsonUtil.getBean(result.getJSONObject("data").toString(),
                    ContactTypeOrderBean.class);
            // Unlike the other three buttons, handle_btn (which opens assignment) is hidden when
            // userDistribute is not "1".
            if ("1".equals(bean.getUserDistribute())) {
                handle_btn.setVisibility(View.VISIBLE);
            } else {
                handle_btn.setVisibility(View.GONE);
            }
            explain_content.setText(bean.getServiceContent());
            // The number and status come from the launching intent, not from the reply.
            order_number.setText(getIntent().getStringExtra("forncode"));
            submit_time.setText(bean.getReceiveTime());
            order_status.setText(getIntent().getStringExtra("status"));
            // The status text is matched against five labels. "未接单" (not received) turns red and
            // shows the receive button only if the order's user ID equals the session's company
            // user ID. "已接单" (received) applies the same check to the handle button. "已派单" and
            // "未派单" only change the color. "已完成" shows the check button for any user. Any other
            // text keeps the default color and leaves the buttons as they were.
            if (order_status.getText().equals("未接单")) {
                order_status.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                if (!TextUtils.isEmpty(bean.getUserId()) && bean.getUserId().equals(mSession.getCompanyUserId())) {
                    btn_receive.setVisibility(View.VISIBLE);
                }
            } else if (order_status.getText().equals("已接单")) {
                order_status.setTextColor(mContext.getResources().getColor(R.color.colorStressText));
                if (!TextUtils.isEmpty(bean.getUserId()) && bean.getUserId().equals(mSession.getCompanyUserId())) {
                    btn_handle.setVisibility(View.VISIBLE);
                }
            } else if (order_status.getText().equals("已派单")) {
                order_status.setTextColor(mContext.getResources().getColor(R.color.colorStressText));
            } else if (order_status.getText().equals("未派单")) {
                order_status.setTextColor(mContext.getResources().getColor(R.color.colorRed));
            } else if (order_status.getText().equals("已完成")) {
                order_status.setTextColor(mContext.getResources().getColor(R.color.colorText));
                btn_check.setVisibility(View.VISIBLE);
            }

            tx_name.setText(bean.getContactName());
            tx_phone.setText(bean.getContactPhone());

            tx_address.setText(bean.getRoomName());
            // Exactly one of gv_img and notimg is made visible, depending on whether any pictures
            // exist.
            if (bean.getPictures().size() > 0) {
                gv_img.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gv_img.setAdapter(new MyImageListAdapter(mContext, bean.getPictures(), width));
                // The listener copies the whole list into an array for the viewer and passes the
                // tapped URL as "nowImage". For example, with three pictures, tapping position 1
                // sends all three URLs, and nowImage is the second one.
                gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent it = new Intent(mContext, ShowNetWorkImageActivity.class);
                        List<String> plist = bean.getPictures();
                        String[] urls = new String[bean.getPictures().size()];
                        for (int i = 0, size = plist.size(); i < size; i++) {
                            urls[i] = plist.get(i);
                        }
                        it.putExtra("urls", urls);
                        it.putExtra("nowImage", plist.get(position));
                        mContext.startActivity(it);
                    }
                });
                gv_img.setVisibility(View.VISIBLE);
                notimg.setVisibility(View.GONE);
            } else {
                notimg.setVisibility(View.VISIBLE);
                gv_img.setVisibility(View.GONE);
            }

            // The processing section appears only when an organization name is present, and only
            // then are the department, handler and planned finish time filled in.
            if(bean.getOrganizationName()==null||bean.getOrganizationName().equals("")){
                handle_content.setVisibility(View.GONE);
            }else {
                handle_content.setVisibility(View.VISIBLE);
                handle_department.setText(bean.getOrganizationName());
                handle_user.setText(bean.getServiceManName());
                handle_time.setText(bean.getPlanFinishedTime());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.handle_btn:
                assignOrder();
                break;
            case R.id.btn_receive:
                Confirmation();
                break;
            case R.id.btn_handle:
                handleOrder();
                break;
            case R.id.btn_check:
                checkOrder();
                break;

        }
    }

    /**
     * Sends the fixed service code "0001" and the "orderid" extra, using
     * CheckContactOrderActivity's own key constants.
     */
    private void checkOrder() {
        Intent intent = new Intent(this, CheckContactOrderActivity.class);
        intent.putExtra(CheckContactOrderActivity.SERVICE_CODE, "0001");
        intent.putExtra(CheckContactOrderActivity.ORDER_ID, getIntent().getStringExtra("orderid"));
        startActivity(intent);

    }

    private void handleOrder() {
        Intent intent = new Intent(this, HandleContactOrderActivity.class);
        intent.putExtra(HandleContactOrderActivity.ORDER_ID, getIntent().getStringExtra("orderid"));
        intent.putExtra(HandleContactOrderActivity.SERVICE_CODE, "0001");
        startActivity(intent);
    }

    /**
     * This activity is the callback, so the reply to this receive request lands in requestSuccess.
     */
    private void Confirmation() {
        WizardAPI.requestOrderConfirm(mContext, getIntent().getStringExtra("orderid"), mSession.getUserId(), "0001", this);
    }

    /**
     * smallCommunityCode is forwarded as a string array. The service code comes from the "type"
     * extra rather than the fixed "0001" that the other actions send.
     */
    private void assignOrder() {
        Intent intent = new Intent(this, AssignOrderActivity.class);
        intent.putExtra("smallCommunityCode", getIntent().getStringArrayExtra("smallCommunityCode"));
        intent.putExtra("serviceId", getIntent().getStringExtra("orderid"));
        intent.putExtra("serviceCode", getIntent().getStringExtra("type"));
        startActivity(intent);
    }


}
