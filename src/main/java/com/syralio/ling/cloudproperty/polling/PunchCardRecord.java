/*
 * Shows a patrol route's punch-card grid for one chosen date: each row is a patrol point, each
 * column a time range, and each cell holds either the recorded punch time or a status label. On
 * creation the views are bound, today becomes the selected date and that day's records are
 * requested. Picking a date in the dialog stores it and requests again. When the reply arrives,
 * requestSuccess parses it and builds a header of range columns, then initContent and addPosition
 * fill the rows by comparing the selected date and each range with the server's clock. The
 * selected-date fields and punchTime are shared by the dialog, the reply handler and the row
 * builder.
 */
package com.syralio.ling.cloudproperty.polling;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.polling.adapter.DividerItemDecoration;
import com.syralio.ling.cloudproperty.polling.adapter.HeaderWrapper;
import com.syralio.ling.cloudproperty.polling.adapter.TabAdapter;
import com.syralio.ling.cloudproperty.polling.bean.PunchCardBean;
import com.syralio.ling.cloudproperty.polling.bean.StringBean;
import com.syralio.ling.cloudproperty.utils.GsonUtil;
import com.syralio.ling.cloudproperty.utils.Util;
import com.syralio.ling.cloudproperty.view.FreeRecyclerView;
import com.syralio.ling.cloudproperty.volley.VolleyBaseActivity;
import com.syralio.ling.cloudproperty.volley.WizardAPI;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PunchCardRecord extends VolleyBaseActivity {
    private ImageView imgBack;
    private TextView punchCardDate;
    private TextView tvPunchcardRecord;
    private TextView tvPunchcardCount;
    private FreeRecyclerView freeRvRecord;
    private LinearLayoutManager layoutManager;
    private TabAdapter adapter;
    private PunchCardBean bean;
    /**
     * Server clock taken from the reply; initContent reads both its calendar day and its time of
     * day to judge cells that have no punch.
     */
    private Date currentDate;
    private String satrtCycle;
    private String endCycle;
    /**
     * Rows handed to TabAdapter, rebuilt from scratch on every successful reply.
     */
    private List<StringBean> objects;
    /**
     * Time ranges from the reply, each expected as begin~end in HH:mm; they supply the header
     * columns and the width of every row's cell array.
     */
    private List<String> punchTime;
    private String cycle;
    private String[] splitTime;
    /**
     * Currently selected query date, with the month zero-based as DatePicker and Calendar use it,
     * so addPosition can compare it directly with the server date.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private LinearLayout linearTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punchcard_record);
        initView();
        initData();
    }

    private void initData() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String format = dateFormat.format(date);
        splitTime = format.split("-");
        currentYear = Integer.parseInt(splitTime[0]);
        currentMonth = Integer.parseInt(splitTime[1]);
        currentDay = Integer.parseInt(splitTime[2]);
        // DatePicker months are zero-based
        currentMonth -= 1;
        punchCardDate.setText(format);
        // The first request is for today as yyyy-MM-dd, using the order id and code passed in the
        // launching intent.
        WizardAPI.requestPunchCard(this, getIntent().getStringExtra("orderid"), getIntent().getStringExtra("forncode"), format, this);
    }

    private void initView() {
        punchCardDate = (TextView) findViewById(R.id.punchcard_date);
        freeRvRecord = (FreeRecyclerView) findViewById(R.id.free_rv_record);
        linearTitle = (LinearLayout) findViewById(R.id.linear_title);
        tvPunchcardRecord = (TextView) findViewById(R.id.tv_punchcard_record);
        tvPunchcardCount = (TextView) findViewById(R.id.tv_punchcard_count);
        imgBack = (ImageView) findViewById(R.id.back);
        // The activity itself handles clicks on back and on the date text; see onClick.
        imgBack.setOnClickListener(this);
        punchCardDate.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        freeRvRecord.setLayoutManager(layoutManager);
        freeRvRecord.addItemDecoration(new DividerItemDecoration(PunchCardRecord.this, 0));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.punchcard_date:
                // The dialog opens on the stored selection, so after one pick it reopens on that
                // date rather than on today.
                final DatePickerDialog dp = new DatePickerDialog(this, R.style.ThemeDialog, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        currentYear = year;
                        currentMonth = monthOfYear;
                        currentDay = dayOfMonth;
                        // monthOfYear is zero-based, hence the +1; the parts are not zero-padded,
                        // so 5 March 2024 is sent as 2024-3-5, whereas initData sends 2024-03-05.
                        String format = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        punchCardDate.setText(format);
                        // The activity is also the response listener, so the grid is rebuilt in
                        // requestSuccess.
                        WizardAPI.requestPunchCard(PunchCardRecord.this, getIntent().getStringExtra("orderid"), getIntent().getStringExtra("forncode"), format, PunchCardRecord.this);
                    }
                }, currentYear, currentMonth, currentDay);
                dp.show();
                break;
        }
    }

    /**
     * Builds the row list from the point names and punch records, preparing the time-only "now"
     * and the server date parts that addPosition compares against. Any exception, such as a range
     * without ~ or a bad HH:mm value, is printed and ends the build, leaving objects with only the
     * rows finished so far.
     */
    private void initContent(List<String> name, List<PunchCardBean.KeepWatchRecordsBean> time) {
        try {
            objects = new ArrayList<>();
            DateFormat dF = new SimpleDateFormat("HH:mm");
            // Formatting to HH:mm and parsing back drops the date, leaving a time of day on the
            // same base date the range bounds get when parsed with dF, so only clock times are
            // compared; for example 14:30:45 becomes 14:30.
            String format = dF.format(currentDate);
            Date currentDate = dF.parse(format);
            Calendar instance = Calendar.getInstance();
            // The field, not the local time-only copy, is used here, so year, month and day come
            // from the server's real date; Calendar.MONTH is zero-based like currentMonth.
            instance.setTime(this.currentDate);
            int year = instance.get(Calendar.YEAR);
            int month = instance.get(Calendar.MONTH);
            int day = instance.get(Calendar.DAY_OF_MONTH);
            // The row count passed on is the larger of the point count and the range count.
            if (punchTime.size() < name.size()) {
                addPosition(name, time, dF, currentDate, year, month, day, name.size());
            } else {
                addPosition(name, time, dF, currentDate, year, month, day, punchTime.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For each row, fills one cell per time range with the punch time of a matching record, or
     * else a status label. Future dates, and ranges that have not ended today, get pending (待巡更);
     * past dates, and ranges already ended today, get missed (未巡更).
     */
    private void addPosition(List<String> name, List<PunchCardBean.KeepWatchRecordsBean> time, DateFormat dF, Date currentDate, int year, int month, int day, int size) throws ParseException {
        for (int i = 0; i < size; i++) {
            // Sized by the range count, so cell l always lines up with header column l.
            String[] strs = new String[punchTime.size()];
            StringBean data = new StringBean();
            data.setTitle(name.get(i));//名字
            data.setName("巡更时间");
            if (time.size() != 0) {
                for (int j = 0; j < time.size(); j++) {
                    // Records are matched to the row by point name; several records may match one
                    // row.
                    if (name.get(i).equals(time.get(j).getKeepWatchLittleName())) {//当名字相同的时候
                        for (int k = 0; k < punchTime.size(); k++) {
                            if (punchTime.get(k).equals(time.get(j).getTimeRange())) {
                                // indexOf returns the first equal range, which is k unless two
                                // ranges share the same text.
                                int index = punchTime.indexOf(punchTime.get(k));
                                // This overwrites any status label that an earlier matching
                                // record's fill left in the cell, so a punch time wins whatever
                                // the record order.
                                strs[index] = time.get(j).getPunchCardTime();//当时间断相同的时候
                            }
                        }
                        // Cells still null or empty get a label. With the server at 14:30 on the
                        // selected day: 08:00~12:00 has ended, so it is missed; 13:00~15:00
                        // contains 14:30 and 16:00~18:00 has not begun, so both are pending.
                        for (int l = 0; l < strs.length; l++) {
                            if (strs[l] == null || strs[l].equals("")) {
                                String[] split = punchTime.get(l).split("~");
                                String beginString = split[0];
                                String endString = split[1];
                                Date beginDate = dF.parse(beginString);
                                Date endDate = dF.parse(endString);
                                if (currentYear == year && currentMonth == month && currentDay == day) {
                                    // A server time equal to either bound counts as inside the range.
                                    if (currentDate.getTime() - beginDate.getTime() >= 0 && endDate.getTime() - currentDate.getTime() >= 0) {
                                        strs[l] = "待巡更";
                                    } else if (currentDate.getTime() - beginDate.getTime() < 0) {
                                        strs[l] = "待巡更";
                                    } else if (endDate.getTime() - currentDate.getTime() < 0) {
                                        strs[l] = "未巡更";
                                    }
                                } else if (currentYear > year) {
                                    strs[l] = "待巡更";
                                } else if (currentYear < year) {
                                    strs[l] = "未巡更";
                                } else if (currentYear == year && currentMonth < month) {
                                    strs[l] = "未巡更";
                                } else if (currentYear == year && currentMonth > month) {
                                    strs[l] = "待巡更";
                                } else if (currentYear == year && currentMonth == month && currentDay < day) {
                                    strs[l] = "未巡更";
                                } else if (currentYear == year && currentMonth == month && currentDay > day) {
                                    strs[l] = "待巡更";
                                }
                            }
                        }
                    }
                }
                // Only rows whose name matched no record still have empty cells here, since each
                // match fills the rest; they get labels by the same rules.
                for (int l = 0; l < strs.length; l++) {
                    if (strs[l] == null || strs[l].equals("")) {
                        String[] split = punchTime.get(l).split("~");
                        String beginString = split[0];
                        String endString = split[1];
                        Date beginDate = dF.parse(beginString);
                        Date endDate = dF.parse(endString);
                        if (currentYear == year && currentMonth == month && currentDay == day) {
                            if (currentDate.getTime() - beginDate.getTime() >= 0 && endDate.getTime() - currentDate.getTime() >= 0) {
                                strs[l] = "待巡更";
                            } else if (currentDate.getTime() - beginDate.getTime() < 0) {
                                strs[l] = "待巡更";
                            } else if (endDate.getTime() - currentDate.getTime() < 0) {
                                strs[l] = "未巡更";
                            }
                        } else if (currentYear > year) {
                            strs[l] = "待巡更";
                        } else if (currentYear < year) {
                            strs[l] = "未巡更";
                        } else if (currentYear == year && currentMonth < month) {
                            strs[l] = "未巡更";
                        } else if (currentYear == year && currentMonth > month) {
                            strs[l] = "待巡更";
                        } else if (currentYear == year && currentMonth == month && currentDay < day) {
                            strs[l] = "未巡更";
                        } else if (currentYear == year && currentMonth == month && currentDay > day) {
                            strs[l] = "待巡更";
                        }
                    }
                }
            } else {//没有巡更的时间
                for (int j = 0; j < punchTime.size(); j++) {
                    String[] split = punchTime.get(j).split("~");
                    String beginString = split[0];
                    String endString = split[1];
                    Date beginDate = dF.parse(beginString);
                    Date endDate = dF.parse(endString);
                    if (currentYear == year && currentMonth == month && currentDay == day) {
                        if (currentDate.getTime() - beginDate.getTime() >= 0 && endDate.getTime() - currentDate.getTime() >= 0) {
                            strs[j] = "待巡更";
                        } else if (currentDate.getTime() - beginDate.getTime() < 0) {
                            strs[j] = "待巡更";
                        } else if (endDate.getTime() - currentDate.getTime() < 0) {
                            strs[j] = "未巡更";
                        }
                    } else if (currentYear > year) {
                        strs[j] = "待巡更";
                    } else if (currentYear < year) {
                        strs[j] = "未巡更";
                    } else if (currentYear == year && currentMonth < month) {
                        strs[j] = "未巡更";
                    } else if (currentYear == year && currentMonth > month) {
                        strs[j] = "待巡更";
                    } else if (currentYear == year && currentMonth == month && currentDay < day) {
                        strs[j] = "未巡更";
                    } else if (currentYear == year && currentMonth == month && currentDay > day) {
                        strs[j] = "待巡更";
                    }
                }
            }
            data.setTime(strs);
            objects.add(data);
        }
    }

    /**
     * 头部Title
     */
    public View getTitleView() {
        // Header row whose first cell labels the range columns (巡更时间段); addTitle then appends one
        // cell per range.
        final View view = View.inflate(PunchCardRecord.this, R.layout.wide_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tv);//宽表格item
        textView.setText("巡更时间段");
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(12);
        // The height is set in a posted runnable because a view inflated with a null parent has no
        // layout params until the header wrapper attaches it; reading them at once would give
        // null.
        view.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = Util.dipToPx(PunchCardRecord.this, 50);
                view.setLayoutParams(layoutParams);
            }
        });
        return view;
    }


    /**
     * 添加标题
     */
    private void addTitle(View view, List<String> list) {
        // Cells are added in punchTime order, so the header columns match the cell arrays built by
        // addPosition.
        LinearLayout tab_root = (LinearLayout) view.findViewById(R.id.tab_root);
        for (int i = 0; i < list.size(); i++) {
            View v = View.inflate(this, R.layout.wide_table, null);
            TextView textView = (TextView) v.findViewById(R.id.wide_content);
            textView.setTextSize(12);
            textView.setTextColor(Color.parseColor("#262626"));
            textView.setText(list.get(i));
            tab_root.setGravity(Gravity.NO_GRAVITY);
            tab_root.addView(v);
        }

    }

    @Override
    public void requestSuccess(JSONObject result, int action) {
        super.requestSuccess(result, action);
        switch (action) {
            case WizardAPI.ACTION_PUNCHCARD:
                try {
                    // A result of "0" means success; any other value, or a missing key, hides the
                    // grid and shows the server's message.
                    if (result.has("result") && result.getString("result").equals("0")) {
                        freeRvRecord.setVisibility(View.VISIBLE);
                        linearTitle.setVisibility(View.VISIBLE);
                        bean = GsonUtil.getBean(result.getJSONObject("data").toString(), PunchCardBean.class);
                        if (bean != null) {
                            tvPunchcardRecord.setText(bean.getKeepWatchLineName());
                            // The count shown is the number of patrol points, e.g. 共5个点 for five
                            // names.
                            tvPunchcardCount.setText("(共" + bean.getKeepWatchLittles().size() + "个点)");
                            // punchTime must be set before addTitle and initContent, which both
                            // read it.
                            punchTime = bean.getPunchTime();
                            View titleView = getTitleView();//获取头部标题
                            addTitle(titleView, punchTime);//动态添加标题
                            List<String> keepWatchLittles = bean.getKeepWatchLittles();//获取数据
                            // Must be set before initContent, which formats it.
                            currentDate = new Date(bean.getSystemDate());//当前时间
                            initContent(keepWatchLittles, bean.getKeepWatchRecords());//初始化列表内容
                            // A new adapter and header wrapper are made for each reply, replacing
                            // the previous grid.
                            adapter = new TabAdapter(objects, freeRvRecord, PunchCardRecord.this);
                            HeaderWrapper headerWrapper = new HeaderWrapper(freeRvRecord, adapter);
                            headerWrapper.addHeaderView(titleView);
                            freeRvRecord.setAdapter(headerWrapper);//添加头部标题
                        }
                    } else {
                        freeRvRecord.setVisibility(View.GONE);
                        linearTitle.setVisibility(View.GONE);//设置头部不显示
                        Toast.makeText(mContext, result.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception while handling the reply, including parsing, ends in this
                    // network-failure toast.
                    Toast.makeText(mContext, "网络不给力！", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void requestError(VolleyError e, int action) {
        // No handling beyond the base class, so the grid keeps what it showed before.
        super.requestError(e, action);
    }
}
