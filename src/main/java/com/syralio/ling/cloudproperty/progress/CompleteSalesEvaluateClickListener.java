/*
 * Click handler that opens UserEvaluationActivity for the order shown on the completed sales
 * screen.
 */
package com.syralio.ling.cloudproperty.progress;

import android.content.Intent;
import android.view.View;

import com.syralio.ling.cloudproperty.orders.UserEvaluationActivity;

/** The evaluate button of the completed sales order: the owner's evaluation of this order. */
public class CompleteSalesEvaluateClickListener implements View.OnClickListener {

	private final ComleteProgressSalesTypeOrderActivity activity;

	public CompleteSalesEvaluateClickListener(ComleteProgressSalesTypeOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// serviceId and serviceCode are read at click time, not when the listener is built.
		// serviceId travels under the key order_id.
		Intent intent = new Intent(activity, UserEvaluationActivity.class);
		intent.putExtra("order_id", activity.serviceId);
		intent.putExtra("service_code", activity.serviceCode);
		activity.startActivity(intent);
	}
}
