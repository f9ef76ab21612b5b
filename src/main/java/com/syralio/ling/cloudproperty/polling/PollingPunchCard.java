/*
 * Loads the points of a patrol order with refresh, sending the last known GPS position, and shows
 * one text row per point. The reply's punchCardList is kept in points, so row positions index the
 * same JSON array when tapped. A tap on a row whose punchStatus is "1" sends a punch request for
 * that point and time. The punch reply shows its message and calls refresh again, so the list
 * always shows the server's state after a punch.
 */
package com.syralio.ling.cloudproperty.polling;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.volley.VolleyBaseActivity;
import com.syralio.ling.cloudproperty.volley.WizardAPI;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Punch card screen of a patrol order (0040): today's points of its patrol line, one row per point
 * and time range with its state. Tapping a row that is due punches it, then the list reloads.
 */
public class PollingPunchCard extends VolleyBaseActivity {

    // punchStatus 0..3 as the server sends it
    private static final String[] STATES = {"待巡更", "可打卡", "已巡更", "未巡更"};
    private TextView tvLineName;
    private ListView punchList;
    /**
     * Empty until the first list reply arrives; replaced whole by each reply.
     */
    private JSONArray points = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polling_punch_card);
        tvLineName = (TextView) findViewById(R.id.tv_line_name);
        punchList = (ListView) findViewById(R.id.punch_list);
        findViewById(R.id.back).setOnClickListener(this);
        punchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position matches the array index because the rows are built from this
                // same array in order.
                JSONObject point = points.optJSONObject(position);
                // Only status "1", the due state, sends a punch; taps on other rows do nothing.
                if ("1".equals(point.optString("punchStatus"))) {
                    // The punch uses the "orderid" extra, while the list is loaded with
                    // "forncode".
                    WizardAPI.requestPunchCardBtn(mContext, getIntent().getStringExtra("orderid"), point.optString("punchCardTime"), point.optString("punchCardId"), PollingPunchCard.this);
                }
            }
        });
        // The first load happens as the screen opens, and again after every punch.
        refresh();
    }

    private void refresh() {
        String lat = "";
        String lng = "";
        try {
            // Only the last GPS fix is read; no new fix is requested, so it may be null.
            Location location = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                lat = String.valueOf(location.getLatitude());
                lng = String.valueOf(location.getLongitude());
            }
        } catch (SecurityException e) {
            // Location not permitted: the server gets empty values.
            e.printStackTrace();
        }
        // The reply comes back to requestSuccess with ACTION_PUNCHCARDREFERSH.
        WizardAPI.requestPunchCardRefersh(this, getIntent().getStringExtra("forncode"), lat, lng, this);
    }

    @Override
    public void requestSuccess(JSONObject result, int action) {
        // The base class sees the reply first, then this class handles it by action.
        super.requestSuccess(result, action);
        switch (action) {
            case WizardAPI.ACTION_PUNCHCARDREFERSH://巡更点列表
                try {
                    // Any result other than "0", or a reply without one, shows the server's
                    // message and keeps the old list.
                    if (result.has("result") && result.getString("result").equals("0")) {
                        JSONObject data = result.getJSONObject("data");
                        tvLineName.setText(data.getString("keepWatchLineName"));
                        // Replaced before the rows are built, so taps always index the array the
                        // rows came from.
                        points = data.getJSONArray("punchCardList");
                        List<String> rows = new ArrayList<>();
                        for (int i = 0; i < points.length(); i++) {
                            JSONObject point = points.getJSONObject(i);
                            // A row reads, for example, "Gate  08:00-09:00  已巡更 08:15"; trim drops
                            // the trailing space when recordTime is empty.
                            rows.add((point.getString("keepWatchLittleName") + "  " + point.getString("punchCardTime") + "  "
                                    + STATES[point.getInt("punchStatus")] + " " + point.optString("recordTime")).trim());
                        }
                        punchList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
                    } else {
                        Toast.makeText(mContext, result.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any parse failure, including a punchStatus outside 0 to 3, lands here with a
                    // generic message.
                    Toast.makeText(mContext, "网络不给力！", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            case WizardAPI.ACTION_PUNCHCARDBTN://打卡
                ToastUtils.showToast(mContext, result.optString("message"));
                // The list reloads after every punch reply, whatever its result.
                refresh();
                break;
        }
    }
}
