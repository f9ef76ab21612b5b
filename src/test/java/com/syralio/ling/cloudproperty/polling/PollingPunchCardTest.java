/*
 * Exercises the punch-card screen of a patrol order that has been received, against the stub's
 * patrol state, whose clock serverTime sets. The screen loads one row per point and time slot,
 * each a single string of the point, the slot and its state, and sends the device's last known
 * location with that load. Tapping a due row sends a punch and reloads; tapping a row that is not
 * due sends nothing; and a refused punch shows the server's message and reloads. The success test
 * also opens the punch record screen to check the punch there.
 */
package com.syralio.ling.cloudproperty.polling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.stub.BackendStub;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PollingPunchCardTest {

	@Before
	public void setUp() {
		AppHost.fresh();
		AppHost.login("wuye01");
		// The stub's clock is set to 12:00 today, so of the three slots only 11:00~13:00 is due.
		serverTime(12, 0);
	}

	static void serverTime(int hour, int minute) {
		// now is stored as epoch milliseconds for today at the given local time in the system time
		// zone, so serverTime(13, 30) moves it past that slot's end.
		AppHost.backend().state().getAsJsonObject("patrol").addProperty("now",
				LocalDate.now().atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
	}

	/** The received patrol order, opened as the all-orders list opens it; rows once loaded. */
	private PollingPunchCard open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PollingPunchCard.class)
				.putExtra("title", "巡更服务").putExtra("type", "0040").putExtra("status", "已接单")
				.putExtra("forncode", "F2026120008").putExtra("orderid", "O3008");
		PollingPunchCard activity = Robolectric.buildActivity(PollingPunchCard.class, intent).setup().get();
		// A non-null adapter means the first load has been applied.
		AppHost.waitFor(() -> list(activity).getAdapter() != null);
		return activity;
	}

	private static ListView list(PollingPunchCard activity) {
		return (ListView) activity.findViewById(R.id.punch_list);
	}

	private static String row(PollingPunchCard activity, int i) {
		// Each row is a plain string: point, two spaces, slot, two spaces, state, with the punch
		// time appended once punched.
		return (String) list(activity).getAdapter().getItem(i);
	}

	private static void tap(PollingPunchCard activity, int i) {
		list(activity).performItemClick(null, i, i);
	}

	@Test
	public void punchingADuePointShowsItPunchedOnReload() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The shadow's last known GPS location is sent as lat and lng in the first request.
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		PollingPunchCard activity = open();
		// 9 rows are 3 points times 3 slots; at 12:00, row 0 (06:00~08:00) has been missed, row 1
		// is due and row 2 is still ahead.
		assertEquals(9, list(activity).getAdapter().getCount());
		assertEquals("1号楼大堂  06:00~08:00  未巡更", row(activity, 0));
		assertEquals("1号楼大堂  11:00~13:00  可打卡", row(activity, 1));
		assertEquals("1号楼大堂  20:00~22:00  待巡更", row(activity, 2));
		BackendStub.Call refresh = AppHost.backend().calls().get(0);
		assertEquals("31.23", refresh.param("lat"));
		assertEquals("121.47", refresh.param("lng"));

		tap(activity, 1);
		// The wait matches on the prefix because the punched row gains the time " 12:00" from the
		// stub's clock.
		AppHost.waitFor(() -> row(activity, 1).startsWith("1号楼大堂  11:00~13:00  已巡更"));
		assertEquals("1号楼大堂  11:00~13:00  已巡更 12:00", row(activity, 1));
		assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
		// The last punch stored by the stub carries the order id, the point id P01 and the slot
		// that was punched.
		JsonObject punch = last(AppHost.backend().state().getAsJsonObject("patrol").getAsJsonArray("punches"));
		assertEquals("O3008", punch.get("serviceId").getAsString());
		assertEquals("P01", punch.get("punchCardId").getAsString());
		assertEquals("11:00~13:00", punch.get("timeRange").getAsString());

		Intent check = new Intent(activity, PunchCardRecord.class).putExtra("service_code", "0040")
				.putExtra("forncode", "F2026120008").putExtra("orderid", "O3008");
		// The record screen for the same order lists the point with its three slots joined by "|",
		// the middle one showing the 12:00 punch.
		PunchCardRecord record = Robolectric.buildActivity(PunchCardRecord.class, check).setup().get();
		AppHost.waitFor(() -> PunchCardRecordTest.rows(record).contains("1号楼大堂|未巡更|12:00|待巡更"));
	}

	@Test
	public void tappingAPointThatIsNotDueSendsNothing() {
		PollingPunchCard activity = open();
		// Row 0 has already been missed and row 2 is not yet due, so neither tap may reach the
		// backend.
		tap(activity, 0);
		tap(activity, 2);
		AppHost.settle();
		// After settle, the only recorded call is still the initial load.
		assertEquals(1, AppHost.backend().calls().size());
	}

	@Test
	public void aPunchTheServerRefusesShowsItsAnswerAndReloads() {
		PollingPunchCard activity = open();
		// without a known location the screen sends empty values
		assertEquals("", AppHost.backend().calls().get(0).param("lat"));
		// Moving the clock to 13:30 puts the 11:00~13:00 slot in the past, so the stub refuses the
		// punch and the reload shows the row as missed.
		serverTime(13, 30);
		tap(activity, 1);
		AppHost.waitFor(() -> row(activity, 1).endsWith("未巡更"));
		assertEquals("不在巡更时间内", ShadowToast.getTextOfLatestToast());
		List<BackendStub.Call> calls = AppHost.backend().calls();
		// calls.get(1) is the punch request that followed the initial load.
		assertEquals("/mobileInterface/property/management/punchCard", calls.get(1).path);
		assertEquals(2, AppHost.backend().state().getAsJsonObject("patrol").getAsJsonArray("punches").size());
	}

	private static JsonObject last(com.google.gson.JsonArray rows) {
		// Returns the last element, and throws when the array is empty.
		return rows.get(rows.size() - 1).getAsJsonObject();
	}
}
