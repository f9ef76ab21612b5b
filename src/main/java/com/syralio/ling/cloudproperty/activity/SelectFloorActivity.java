/*
 * Shows the buildings of the current small community in a pull-to-refresh list and lets the user
 * delete or rename them. onResume and the retry button request the list. Both onSuccess and
 * onError hide the loading view, end any refresh and reset the pull mode before acting on the
 * requestCode. The edit button opens the mode popup when neither mode is on and otherwise acts as
 * save: delete mode sends the checked rows' room codes, and edit mode sends the renamed FloorVos.
 * The activity extends Activity directly, so the base class's portrait lock, request cancelling on
 * stop and activity list do not apply here.
 */
package com.syralio.ling.cloudproperty.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.activity.adapter.DialogListAdapter;
import com.syralio.ling.cloudproperty.util.LogUtil;
import com.syralio.ling.cloudproperty.utils.Util;
import com.syralio.ling.cloudproperty.vo.FloorVo;
import com.syralio.ling.cloudproperty.vo.LoadInfoVo;
import com.syralio.ling.cloudproperty.volley.ApiClient;
import com.syralio.ling.cloudproperty.volley.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the floors of the current small community, with delete and rename modes chosen from a
 * popup. Responses are told apart by requestCode: the building list; deleted and edited buildings
 * toast the "reson" text and reload the list.
 */
public class SelectFloorActivity extends Activity implements View.OnClickListener, ResponseListener<JSONObject> {

    FloorListAdapter adapter;
    PullToRefreshListView listView;
    private String roomCode = null;
    private FrameLayout emptyLayout;
    private Button refreshButton;
    private TextView emptyText;
    SharedPreferences preferences;
    PopupWindow popupWindow;
    TextView editText,cancelText;
    ImageView backImage;
    private RelativeLayout loadingLayout;
    /**
     * Both flags are cleared by tv_cancel and after a save. While both are false, tv_edit opens
     * the popup instead of saving.
     */
    boolean deleteMode = false;
    boolean editMode = false;

