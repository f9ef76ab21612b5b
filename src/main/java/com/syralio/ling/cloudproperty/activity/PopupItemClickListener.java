/*
 * Turns SelectFloorActivity into delete or edit mode from its popup and changes the title bar to
 * match. It writes the mode flag both on the activity and on its adapter, because the activity
 * reads its own flag and the rows read the adapter's.
 */
package com.syralio.ling.cloudproperty.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * The mode popup of SelectFloorActivity (R.array.dialog_edit): 0 delete mode, 1 edit mode. Either
 * turns the edit button into the commit button and shows the cancel text.
 */
class PopupItemClickListener implements AdapterView.OnItemClickListener {

	private final SelectFloorActivity activity;

	PopupItemClickListener(SelectFloorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every position other than 0 is treated as edit mode.
		if (position == 0) {
			activity.deleteMode = true;
			activity.adapter.setDeleteMode(true);
		} else {
			activity.editMode = true;
			activity.adapter.setEditMode(true);
		}
		// The edit button now reads "完成", the commit action for either mode.
		activity.editText.setText("完成");
		activity.cancelText.setVisibility(View.VISIBLE);
		// The back arrow is hidden while a mode is active, so the cancel text is the way out.
		activity.backImage.setVisibility(View.GONE);
		activity.popupWindow.dismiss();
	}
}
