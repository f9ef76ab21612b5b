/*
 * Tests the card-swipe record list: paging to the end of the community's records, a failed load,
 * filters by card, room and time range, and the empty view. setUp opens the screen and waits for
 * the first page of ten rows, so every test begins with one backend call already made. Helpers
 * open the filter dialog, set its time wheels, apply a single field as the filter, and read the
 * query of the latest request.
 */
package com.syralio.ling.cloudproperty.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.stub.BackendStub;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SwipeRecordActivityTest {

	private SwipeRecordActivity activity;
	private PullToRefreshListView list;

	@Before
	public void setUp() {
		AppHost.fresh();
		AppHost.login("wuye01");
		activity = Robolectric.buildActivity(SwipeRecordActivity.class).setup().get();
		list = activity.findViewById(R.id.swipe_record_listview);
		AppHost.waitFor(() -> rows() == 10);
	}

	private int rows() {
		// Ten records therefore give an adapter count of 12.
		return list.getAdapter().getCount() - 2; // the list's header and footer rows
	}

	private String text(int row, int id) {
		// The position is shifted by one past the header. getView builds a fresh row, so rows that
		// are not on screen can also be read.
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
	}

	private AlertDialog openFilter() {
		activity.findViewById(R.id.split).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Clicking a time label opens a second alert dialog whose wheels are found by tag. Year and
	 * month are fixed and minutes are 0, so only day and hour vary. Idling the main looper lets
	 * the label update before it is read.
	 */
	private void pick(AlertDialog filter, int label, int day, int hour) {
		filter.findViewById(label).performClick();
		View wheels = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		int[] values = { 2026, 12, day, hour, 0 };
		String[] tags = { "year", "month", "day", "hour", "minute" };
		for (int i = 0; i < tags.length; i++) {
			((NumberPicker) wheels.findViewWithTag(tags[i])).setValue(values[i]);
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void filterBy(int field, String value) {
		AlertDialog filter = openFilter();
		((EditText) filter.findViewById(field)).setText(value);
		filter.findViewById(R.id.bt_search).performClick();
	}

	private BackendStub.Call lastCall() {
		List<BackendStub.Call> calls = AppHost.backend().calls();
		return calls.get(calls.size() - 1);
	}

	@Test
	public void listsTheAreasRecordsAndPagesOnToTheEnd() {
		assertEquals("2026-12-12", text(0, R.id.card_date));
		// The list request carries the logged-in user's community code.
		assertEquals("XQ0101", lastCall().query.get("area_number"));
		// Each pull up asks for the next page. The second page adds two rows, and a third pull
		// adds nothing, so the count stays at 12.
		list.pullUp();
		AppHost.waitFor(() -> rows() == 12);
		assertEquals("2026-12-01", text(11, R.id.card_date));
		list.pullUp();
		AppHost.waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows());
	}

	@Test
	public void failedLoadClosesTheSpinner() {
		// Removing the swipe records from the backend state makes the next list request fail.
		AppHost.backend().state().remove("swipeRecords"); // the server fails the list
		list.pullDown();
		// answered waits until the screen has handled the reply, so by then the progress dialog
		// must be closed.
		AppHost.waitFor(() -> AppHost.answered(activity));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void recordWithoutOpenTimeStillShows() {
		// Blanking open_time on one stored record checks that its row still renders, with an empty
		// date.
		AppHost.backend().state().getAsJsonArray("swipeRecords").get(7).getAsJsonObject().addProperty("open_time", "");
		filterBy(R.id.et_cardnum, "A1000001");
		AppHost.waitFor(() -> rows() == 4);
		assertEquals("", text(3, R.id.card_date));
	}

	@Test
	public void filtersByRoomAndTimeRange() {
		AlertDialog filter = openFilter();
		((EditText) filter.findViewById(R.id.et_roomnum)).setText("0101-101");
		pick(filter, R.id.starttime, 3, 8);
		pick(filter, R.id.endtime, 10, 9);
		// The label shows the time with seconds. The request sends the same moment as digits only,
		// so 08:00:00 on day 3 becomes the value checked below.
		assertEquals("2026-12-03 08:00:00", ((TextView) filter.findViewById(R.id.starttime)).getText().toString());
		filter.findViewById(R.id.bt_search).performClick();
		AppHost.waitFor(() -> rows() == 2);
		assertEquals("2026-12-08", text(0, R.id.card_date));
		assertEquals("2026-12-04", text(1, R.id.card_date));
		assertEquals("20261203080000", lastCall().query.get("start_time"));
		assertEquals("20261210090000", lastCall().query.get("end_time"));
	}

	@Test
	public void newFilterPagesOnFromItsFirstPage() {
		// After the full list is paged to its second page, a new filter must restart from its
		// first page. The calls are page 1, page 2, the filter, and the filter's next page, which
		// makes four, and the last asks for page 2.
		list.pullUp();
		AppHost.waitFor(() -> rows() == 12);
		filterBy(R.id.et_cardnum, "A1000001");
		AppHost.waitFor(() -> AppHost.answered(activity));
		list.pullUp();
		AppHost.waitFor(() -> AppHost.backend().calls().size() == 4);
		assertEquals("2", lastCall().query.get("curpage"));
	}

	@Test
	public void filterWithoutConditionToastsAndSendsNothing() {
		AlertDialog filter = openFilter();
		filter.findViewById(R.id.bt_search).performClick();
		AppHost.settle();
		assertEquals("至少输入一种筛选条件", ShadowToast.getTextOfLatestToast());
		// Only setUp's load was sent, and the dialog stays open for another try.
		assertEquals(1, AppHost.backend().calls().size());
		assertTrue(filter.isShowing());
	}

	@Test
	public void filterWithoutMatchShowsTheReasonAndTheEmptyView() {
		AlertDialog filter = openFilter();
		((EditText) filter.findViewById(R.id.et_cardnum)).setText("FFFF0000");
		filter.findViewById(R.id.bt_search).performClick();
		AppHost.waitFor(() -> "没有刷卡记录".equals(ShadowToast.getTextOfLatestToast()));
		// The card field is sent as card_uid.
		assertEquals("FFFF0000", lastCall().query.get("card_uid"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_notdata).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void filterAfterAnEmptyOneShowsItsRows() {
		filterBy(R.id.et_cardnum, "FFFF0000");
		// An empty result hides the list, so the next filter that has matches must show it again.
		AppHost.waitFor(() -> list.getVisibility() == View.GONE);
		filterBy(R.id.et_cardnum, "A1000001");
		AppHost.waitFor(() -> rows() == 4);
		assertEquals(View.VISIBLE, list.getVisibility());
	}
}
