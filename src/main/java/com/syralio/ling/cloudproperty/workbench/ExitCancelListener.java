/*
 * Closes the exit dialog and does nothing else, leaving every screen open.
 */
package com.syralio.ling.cloudproperty.workbench;

import android.content.DialogInterface;

/** "No" of the exit dialog: the dialog closes and the workbench stays. */
public class ExitCancelListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
