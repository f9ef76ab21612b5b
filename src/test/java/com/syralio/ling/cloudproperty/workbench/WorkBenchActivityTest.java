/*
 * Tests the work bench, the main screen whose ViewPager holds the order pages. It is driven by
 * radio buttons, the search, scan and setting icons, the back key, NFC tags, push messages and
 * index extras. open() stores the room code in the default preferences before the activity is
 * built, because an empty code sends the user to pick a building first. Tests keep the
 * ActivityController to deliver new intents and lifecycle steps, count order-list loads from the
 * backend's call list, and reach the order pages through their fragments' static instances.
 */
package com.syralio.ling.cloudproperty.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.activity.AddCardActivity;
import com.syralio.ling.cloudproperty.activity.CloudPropertyBaseActivity;
import com.syralio.ling.cloudproperty.activity.SelectFloorActivity;
import com.syralio.ling.cloudproperty.login.LoginActivity;
import com.syralio.ling.cloudproperty.orders.ContactTypeOrderActivity;
import com.syralio.ling.cloudproperty.orders.RepairTypeOrderActivity;
import com.syralio.ling.cloudproperty.orders.fragment.AllOrdersFragment;
import com.syralio.ling.cloudproperty.orders.fragment.CardManagerFragment;
import com.syralio.ling.cloudproperty.orders.fragment.CompleteOrdersFragment;
import com.syralio.ling.cloudproperty.setting.SettingActivity;
import com.syralio.ling.cloudproperty.stub.BackendStub;
import com.syralio.ling.cloudproperty.vo.LoadInfoVo;
import com.syralio.ling.cloudproperty.zbar.scan.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WorkBenchActivityTest {

	/**
	 * Kept so that tests can deliver new intents and pause, resume or destroy the screen.
	 */
	private ActivityController<WorkBenchActivity> controller;
	private WorkBenchActivity bench;
	private ViewPager pager;

	@Before
	public void setUp() {
		AppHost.fresh();
		AppHost.login("wuye01");
	}

	private void open(String roomCode) {
		// commit writes synchronously, so the value is already in place when the activity reads it
		// during setup.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("roomCode", roomCode).commit();
		controller = Robolectric.buildActivity(WorkBenchActivity.class).setup();
		bench = controller.get();
		pager = (ViewPager) bench.findViewById(R.id.order_pager);
	}

	private String nextScreen() {
		// Removes the next started intent, so each call sees a new start.
		return shadowOf(bench).getNextStartedActivity().getComponent().getClassName();
	}

	private void click(int id) {
		bench.findViewById(id).performClick();
		// settle runs pending main-thread work, so the click's effects can be checked at once.
		AppHost.settle();
	}

	private long callsTo(String path) {
		// Counts requests to an exact path, whatever their parameters.
		return AppHost.backend().calls().stream().filter(c -> c.path.equals(path)).count();
	}

	@Test
	public void withoutBuildingItOpensOnSwipesWithTheBuildingScreenAndLoadsServiceTypes() {
		open("");
		assertEquals(0, pager.getCurrentItem());
		assertEquals(SelectFloorActivity.class.getName(), nextScreen());
		// A second read finding null proves that only one building screen was started.
		assertEquals(null, shadowOf(bench).getNextStartedActivity()); // one building screen
		AppHost.waitFor(() -> bench.services != null);
		// services stays null until the service types arrive, and the backend returns three of
		// them.
		assertEquals(3, bench.services.size());
		assertEquals("维修服务", bench.services.get(1).getServiceName());
	}

	@Test
	public void radioButtonsAndSearchActOnTheShownPage() {
		open("1-1");
		// radio_notorder shows page 1, where the search icon opens the add-card screen. On page 2
		// the same icon toggles the all-orders page's search bar instead.
		click(R.id.radio_notorder);
		assertEquals(1, pager.getCurrentItem());
		click(R.id.img_search);
		assertEquals(AddCardActivity.class.getName(), nextScreen());
		click(R.id.radio_order);
		View search = AllOrdersFragment.getInstant().getView().findViewById(R.id.ll_search);
		assertFalse(search.isShown());
		click(R.id.img_search);
		assertTrue(search.isShown());
		// Turning the pager in code must also check the matching radio button, here the completed
		// button for page 3.
		pager.setCurrentItem(3);
		assertTrue(((RadioButton) bench.findViewById(R.id.radio_comlete)).isChecked());
		click(R.id.img_code);
		assertEquals(CaptureActivity.class.getName(), nextScreen());
		click(R.id.img_setting);
		assertEquals(SettingActivity.class.getName(), nextScreen());
	}

	@Test
	public void backAsksToExitAndYesLeaves() {
		open("1-1");
		// Back is sent as a down-and-up pair, and the screen asks before exiting instead of
		// finishing.
		bench.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		bench.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(bench.isFinishing()); // the dialog asks first
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(ask).getMessage().toString());
		// The negative button closes the dialog and keeps the screen.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.settle();
		assertFalse(ask.isShowing());
		assertFalse(bench.isFinishing());
		// A second back through onKeyDown must show the question again, and this time the positive
		// button finishes the screen.
		bench.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		assertTrue(bench.isFinishing());
	}

	@Test
	public void theTimeSearchDialogHandsBothDatesToThePagesSearch() {
		open("1-1");
		click(R.id.radio_order);
		View page = AllOrdersFragment.getInstant().getView();
		page.findViewById(R.id.ll_search_time).performClick();
		View form = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// Month 11 is zero-based, so the search sends month 12. The end date gets 23:59:59
		// appended so that the whole last day is included.
		pick(form, R.id.tv_start_time, 2026, 11, 1);
		pick(form, R.id.tv_end_time, 2026, 11, 10);
		form.findViewById(R.id.btn_ok).performClick();
		// Waits for exactly one search call. Every request is recorded, including the pages' own
		// loads.
		AppHost.waitFor(() -> callsTo("/mobileInterface/property/management/searchPropertyOrderList") == 1);
		// the pages' start loads may reach the server after the search
		BackendStub.Call search = AppHost.backend().calls().stream()
				.filter(c -> c.path.endsWith("/searchPropertyOrderList")).findFirst().get();
		// findFirst takes the first search call in recorded order, because page loads can come
		// before or after it.
		assertEquals("2026-12-01", search.param("beginDate"));
		assertEquals("2026-12-10 23:59:59", search.param("endDate"));
		assertEquals("2026-12-10", ((TextView) page.findViewById(R.id.tv_end_time)).getText().toString());
	}

	private void pick(View form, int field, int year, int month, int day) {
		form.findViewById(field).performClick();
		// The date picker lives in its own alert dialog. The test sets its date_picker directly
		// and confirms with OK.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) shadowOf(picker).getView().findViewById(R.id.date_picker)).updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
	}

	private Intent tag(byte... id) {
		// The mock tag carries only the id bytes, with no technologies and no extras.
		return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG,
				Tag.createMockTag(id, new int[0], new Bundle[0], 0L));
	}

	@Test
	public void anNfcTagFillsTheCardSearchAndShowsTheCardPage() {
		open("1-1");
		EditText search = (EditText) CardManagerFragment.getInstance().getView().findViewById(R.id.et_search_card);
		// A four-byte id is expected as a decimal number. The bytes 0D 0C 0B 0A, read least
		// significant first, make 0x0A0B0C0D, which is 168496141. A five-byte id is expected as
		// uppercase hex in byte order.
		controller.newIntent(tag((byte) 0x0D, (byte) 0x0C, (byte) 0x0B, (byte) 0x0A));
		// A read tag moves the pager to the card page, page 1.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("168496141", search.getText().toString());
		controller.newIntent(tag((byte) 0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4));
		assertEquals("04A1B2C3D4", search.getText().toString());
	}

	@Test
	public void aTagWithNoUserOpensTheLoginAndReadsNoCard() {
		open("1-1");
		EditText search = (EditText) CardManagerFragment.getInstance().getView().findViewById(R.id.et_search_card);
		// With the user data cleared, the next tag leads to the login screen. The bench finishes,
		// the page stays at 0 and the card field stays empty.
		LoadInfoVo.getInstance().clearData();
		controller.newIntent(tag((byte) 0x0D, (byte) 0x0C, (byte) 0x0B, (byte) 0x0A));
		assertEquals(LoginActivity.class.getName(), nextScreen());
		assertTrue(bench.isFinishing());
		assertEquals(0, pager.getCurrentItem());
		assertEquals("", search.getText().toString());
	}

	@Test
	public void aClosedScreenLeavesTheListThatExitFinishes() {
		open("1-1");
		assertTrue(CloudPropertyBaseActivity.activities.contains(bench));
		// Destroying the screen must take it out of the static activities list.
		controller.pause().stop().destroy();
		assertFalse(CloudPropertyBaseActivity.activities.contains(bench));
	}

	private Intent push(String code, String serviceStatus, String accepectStatus) {
		// Builds the JSON string carried in the msgObj extra. Only the code and the two statuses
		// vary, while the form code and order id stay those of O3004.
		return new Intent().putExtra("msgObj", "{\"ServiceCode\":\"" + code + "\",\"ServiceStatus\":\""
				+ serviceStatus + "\",\"AccepectStatus\":\"" + accepectStatus
				+ "\",\"FormCode\":\"F2026120004\",\"orderId\":\"O3004\"}");
	}

	@Test
	public void aPushMessageOpensTheDetailOfItsCodeAndStatus() {
		open("1-1");
		// Code 0002 with service status 1 and accept status 0 opens the repair detail with the
		// first status text. Code 0001 with service status 2 opens the contact detail with the
		// second. Code 0016 also leads to the repair detail.
		controller.newIntent(push("0002", "1", "0"));
		Intent detail = shadowOf(bench).getNextStartedActivity();
		assertEquals(RepairTypeOrderActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("未接单", detail.getStringExtra("status"));
		assertEquals("F2026120004", detail.getStringExtra("forncode"));
		assertEquals("O3004", detail.getStringExtra("orderid"));
		controller.newIntent(push("0001", "2", "1"));
		detail = shadowOf(bench).getNextStartedActivity();
		assertEquals(ContactTypeOrderActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("已完成", detail.getStringExtra("status"));
		controller.newIntent(push("0016", "0", "0"));
		assertEquals(RepairTypeOrderActivity.class.getName(), nextScreen());

		// a sales order shows its own detail and can be received
		JsonObject order = JsonParser.parseString("{\"orderId\":\"O3015\",\"formCode\":\"F2026120015\",\"serviceCode\":\"0003\","
				+ "\"serviceName\":\"家政服务\",\"serviceStatus\":\"1\",\"accepectStatus\":\"0\",\"serviceManId\":\"C2001\","
				+ "\"receiveTime\":\"2026-12-15 09:15:00\",\"phoneNumber\":\"13800000015\",\"smallCommunityCode\":\"XQ0101\"}").getAsJsonObject();
		// The order and its detail are added to the backend state so that the detail screen can
		// load them and receive the order. The order object is kept so that its changed
		// accepectStatus can be read afterwards.
		AppHost.backend().state().getAsJsonArray("orders").add(order);
		AppHost.backend().state().getAsJsonObject("orderDetails").add("F2026120015", JsonParser.parseString(
				"{\"serviceContent\":\"客厅保洁两小时\",\"contactName\":\"冯女士\",\"roomName\":\"3号楼1单元201\",\"pictures\":[]}"));
		controller.newIntent(new Intent().putExtra("msgObj", "{\"ServiceCode\":\"0003\",\"ServiceStatus\":\"1\","
				+ "\"AccepectStatus\":\"0\",\"FormCode\":\"F2026120015\",\"orderId\":\"O3015\"}"));
		detail = shadowOf(bench).getNextStartedActivity();
		assertEquals("家政服务", detail.getStringExtra("title"));
		// The intent the bench started is given to the repair screen unchanged.
		RepairTypeOrderActivity screen = Robolectric.buildActivity(RepairTypeOrderActivity.class, detail).setup().get();
		TextView content = (TextView) screen.findViewById(R.id.repair_content);
		AppHost.waitFor(() -> content.length() > 0);
		assertEquals("客厅保洁两小时", content.getText().toString());
		assertEquals("冯女士", ((TextView) screen.findViewById(R.id.tx_name)).getText().toString());
		screen.findViewById(R.id.btn_receive).performClick();
		AppHost.waitFor(screen::isFinishing);
		// Receiving sets accepectStatus to 1 on the same JsonObject that was added to the backend
		// state.
		assertEquals("1", order.get("accepectStatus").getAsString());
	}

	/** The all-orders page's list calls (the completed page's carry serviceStatus). */
	private long allOrderLists() {
		// List calls from the completed page carry serviceStatus, so only calls without it are
		// counted.
		return AppHost.backend().calls().stream()
				.filter(c -> c.path.endsWith("/propertyOrderList") && c.param("serviceStatus") == null).count();
	}

	private int orderRows() {
		ListView list = (ListView) AllOrdersFragment.getInstant().getView().findViewById(R.id.pull_listview);
		// Ten orders therefore give an adapter count of 12.
		return list.getAdapter().getCount() - 2; // the list's header and footer rows
	}

	@Test
	public void anIndexExtraShowsThatPageAndRefreshesItOnce() {
		open("1-1");
		click(R.id.radio_order);
		AppHost.waitFor(() -> orderRows() == 10);
		long before = allOrderLists();
		// back from a dispatch, as AssignOrderActivity returns: the page reloads in place
		controller.pause().newIntent(new Intent().putExtra("index", 2)).resume();
		AppHost.waitFor(() -> allOrderLists() > before);
		AppHost.settle();
		assertEquals(before + 1, allOrderLists());
		assertEquals(10, orderRows());
		click(R.id.radio_all);
		// From page 0, the index extra moves to page 2, checks its radio button and loads that
		// page again.
		controller.pause().newIntent(new Intent().putExtra("index", 2)).resume();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(((RadioButton) bench.findViewById(R.id.radio_order)).isChecked());
		AppHost.waitFor(() -> allOrderLists() > before + 1);
		AppHost.settle();
		assertEquals(10, orderRows());
	}

	@Test
	public void aRefreshAskedWhileTheOrderPagesAreAwayLoadsEachOnceWhenTheyAreBack() {
		open("1-1");
		click(R.id.radio_order);
		ListView done = (ListView) CompleteOrdersFragment.getInstant().getView().findViewById(R.id.pull_listview);
		AppHost.waitFor(() -> orderRows() == 10 && done.getAdapter().getCount() == 5);
		click(R.id.radio_all); // the order pages' views are dropped
		// The flags are set while the pages have no views, so the refresh has to wait until the
		// pages come back.
		AllOrdersFragment.isReflash = true; // as a received patrol asks
		CompleteOrdersFragment.isReflash = true;
		long before = callsTo("/mobileInterface/property/management/propertyOrderList");
		click(R.id.radio_order);
		AppHost.waitFor(() -> AppHost.answered(bench));
		// Each page loads once on its return, two calls in all, even though a flag was set and a
		// view was rebuilt for each.
		assertEquals(before + 2, callsTo("/mobileInterface/property/management/propertyOrderList"));
		assertEquals(10, orderRows());
		assertEquals(5, done.getAdapter().getCount()); // 3 rows, the header and the footer
	}
}
