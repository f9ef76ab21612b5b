/*
 * Records the chosen pay method on the activity, shows its label and closes the popup.
 */
package com.syralio.ling.cloudproperty.progress;

import android.view.View;
import android.widget.AdapterView;

/** A pay method picked from the popup: the first is cash ("1"), the second bank transfer ("2"). */
public class ProgressSpinnerItemClickListener implements AdapterView.OnItemClickListener {

	private final ProgressSalesTypeOrderActivity activity;

	public ProgressSpinnerItemClickListener(ProgressSalesTypeOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 gives "1" and position 1 gives "2", so the popup's list order must match the
		// codes.
		activity.payType = String.valueOf(position + 1);
		// The label is the item's toString, so the popup adapter's items are shown as they are.
		activity.payMethodText.setText(parent.getItemAtPosition(position).toString());
		activity.spinnerPopup.dismiss();
	}
}
