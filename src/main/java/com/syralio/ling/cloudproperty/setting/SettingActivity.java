/*
 * Settings screen that registers itself as the click listener for its three entries and routes
 * each click by view id. Two of the entries open OpenCodeActivity and SwipeRecordActivity.
 */
package com.syralio.ling.cloudproperty.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.volley.VolleyBaseActivity;

/** Settings: back, the door code and the swipe records. */
public class SettingActivity extends VolleyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tv_open_code).setOnClickListener(this);
		findViewById(R.id.tv_swipe_record).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_open_code:
			startActivity(new Intent(this, OpenCodeActivity.class));
			break;
		case R.id.tv_swipe_record:
			startActivity(new Intent(this, SwipeRecordActivity.class));
			break;
		// Back, and any id not listed above, goes to the base class's onClick.
		default:
			super.onClick(v);
			break;
		}
	}
}
