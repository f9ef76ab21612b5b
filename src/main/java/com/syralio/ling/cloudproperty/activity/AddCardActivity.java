/*
 * Builds a NewCardModel from the card number, status and expiry fields and sends it with
 * ApiClient.setWhiteCard, naming this activity as the listener, so the reply comes back to
 * onSuccess or onError. The room sent is the saved "roomCode" preference for a new card, or the
 * intent's "roomCode" for an update. The progress dialog shown at commit is closed in onSuccess
 * before the message is shown.
 */
package com.syralio.ling.cloudproperty.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.vo.NewCardModel;
import com.syralio.ling.cloudproperty.volley.ApiClient;
import com.syralio.ling.cloudproperty.volley.ResponseListener;
import com.syralio.ling.cloudproperty.volley.VolleyBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Adds a white card to the saved room, or with action "UPDATE" (extras str_whitecard, roomCode,
 * status, ExpiryDate) updates that card. A saved card closes the screen, back to the card list.
 */
public class AddCardActivity extends VolleyBaseActivity implements ResponseListener<JSONObject> {

	/**
	 * Filled once in onCreate; onClick reads their trimmed text at commit time.
	 */
	private EditText cardEdit, statusEdit, expiryEdit;
	private String roomCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_card);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		cardEdit = (EditText) findViewById(R.id.et_card_id);
		statusEdit = (EditText) findViewById(R.id.et_card_status);
		expiryEdit = (EditText) findViewById(R.id.et_expiry_date);
		// Defaults to an empty string when no room has been chosen yet; an update replaces it.
		roomCode = PreferenceManager.getDefaultSharedPreferences(this).getString("roomCode", "");
		if ("UPDATE".equals(getIntent().getStringExtra("action"))) {
			((TextView) findViewById(R.id.tv_title)).setText("修改白卡");
			// In update mode the room comes from the intent, not the saved preference, so the card
			// keeps the room it already belongs to.
			roomCode = getIntent().getStringExtra("roomCode");
			cardEdit.setText(getIntent().getStringExtra("str_whitecard"));
			// The card number is the identity of the card being updated, so it is shown but cannot
			// be changed.
			cardEdit.setEnabled(false);
			statusEdit.setText(getIntent().getStringExtra("status"));
			expiryEdit.setText(getIntent().getStringExtra("ExpiryDate"));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_commit) {
			NewCardModel card = new NewCardModel();
			card.setWhitecard(cardEdit.getText().toString().trim());
			card.setStatus(statusEdit.getText().toString().trim());
			card.setExpirydate(expiryEdit.getText().toString().trim());
			// The service date is always today, in a four-digit year, month, day pattern.
			card.setServiceDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			card.setRoomNumber(roomCode);
			// Shown before the request so the user cannot commit twice while it runs; onSuccess
			// closes it.
			showprocessdialog();
			ApiClient.setWhiteCard(this, mSession.getSmallCommunityCode(), card, this);
		} else {
			// Other clicks, such as the back view, go to the base activity's handler.
			super.onClick(v);
		}
	}

	@Override
	public void onSuccess(JSONObject response, int requestCode) {
		dismissDialog();
		// The server's "reson" text is shown whether or not the save worked.
		Toast.makeText(this, response.optString("reson"), Toast.LENGTH_SHORT).show();
		// Only result "0" counts as saved; any other result keeps the screen open so the user can
		// correct the fields.
		if ("0".equals(response.optString("result"))) {
			finish();
		}
	}

	@Override
	public void onError(VolleyError error, int requestCode) {
		// Failures go to the base activity's requestError with the same request code.
		requestError(error, requestCode);
	}
}
