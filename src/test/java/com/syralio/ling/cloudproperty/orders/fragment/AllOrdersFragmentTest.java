/*
 * Tests the workbench's all-orders page through the real WorkBenchActivity and the fragment's
 * singleton instance. open builds the workbench, switches to the page and waits for a first answer
 * with the expected row count. rows, row and label read the pull-to-refresh list, whose adapter
 * has one header row and one footer row around the data. calls filters the request log down to
 * this page's list and search requests, so curPage, filter params and endpoint can be checked
 * after paging, searching, failures and retries. Every test relies on the seeded orders of the
 * logged-in user's community.
 */
package com.syralio.ling.cloudproperty.orders.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.orders.ContactTypeOrderActivity;
import com.syralio.ling.cloudproperty.orders.RepairTypeOrderActivity;
import com.syralio.ling.cloudproperty.polling.PollingActivity;
import com.syralio.ling.cloudproperty.polling.PollingPunchCard;
import com.syralio.ling.cloudproperty.stub.BackendStub;
import com.syralio.ling.cloudproperty.vo.LoadInfoVo;
import com.syralio.ling.cloudproperty.vo.OrderVo;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Workbench page 2: all orders of the user's small community, paged, searched, opened. */
@RunWith(RobolectricTestRunner.class)
public class AllOrdersFragmentTest {

	private ActivityController<WorkBenchActivity> controller;
	private WorkBenchActivity bench;
	private View page;
	private PullToRefreshListView list;

	@Before
	public void setUp() {
		AppHost.fresh();
		AppHost.login("wuye01");
		// Written before any workbench is built, so the value is already stored when the page
		// starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("roomCode", "0101").commit();
	}

	/** Opens the workbench on the all-orders page, waiting for the page's first answer. */
	private void open(int rows) {
		controller = Robolectric.buildActivity(WorkBenchActivity.class).setup();
		bench = controller.get();
		bench.findViewById(R.id.radio_order).performClick();
		// The fragment's view exists only once the tab switch has been handled, so the wait comes
		// before reading it.
		AppHost.waitFor(() -> AllOrdersFragment.getInstant().getView() != null);
		page = AllOrdersFragment.getInstant().getView();
		list = (PullToRefreshListView) page.findViewById(R.id.pull_listview);
		// Both conditions are needed. open(0) would hold before any request is made, so at least
		// one recorded call must also be seen.
		AppHost.waitFor(() -> rows() == rows && !calls().isEmpty());
	}

	private int rows() {
		return list.getAdapter().getCount() - 2; // the list's header and footer rows
	}

	private OrderVo row(int i) {
		// Data row i sits at adapter position i + 1, after the header; for 14 rows the positions
		// run from 1 to 14.
		return (OrderVo) list.getAdapter().getItem(i + 1);
	}

	private String label(int i) {
		// getView builds a new row view, so the label is what the adapter renders for that item.
		View v = list.getAdapter().getView(i + 1, null, list);
		return ((TextView) v.findViewById(R.id.tv_accepect_status)).getText().toString();
	}

	/** This page's list and search calls (the completed page's carry serviceStatus). */
	private List<BackendStub.Call> calls() {
		List<BackendStub.Call> calls = AppHost.backend().calls();
		// The list returned by backend().calls() is filtered in place. Anything whose path lacks
		// OrderList, or that carries serviceStatus, is removed.
		calls.removeIf(c -> !c.path.contains("OrderList") || c.param("serviceStatus") != null);
		return calls;
	}

	private BackendStub.Call lastCall() {
		List<BackendStub.Call> calls = calls(); // one copy: calls still arrive while a wait polls this
		return calls.get(calls.size() - 1);
	}

	/** Taps a view, then the given item of the menu that drops down from it. */
	private void pick(int viewId, int position) {
		page.findViewById(viewId).performClick();
		// The drop-down is a PopupWindow, found through the application's shadow as the latest one
		// shown.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView().findViewById(R.id.lv_spinner_list);
		items.performItemClick(null, position, position);
	}

