/*
 * Exercises the workbench's card page under Robolectric against the backend stub that AppHost
 * holds. Each test resets the stub, logs in, stores a room code in the default shared preferences,
 * opens the workbench on the card tab and waits for the first load. The helpers read the
 * pull-to-refresh list through its adapter, which wraps the cards in one header row and one footer
 * row, so card i sits at adapter position i + 1. Actions that open the add/update screen are
 * completed by save, which builds that screen from the intent the workbench started and then
 * pauses and resumes the workbench so the list shows the result.
 */
package com.syralio.ling.cloudproperty.orders.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.syralio.ling.cloudproperty.activity.AddCardActivityTest.cardOnServer;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.activity.AddCardActivity;
import com.syralio.ling.cloudproperty.vo.CardModel;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Workbench page 1: the white cards of the saved room, searched, paged, deleted, added, updated. */
@RunWith(RobolectricTestRunner.class)
public class CardManagerFragmentTest {

	/**
	 * The controller is kept, not just the activity, because save needs to pause and resume the
	 * workbench.
	 */
	private ActivityController<WorkBenchActivity> bench;
	private PullToRefreshListView list;

	@Before
	public void setUp() {
		// The stub is reset before the login so no state carries over from an earlier test.
		AppHost.fresh();
		AppHost.login("wuye01");
		room("0101");
	}

	private static void room(String roomCode) {
		// commit writes synchronously, so the room is stored before any activity is built;
		// room("0103") in a test overrides the "0101" set here.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("roomCode", roomCode).commit();
	}

	private void open(Intent intent, int rows) {
		// A null intent starts the workbench normally, while the NFC test passes a tag-discovered
		// intent here.
		bench = Robolectric.buildActivity(WorkBenchActivity.class, intent).setup();
		bench.get().findViewById(R.id.radio_notorder).performClick();
		// The fragment's view exists only after its tab has been clicked, so the list lookup below
		// has to wait for it.
		AppHost.waitFor(() -> CardManagerFragment.getInstance().getView() != null);
		list = (PullToRefreshListView) CardManagerFragment.getInstance().getView().findViewById(R.id.pull_listview);
		// Both conditions are needed: for an empty room rows() is already 0 before any answer
		// arrives, so only a recorded getcardlist call shows that the load happened.
		AppHost.waitFor(() -> rows() == rows && AppHost.backend().calls().stream().anyMatch(c -> "getcardlist".equals(c.query.get("cmd"))));
	}

	private int rows() {
		return list.getAdapter().getCount() - 2; // the list's header and footer rows
	}

	private CardModel card(int i) {
		// The + 1 skips the header row, so card(0) is the first card and card(11) is the twelfth.
		return (CardModel) list.getAdapter().getItem(i + 1);
	}

