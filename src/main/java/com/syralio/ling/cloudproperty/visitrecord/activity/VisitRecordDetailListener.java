/*
 * Volley success handler that writes a pass's fields into the detail screen's twelve text lines.
 * The label table is chosen by the type extra the activity was started with. Each entry pairs the
 * label shown with the JSON key it reads.
 */
package com.syralio.ling.cloudproperty.visitrecord.activity;

import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.syralio.ling.cloudproperty.utils.ToastUtils;

import org.json.JSONObject;

/**
 * The answer of a pass detail: one line per field, "label：value". A visitor pass (type 0) has
 * twelve lines, a goods pass (type 1) eleven, so its twelfth line and divider are hidden.
 */
public class VisitRecordDetailListener implements Response.Listener<JSONObject> {

	/**
	 * Twelve pairs, one per line; their order here is their order on screen.
	 */
	private static final String[][] VISITOR = {
			{"访客姓名", "visitorName"}, {"联系电话", "visitorPhone"}, {"证件号码", "idCard"},
			{"来访人数", "visitorCount"}, {"来访事由", "reason"}, {"被访业主", "ownerName"},
			{"房号", "roomName"}, {"车牌号", "carNumber"}, {"来访时间", "createTime"},
			{"离开时间", "leaveTime"}, {"登记人", "registrant"}, {"备注", "remark"}};
	/**
	 * Eleven pairs. Being one short of VISITOR is what hides the last line.
	 */
	private static final String[][] GOODS = {
			{"放行人", "visitorName"}, {"联系电话", "visitorPhone"}, {"证件号码", "idCard"},
			{"物品名称", "goodsName"}, {"物品数量", "goodsCount"}, {"业主姓名", "ownerName"},
			{"房号", "roomName"}, {"车牌号", "carNumber"}, {"放行时间", "createTime"},
			{"放行原因", "reason"}, {"登记人", "registrant"}};

	private final VisitRecordDetailActivity activity;

	public VisitRecordDetailListener(VisitRecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {
		JSONObject data = response.optJSONObject("data");
		if (!"0".equals(response.optString("result")) || data == null) {
			ToastUtils.showToast(activity, response.optString("message"));
			return;
		}
		TextView[] lines = {activity.detailText1, activity.detailText2, activity.detailText3,
				activity.detailText4, activity.detailText5, activity.detailText6, activity.detailText7,
				activity.detailText8, activity.detailText9, activity.detailText10,
				activity.detailText11, activity.detailText12};
		// A missing type extra counts as 0, which selects the visitor table.
		String[][] fields = activity.getIntent().getIntExtra("type", 0) == 0 ? VISITOR : GOODS;
		for (int i = 0; i < fields.length; i++) {
			// A table may have at most twelve entries, one per line. An absent key prints the
			// label with an empty value.
			lines[i].setText(fields[i][0] + "：" + data.optString(fields[i][1]));
		}
		// Only the goods table is shorter than the lines.
		if (fields.length < lines.length) {
			activity.detailText12.setVisibility(View.GONE);
			activity.divider.setVisibility(View.GONE);
		}
	}
}
