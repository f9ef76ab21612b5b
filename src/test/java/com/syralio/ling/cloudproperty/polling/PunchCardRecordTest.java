/*
 * Drives the patrol punch-card record screen against the backend that AppHost holds, checking
 * today's table, a change of date, a first load that is refused and an order the server does not
 * know. Each test starts from a fresh host logged in as one user, with the server time set by
 * PollingPunchCardTest.serverTime. It opens the screen through open(), waits for the asynchronous
 * load with AppHost.waitFor, and then reads the table back as text through rows().
 */
package com.syralio.ling.cloudproperty.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PunchCardRecordTest {

	@Before
	public void setUp() {
		AppHost.fresh();
		AppHost.login("wuye01");
		// The first test expects the morning slot as missed and the two later slots as pending,
		// and that split depends on the 12:00 set here.
		PollingPunchCardTest.serverTime(12, 0);
	}

	/** The record table as the patrol order's check button opens it. */
	private PunchCardRecord open(String orderId) {
		// Every test passes the same service code and form code, so only the order id varies.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PunchCardRecord.class)
				.putExtra("service_code", "0040").putExtra("forncode", "F2026120008").putExtra("orderid", orderId);
		return Robolectric.buildActivity(PunchCardRecord.class, intent).setup().get();
	}

	/** Each shown row as "title|cell|cell|...". */
	static List<String> rows(PunchCardRecord activity) {
		// The first row is the header of time slots and each later row is one patrol point. Three
		// points and three slots therefore give four strings of four fields each. Only the
		// laid-out children are read, so a row scrolled out of view would not be counted.
		RecyclerView table = (RecyclerView) activity.findViewById(R.id.free_rv_record);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < table.getChildCount(); i++) {
			View row = table.getChildAt(i);
			StringBuilder text = new StringBuilder(((TextView) row.findViewById(R.id.tv)).getText());
			ViewGroup cells = (ViewGroup) row.findViewById(R.id.tab_root);
			for (int c = 0; c < cells.getChildCount(); c++) {
				text.append('|').append(((TextView) cells.getChildAt(c).findViewById(R.id.wide_content)).getText());
			}
			rows.add(text.toString());
		}
		return rows;
	}

	@Test
	public void todaysTableMarksEachSlotByTheServersTime() {
		JsonObject punch = new JsonObject();
		punch.addProperty("serviceId", "O3008");
		punch.addProperty("punchCardId", "P02");
		punch.addProperty("timeRange", "11:00~13:00");
		// The punch is dated today so that it falls in the table the screen opens with. Its 11:20
		// lies inside the 11:00~13:00 slot, so that cell shows the time instead of the pending
		// text.
		punch.addProperty("punchCardTime", LocalDate.now() + " 11:20");
		// The punch is added to the backend state before open(), so the screen's first load
		// already sees it.
		AppHost.backend().state().getAsJsonObject("patrol").getAsJsonArray("punches").add(punch);
		PunchCardRecord activity = open("O3008");
		AppHost.waitFor(() -> rows(activity).size() == 4);
		assertEquals(LocalDate.now().toString(), ((TextView) activity.findViewById(R.id.punchcard_date)).getText().toString());
		assertEquals("阳光社区巡更线", ((TextView) activity.findViewById(R.id.tv_punchcard_record)).getText().toString());
		assertEquals("(共3个点)", ((TextView) activity.findViewById(R.id.tv_punchcard_count)).getText().toString());
		assertEquals(List.of("巡更时间段|06:00~08:00|11:00~13:00|20:00~22:00",
				"1号楼大堂|未巡更|待巡更|待巡更",
				"地下车库入口|未巡更|11:20|待巡更",
				"东门岗亭及周边绿化带|未巡更|待巡更|待巡更"), rows(activity));
	}

	@Test
	public void pickingAnotherDateReloadsTheTableForThatDate() {
		PunchCardRecord activity = open("O3008");
		AppHost.waitFor(() -> rows(activity).size() == 4);
		activity.findViewById(R.id.punchcard_date).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 11 appears as month 12 in the date field.
		dialog.updateDate(2026, 11, 14);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waiting on a row that only the picked day's stored punches produce shows that the reload
		// has finished, not just that the date text changed.
		AppHost.waitFor(() -> rows(activity).contains("1号楼大堂|07:10|未巡更|未巡更"));
		assertEquals("2026-12-14", ((TextView) activity.findViewById(R.id.punchcard_date)).getText().toString());
		assertTrue(rows(activity).contains("地下车库入口|未巡更|11:40|未巡更"));
		// Call 0 is the load on opening, so call 1 is the reload and must carry the picked day as
		// recordTime.
		assertEquals("2026-12-14", AppHost.backend().calls().get(1).param("recordTime"));
	}

	@Test
	public void aDateThatLoadsAfterARefusalShowsTheTitleAgain() {
		JsonArray orders = AppHost.backend().state().getAsJsonArray("orders");
		// The order is taken out so the first load is refused, then added back before a date is
		// picked.
		JsonElement order = orders.remove(7); // O3008, not yet known to the server
		PunchCardRecord activity = open("O3008");
		AppHost.waitFor(() -> "工单不存在".equals(ShadowToast.getTextOfLatestToast()));
		orders.add(order);
		// Pressing OK without changing the date reloads the same day, this time with the order
		// known.
		activity.findViewById(R.id.punchcard_date).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> rows(activity).size() == 4);
		// The refusal hides the title row, so this checks that a later successful load shows it
		// again.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_title).getVisibility());
	}

	@Test
	public void anOrderTheServerDoesNotKnowHidesTheTable() {
		PunchCardRecord activity = open("O9999");
		AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("工单不存在", ShadowToast.getTextOfLatestToast());
		// Besides the toast, the table view itself is gone rather than left empty.
		assertEquals(View.GONE, activity.findViewById(R.id.free_rv_record).getVisibility());
	}
}