	private String shown(int i, int id) {
		// Passing a null convertView builds a fresh row from the adapter's current data, so the
		// text reflects the latest load.
		View row = list.getAdapter().getView(i + 1, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps row i and picks an action of the card dialog. */
	private void pick(int i, int action) {
		// The item click and the dialog lookup run in sequence: getLatestDialog only returns the
		// card dialog because the click has just opened it.
		list.performItemClick(null, i + 1, i + 1);
		ShadowDialog.getLatestDialog().findViewById(action).performClick();
	}

	/** The add/update screen the card page opened, filled in and saved, then back on the workbench. */
	private void save(String card, String status) {
		// getNextStartedActivity consumes the intent that the card page queued for the add/update
		// screen, including any extras it carries for the update.
		Intent next = shadowOf(bench.get()).getNextStartedActivity();
		AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, next).setup().get();
		// For an update, card is null and the card number already on the screen is kept.
		if (card != null) {
			((EditText) add.findViewById(R.id.et_card_id)).setText(card);
		}
		((EditText) add.findViewById(R.id.et_card_status)).setText(status);
		((EditText) add.findViewById(R.id.et_expiry_date)).setText("2028-12-31");
		add.findViewById(R.id.btn_commit).performClick();
		// Waiting for isFinishing means the commit has been answered before the workbench is
		// resumed.
		AppHost.waitFor(add::isFinishing);
		// The tests then wait for the saved card to appear in the list, so they depend on this
		// pause/resume cycle reaching the page.
		bench.pause().resume();
	}

	@Test
	public void listsTheRoomsCardsAndPagesOn() {
		open(null, 10);
		assertEquals("30010001", shown(0, R.id.tv_card_id));
		assertEquals("2027-12-31", shown(0, R.id.tv_card_expiry));
		// The stub holds 12 cards for room 0101: a pull-up appends the last 2 to the first 10, and
		// a pull-down reloads page one alone.
		list.pullUp();
		AppHost.waitFor(() -> rows() == 12);
		assertEquals("30010012", card(11).getWhiteCardID());
		list.pullDown();
		AppHost.waitFor(() -> rows() == 10);
	}

	@Test
	public void searchesByCardNumber() {
		open(null, 10);
		((EditText) CardManagerFragment.getInstance().getView().findViewById(R.id.et_search_card)).setText("30010012");
		CardManagerFragment.getInstance().getView().findViewById(R.id.ibtn_search_card).performClick();
		AppHost.waitFor(() -> rows() == 1);
		assertEquals("30010012", card(0).getWhiteCardID());
	}

	@Test
	public void aCardReadOnTheWorkbenchFillsTheSearch() {
		// The mock tag carries only an id and no technologies.
		Tag tag = Tag.createMockTag(new byte[] {(byte) 0x95, (byte) 0xEA, (byte) 0xC9, 0x01}, new int[0], new Bundle[0], 0L);
		// The intent goes to the workbench itself, and the test expects the card page to fill the
		// search box from the tag and list the single matching card.
		open(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag), 1);
		assertEquals("30010005", ((EditText) CardManagerFragment.getInstance().getView().findViewById(R.id.et_search_card)).getText().toString());
		assertEquals("30010005", card(0).getWhiteCardID());
	}

	@Test
	public void deletesACard() {
		open(null, 10);
		// Deleting the third card (30010003) keeps 10 rows, because the reload pulls the next card
		// up: row 2 becomes 30010004 and row 9 becomes 30010011.
		pick(2, R.id.tv_dia_del);
		AppHost.waitFor(() -> cardOnServer("30010003") == null && rows() == 10
				&& "30010004".equals(card(2).getWhiteCardID()));
		assertEquals("30010011", card(9).getWhiteCardID());
	}

	@Test
	public void anEmptyRoomShowsTheReasonThenTheAddedCard() {
		// In the stub, room 0103 has no cards, so open waits for 0 rows.
		room("0103");
		open(null, 0);
		AppHost.waitFor(() -> list.getEmptyView() != null);
		assertEquals("没有白卡", ((TextView) list.getEmptyView()).getText().toString());
		// On this page the img_search button opens the add screen, whose intent save then picks
		// up.
		bench.get().findViewById(R.id.img_search).performClick();
		save("30030001", "启用");
		AppHost.waitFor(() -> rows() == 1);
		assertEquals("30030001", card(0).getWhiteCardID());
		// The new card is stored under the room taken from preferences, not under one typed on the
		// add screen.
		assertEquals("0103", cardOnServer("30030001").get("roomNumber").getAsString());
	}

	@Test
	public void updatesACardFromItsRow() {
		open(null, 10);
		// The set action of the row dialog opens the update screen for card 0.
		pick(0, R.id.tv_dia_set);
		save(null, "停用");
		AppHost.waitFor(() -> "停用".equals(shown(0, R.id.tv_card_status)));
		assertEquals("2028-12-31", card(0).getExpiryDate());
		// The card dialog must be dismissed once the update has run.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