    @Override
    public void onError(VolleyError volleyError, int requestCode) {
        LogUtil.info("requestError");
        loadingLayout.setVisibility(View.GONE);
        listView.onRefreshComplete();
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Only a failed building list clears the rows and shows the retry layout. A failed delete
        // or edit only stops the loading indicators.
        switch (requestCode){
            case ApiClient.CODE_BUILDINGS:
                adapter.setFloors(null);
                listView.setEmptyView(emptyLayout);
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject response, int requestCode) {
        LogUtil.debug("result is " + response);
        loadingLayout.setVisibility(View.GONE);
        listView.onRefreshComplete();
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // optString returns an empty string when "result" is missing, so the check below simply
        // fails instead of throwing.
        String result = response.optString("result");
        switch (requestCode){
            case ApiClient.CODE_BUILDINGS:
                // Only result "0" with data.list present changes the adapter. An empty list clears
                // it and shows emptyText rather than the retry layout.
                if (result.equals("0")){
                    JSONObject data = response.optJSONObject("data");
                    if (data!=null){
                        JSONArray list = data.optJSONArray("list");
                        if (list!=null){
                            Gson gson = new Gson();
                            // Gson needs the generic type from FloorListTypeToken to build FloorVo
                            // elements instead of plain maps.
                            List<FloorVo> gsonList = gson.fromJson(list.toString(), new FloorListTypeToken().getType());
                            if (gsonList!=null&&gsonList.size()>0){
                                adapter.setRoomCode(roomCode);
                                adapter.setFloors(gsonList);
                            }else {
                                adapter.setFloors(null);
                                listView.setEmptyView(emptyText);
                            }
                        }
                    }
                }
                break;
            // The "reson" text is toasted whatever the result code. The list is then fetched again
            // without showing the loading layout, and the change appears once that response
            // arrives.
            case ApiClient.CODE_DELBUILDING:
                Toast.makeText(this,response.optString("reson"),Toast.LENGTH_SHORT).show();
                ApiClient.getFloorList(this, LoadInfoVo.getInstance().getSmallCommunityCode(), this);
                break;
            case ApiClient.CODE_EDITBUILDING:
                Toast.makeText(this,response.optString("reson"),Toast.LENGTH_SHORT).show();
                ApiClient.getFloorList(this, LoadInfoVo.getInstance().getSmallCommunityCode(), this);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            // Leaves either mode without sending anything to the server.
            case R.id.tv_cancel:
                cancelText.setVisibility(View.GONE);
                backImage.setVisibility(View.VISIBLE);
                editText.setText("编辑");
                deleteMode = false;
                editMode = false;
                adapter.setDeleteMode(false);
                adapter.setEditMode(false);
                break;
            case R.id.tv_edit:
                // With neither mode on, the button only toggles the popup, and this break skips
                // the reset below.
                if (!deleteMode&&!editMode){
                    showPopupWindow(view);
                    break;
                }else {
                    if (deleteMode){
                        // Each checked row adds one map holding its roomCode. For example, rows 1
                        // and 4 checked give a two-entry list sent in a single request.
                        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                        for (int i = 0;i < adapter.getCount();i++){
                            if (adapter.getFloor(i).isCheck()){
                                Map<String,String> map = new HashMap<String, String>();
                                map.put("roomCode", adapter.getFloor(i).getRoomCode());
                                list.add(map);
                            }
                        }
                        if (list.size() > 0){
                            ApiClient.deleteFloors(this, LoadInfoVo.getInstance().getSmallCommunityCode(), list, this);
                        }else {
                            // With nothing checked the method returns before the reset below, so
                            // delete mode stays on for another try.
                            Toast.makeText(this,"请选择再删除",Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }else if (editMode){
                        List<FloorVo> list = adapter.getFloors();
                        // Only rows on screen are read. Child i is at list position
                        // getFirstVisiblePosition() + i, and position 0 is the list's header, so
                        // child i shows item first + i; the header and footer rows are skipped.
                        int childCount = listView.getRefreshableView().getChildCount();
                        // For example, with the header scrolled off and a first visible position
                        // of 4, first is 3, so child 0 maps to item 3 and child 2 to item 5.
                        int first = listView.getRefreshableView().getFirstVisiblePosition() - 1;
                        LogUtil.debug("visiblePosition is " + childCount);
                        List<FloorVo> updateList = new ArrayList<FloorVo>();
                        List<String> updateNames = new ArrayList<String>();
                        for (int i = 0; i < childCount; i++){
                            if (first + i < 0 || first + i >= list.size()){
                                continue;
                            }
                            View row = listView.getRefreshableView().getChildAt(i);
                            // The name comes from the row's view, not from the FloorVo, and that
                            // is why it can differ from vo.getName().
                            TextView textView = (TextView) row.findViewById(R.id.tv_floor_name);
                            FloorVo vo = list.get(first + i);
                            String updateName = textView.getText().toString();
                            LogUtil.info("update name is " + updateName);
                            // One empty name aborts the whole save and leaves edit mode on, so no
                            // update request is sent and no row is renamed.
                            if (TextUtils.isEmpty(updateName)){
                                Toast.makeText(this,"建筑物名称不能为空",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Only changed rows are sent.
                            if (!updateName.equals(vo.getName())){
                                updateList.add(vo);
                                updateNames.add(updateName);
                            }
                        }
                        // Every name is checked: the FloorVos are renamed in place, so the
                        // adapter's list holds the new names before the server answers.
                        for (int i = 0; i < updateList.size(); i++){
                            updateList.get(i).setName(updateNames.get(i));
                        }
                        // When no visible name changed, nothing is sent, but the modes are still
                        // reset below.
                        if (updateList.size() > 0){
                            ApiClient.updateFloors(this, LoadInfoVo.getInstance().getSmallCommunityCode(), updateList, this);
                        }
                    }
                }
                // Reached after a delete request is sent or an edit save finishes. It restores the
                // idle title, hides cancel, shows back, and turns both modes off in the activity
                // and in the adapter.
                editText.setText("编辑");
                cancelText.setVisibility(View.GONE);
                backImage.setVisibility(View.VISIBLE);
                deleteMode = false;
                editMode = false;
                adapter.setDeleteMode(false);
                adapter.setEditMode(false);
                break;
            case R.id.btn_refresh:
                // Retry after a failed load. Unlike onResume, this does not show the loading
                // layout.
                ApiClient.getFloorList(this, LoadInfoVo.getInstance().getSmallCommunityCode(), this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_floor);
        listView = (PullToRefreshListView) findViewById(R.id.pull_listview);
        // Starts with no floors. Rows arrive through setFloors in onSuccess.
        adapter = new FloorListAdapter(this,this,null);
        listView.setAdapter(adapter);
        emptyLayout = (FrameLayout) findViewById(R.id.fl_refresh);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        editText = (TextView) findViewById(R.id.tv_edit);
        editText.setOnClickListener(this);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(this);
        backImage = (ImageView) findViewById(R.id.img_back);
        backImage.setOnClickListener(this);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Empty when the preference is unset. It is passed to the adapter together with each
        // non-empty list.
        roomCode = preferences.getString("roomCode","");
        // Pull-to-refresh is handled by FloorRefreshListener, which is given this activity.
        listView.setOnRefreshListener(new FloorRefreshListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list is fetched again each time. The loading
        // layout stays until onSuccess or onError hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        ApiClient.getFloorList(this, LoadInfoVo.getInstance().getSmallCommunityCode(), this);
    }

    public void showPopupWindow(View view){
        // The popup is built once and reused, so later calls only toggle it.
        if (popupWindow==null){
            View selectView = LayoutInflater.from(this).inflate(R.layout.dialog_list,null);
            int width = Util.dipToPx(this,200);
            // Width is dipToPx of 200 and height is three times dipToPx of 45.
            int height = Util.dipToPx(this, 45) * 3;
            popupWindow = new PopupWindow(selectView, width, height);
            // A non-null background together with outside-touchable lets a touch outside the popup
            // dismiss it. Focusable lets the popup receive key events such as back.
            popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            ListView popupList = (ListView) selectView.findViewById(R.id.lv_list);
            popupList.setAdapter(new DialogListAdapter(this,R.array.dialog_edit));
            popupList.setOnItemClickListener(new PopupItemClickListener(this));
        }
        // Toggles the popup: it is shown below the anchor view when hidden and dismissed
        // otherwise.
        if (!popupWindow.isShowing()){
            popupWindow.showAsDropDown(view);
        }else {
            popupWindow.dismiss();
        }
    }
}
