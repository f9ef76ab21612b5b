/*
 * Switches the visit record screen between its two tabs and reloads the list.
 */
package com.syralio.ling.cloudproperty.visitrecord.activity;

import android.widget.RadioGroup;
import android.widget.TextView;

import com.syralio.ling.cloudproperty.R;

/** The two tabs, visitor passes (type 0) and goods passes (type 1): the title and the list follow. */
public class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

	private final VisitRecordMainActivity activity;
	private final TextView titleText;

	public CheckedChangeListener(VisitRecordMainActivity activity, TextView titleText) {
		this.activity = activity;
		this.titleText = titleText;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than radio_persion selects goods passes.
		if (checkedId == R.id.radio_persion) {
			activity.visitType = 0;
			titleText.setText("访客通行");
		} else {
			activity.visitType = 1;
			titleText.setText("物品放行");
		}
		// The page is reset to 1 before loading, so the new tab starts at its first page instead
		// of continuing the old tab's paging.
		activity.pageIndex = 1;
		activity.loadRecords();
	}
}
