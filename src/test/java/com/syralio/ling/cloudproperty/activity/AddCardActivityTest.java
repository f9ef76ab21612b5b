/*
 * Drives AddCardActivity against the backend. Each test types a card number, status and expiry,
 * presses commit, then checks the toast, whether the screen finished and the server's card list.
 * setUp logs in and saves room 0103 as the current room.
 */
package com.syralio.ling.cloudproperty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddCardActivityTest {

	@Before
	public void setUp() {
		AppHost.fresh();
		// AppUtil supplies the context that RequestManager builds its queue from, so it must be
		// set before the screen sends anything.
		AppUtil.init(RuntimeEnvironment.getApplication());
		AppHost.login("wuye01");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("roomCode", "0103").commit();
	}

	/**
	 * A linear search of the server's cards by whiteCardID; it returns null when no card has that
	 * id.
	 */
	public static JsonObject cardOnServer(String id) {
		for (JsonElement e : AppHost.backend().state().getAsJsonArray("cards")) {
			if (e.getAsJsonObject().get("whiteCardID").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static void type(AddCardActivity activity, String card, String status, String expiry) {
		((EditText) activity.findViewById(R.id.et_card_id)).setText(card);
		((EditText) activity.findViewById(R.id.et_card_status)).setText(status);
		((EditText) activity.findViewById(R.id.et_expiry_date)).setText(expiry);
		activity.findViewById(R.id.btn_commit).performClick();
	}

	@Test
	public void addsACardToTheSavedRoom() {
		AddCardActivity activity = Robolectric.buildActivity(AddCardActivity.class).setup().get();
		type(activity, "30030001", "启用", "2028-06-30");
		AppHost.waitFor(activity::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		JsonObject card = cardOnServer("30030001");
		// An added card takes its room from the saved roomCode, so the stored card must show 0103.
		assertEquals("0103", card.get("roomNumber").getAsString());
		assertEquals("2028-06-30", card.get("expiryDate").getAsString());
	}

	@Test
	public void updatesTheCardItWasOpenedFor() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCardActivity.class)
				.putExtra("action", "UPDATE").putExtra("str_whitecard", "30010003").putExtra("roomCode", "0101")
				.putExtra("status", "启用").putExtra("ExpiryDate", "2027-12-31");
		AddCardActivity activity = Robolectric.buildActivity(AddCardActivity.class, intent).setup().get();
		EditText expiry = (EditText) activity.findViewById(R.id.et_expiry_date);
		// The intent extras prefill the form, which the expiry field shows here.
		assertEquals("2027-12-31", expiry.getText().toString());
		type(activity, "30010003", "停用", "2029-01-01");
		AppHost.waitFor(activity::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("停用", cardOnServer("30010003").get("whiteCardStatus").getAsString());
		// The room stays 0101 from the intent rather than the saved 0103. A card count of 13 shows
		// that the update changed the existing card instead of adding one.
		assertEquals("0101", cardOnServer("30010003").get("roomNumber").getAsString());
		assertEquals(13, AppHost.backend().state().getAsJsonArray("cards").size());
	}

	@Test
	public void aRefusedCardKeepsTheScreenOpen() {
		AddCardActivity activity = Robolectric.buildActivity(AddCardActivity.class).setup().get();
		type(activity, "", "启用", "2028-06-30");
		// Waits for any toast, because no server answer is expected. The screen must stay open and
		// no card with an empty number may reach the server.
		AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("卡号和房间号不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(cardOnServer(""));
	}
}