	private void searchBar() {
		bench.findViewById(R.id.img_search).performClick();
		// The search icon toggles the bar; the phone-number test taps it again to close the bar.
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_search).getVisibility());
	}

	@Test
	public void opensOnPageOneAndPullUpAppendsUntilTheEnd() {
		open(10);
		assertEquals("F2026120014", row(0).getFormCode()); // newest first
		assertEquals("1", calls().get(0).param("curPage"));
		assertEquals("XQ0101", calls().get(0).param("smallCommunityCode"));

		// Pages hold ten rows. Page 1 gives 10 rows, page 2 adds the remaining 4 for 14, and page
		// 3 is empty, which brings the end toast.
		list.pullUp();
		AppHost.waitFor(() -> rows() == 14);
		assertEquals("2", lastCall().param("curPage"));
		assertEquals("F2026120001", row(13).getFormCode());

		list.pullUp();
		AppHost.waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", lastCall().param("curPage"));
		assertEquals(14, rows());
		// An empty later page keeps the list visible; only an empty first page swaps in the
		// no-data view.
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void emptyFirstPageShowsTheNoDataViewWhoseTapRetries() {
		// A community code with no seeded orders makes the first page empty.
		LoadInfoVo.getInstance().setSmallCommunityCode("XQ0199");
		open(0);
		View noData = page.findViewById(R.id.layout_notdata);
		AppHost.waitFor(() -> noData.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());

		JsonObject order = AppHost.backend().state().getAsJsonArray("orders").get(0).getAsJsonObject();
		// Moving the first seeded order into that community gives the retry exactly one row.
		order.addProperty("smallCommunityCode", "XQ0199");
		noData.performClick();
		AppHost.waitFor(() -> rows() == 1);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, noData.getVisibility());
		assertEquals("F2026120001", row(0).getFormCode());
	}

	@Test
	public void aFailedAnswerToastsItsMessageAndShowsTheNoDataView() {
		// An empty community code is refused by the server, which answers with its message.
		LoadInfoVo.getInstance().setSmallCommunityCode("");
		open(0);
		AppHost.waitFor(() -> "小区编码不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_notdata).getVisibility());
	}

	@Test
	public void afterAFailedRequestThePageGoesOnFromWhereItWas() {
		open(10);
		// The pull-up for page 2 fails. The next pull-up asks for page 2 again rather than page 3,
		// and the 10 rows are kept.
		AppHost.whileOrdersFail(bench, list::pullUp);
		list.pullUp();
		AppHost.waitFor(() -> AppHost.answered(bench));
		assertEquals("2", lastCall().param("curPage")); // the page that failed, again
		assertEquals(14, rows());

		LoadInfoVo.getInstance().setSmallCommunityCode(""); // the server refuses the next page
		list.pullUp();
		View noData = page.findViewById(R.id.layout_notdata);
		AppHost.waitFor(() -> noData.getVisibility() == View.VISIBLE);
		LoadInfoVo.getInstance().setSmallCommunityCode("XQ0101");
		AppHost.whileOrdersFail(bench, noData::performClick);
		assertTrue(noData.isEnabled()); // a failed retry can be tapped again
		noData.performClick();
		AppHost.waitFor(() -> AppHost.answered(bench));
		assertEquals(10, rows()); // page 1 in place of the rows kept
		assertEquals("F2026120014", row(0).getFormCode());
	}

	@Test
	public void rowsThatComeWhileTheBenchIsAwayShowWhenItIsBack() {
		open(10);
		list.pullUp();
		controller.pause(); // a row tapped before the next page came
		// The answer arrives while the workbench is paused, and the adapter count already reaches
		// 14.
		AppHost.waitFor(() -> rows() == 14);
		controller.resume();
		AppHost.settle();
		// 14 data rows plus the header and footer make 16, which shows the list view has caught up
		// with the adapter after resume.
		assertEquals(16, list.getCount()); // the list view counts every row, its header and footer
	}

	@Test
	public void searchByOrderTypeKeepsItsFilterOnTheNextPageAndPullDownClearsIt() {
		open(10);
		list.pullUp();
		AppHost.waitFor(() -> rows() == 14);
		// The order-type menu is built from the workbench's service list, which loads separately
		// from the orders.
		AppHost.waitFor(() -> bench.services != null);
		searchBar();
		pick(R.id.tv_order_type, 1); // the workbench's service types: 0001, 0002, 0040
		// Type 0002 matches six seeded orders in the community, all on the first search page.
		AppHost.waitFor(() -> rows() == 6);
		assertEquals("维修服务", ((TextView) page.findViewById(R.id.tv_order_type)).getText().toString());
		for (int i = 0; i < 6; i++) {
			assertEquals("0002", row(i).getServiceCode());
		}

		list.pullUp();
		// The next page keeps the search endpoint and its orderType filter, starting from curPage
		// 2.
		AppHost.waitFor(() -> "2".equals(lastCall().param("curPage")));
		assertTrue(lastCall().path.endsWith("/searchPropertyOrderList"));
		assertEquals("0002", lastCall().param("orderType"));
		AppHost.waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(6, rows());

		// Pull-down resets the page: the plain list endpoint, page 1's ten rows, the search bar
		// hidden and the type label cleared.
		list.pullDown();
		AppHost.waitFor(() -> rows() == 10);
		assertTrue(lastCall().path.endsWith("/propertyOrderList"));
		assertEquals(View.GONE, page.findViewById(R.id.ll_search).getVisibility());
		assertEquals("", ((TextView) page.findViewById(R.id.tv_order_type)).getText().toString());
	}

	@Test
	public void searchByDateRangeUsesTheWorkbenchTimeDialog() {
		open(10);
		searchBar();
		// Search type 1 is the date range, which reveals the time row.
		pick(R.id.tv_search_type, 1);
		View time = page.findViewById(R.id.ll_search_time);
		assertEquals(View.VISIBLE, time.getVisibility());
		time.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.tv_start_time)).setText("2026-12-03");
		((TextView) dialog.findViewById(R.id.tv_end_time)).setText("2026-12-05");
		dialog.findViewById(R.id.btn_ok).performClick();
		AppHost.waitFor(() -> rows() == 3);
		assertEquals("F2026120004", row(0).getFormCode());
		assertEquals("F2026120002", row(2).getFormCode());
		assertEquals("2026-12-03", ((TextView) time.findViewById(R.id.tv_start_time)).getText().toString());
		// The end day is sent with 23:59:59 appended, so orders from that whole day are included,
		// while the start field shows the chosen day unchanged.
		assertEquals("2026-12-05 23:59:59", lastCall().param("endDate"));
	}

	@Test
	public void searchByPhoneNumberStartsAtPageOneAndClosingTheBarShowsThePlainList() {
		open(10);
		list.pullUp();
		AppHost.waitFor(() -> rows() == 14);
		searchBar();
		pick(R.id.tv_search_type, 2);
		EditText phone = (EditText) page.findViewById(R.id.et_search_phone);
		// Search type 2 is the phone number, whose input becomes visible.
		assertTrue(phone.isShown());
		phone.setText("13800000001");
		page.findViewById(R.id.ibtn_search_phone).performClick();
		// The phone search restarts at page 1 even though the plain list had reached page 2, and
		// it gives five matching rows.
		AppHost.waitFor(() -> rows() == 5);
		assertEquals("F2026120012", row(0).getFormCode());
		assertEquals("13800000001", lastCall().param("phoneNumber"));
		list.pullUp();
		AppHost.waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", lastCall().param("curPage"));

		bench.findViewById(R.id.img_search).performClick();
		// Closing the bar reloads the plain list from the propertyOrderList endpoint.
		AppHost.waitFor(() -> lastCall().path.endsWith("/propertyOrderList"));
		// Letting the remaining work run makes the row count final before it is read.
		AppHost.settle();
		assertEquals(10, rows());
		assertEquals("F2026120014", row(0).getFormCode());
	}

	@Test
	public void aRowOpensTheDetailScreenOfItsServiceAndStatus() {
		open(10);
		// rows: 0 O3014 repair accepted, 1 O3013 inquiry not dispatched, 2 O3012 repair done,
		// 3 O3011 inquiry dispatched to another man, 6 O3008 patrol accepted, 7 O3007 patrol for me
		Object[][] expected = {
				{0, RepairTypeOrderActivity.class, "已接单", "0002"},
				{1, ContactTypeOrderActivity.class, "未派单", "0001"},
				{2, RepairTypeOrderActivity.class, "已完成", "0002"},
				{3, ContactTypeOrderActivity.class, "已派单", "0001"},
				{6, PollingPunchCard.class, "已接单", "0040"},
				{7, PollingActivity.class, "未接单", "0040"}};
		for (Object[] e : expected) {
			int i = (Integer) e[0];
			// Adapter position i + 1 skips the header. Each click's intent is taken off the queue,
			// so every pass reads its own intent. Inquiries (0001) open the contact detail,
			// repairs (0002) open the repair detail, and patrols (0040) open the punch-card screen
			// when accepted and the polling screen otherwise.
			list.performItemClick(null, i + 1, i + 1);
			Intent started = shadowOf(bench).getNextStartedActivity();
			assertEquals(((Class<?>) e[1]).getName(), started.getComponent().getClassName());
			assertEquals(e[2], started.getStringExtra("status"));
			assertEquals(e[2], label(i)); // the row shows the status the screen is opened with
			assertEquals(e[3], started.getStringExtra("type"));
			assertEquals(row(i).getFormCode(), started.getStringExtra("forncode"));
			assertEquals(row(i).getOrderId(), started.getStringExtra("orderid"));
		}
	}
}
