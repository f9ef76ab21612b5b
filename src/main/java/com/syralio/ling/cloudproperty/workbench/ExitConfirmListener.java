/*
 * After closing the dialog, finishes every screen recorded in
 * CloudPropertyBaseActivity.activities.
 */
package com.syralio.ling.cloudproperty.workbench;

import android.app.Activity;
import android.content.DialogInterface;

import com.syralio.ling.cloudproperty.activity.CloudPropertyBaseActivity;

/** "Yes" of the exit dialog: every open screen finishes, so the app is left. */
public class ExitConfirmListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		for (Activity open : CloudPropertyBaseActivity.activities) {
			open.finish();
		}
		// The list is cleared afterwards so the static list no longer refers to the finished
		// screens.
		CloudPropertyBaseActivity.activities.clear();
	}
}
