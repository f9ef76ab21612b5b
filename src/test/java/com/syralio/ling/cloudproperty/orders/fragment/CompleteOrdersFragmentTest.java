/*
 * Exercises the workbench's completed-orders page under Robolectric against the backend stub.
 * setUp logs in, stores room 0101, opens the workbench on the completed tab and waits for the
 * stub's three completed orders, which are listed newest first. Rows are read through the adapter,
 * with the header at position 0 and the footer last. lastSearch picks the most recent request to
 * the order-search endpoint out of the stub's call log, so the tests can check the status and page
 * parameters the page sends.
 */
package com.syralio.ling.cloudproperty.orders.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.orders.RepairTypeOrderActivity;
import com.syralio.ling.cloudproperty.stub.BackendStub;
import com.syralio.ling.cloudproperty.vo.OrderVo;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Workbench page 3: the completed orders, searched and opened. */
@RunWith(RobolectricTestRunner.class)
public class CompleteOrdersFragmentTest {

	private WorkBenchActivity bench;
	private View page;
	private PullToRefreshListView list;

	@Before
	public void setUp() {
		AppHost.fresh();
		AppHost.login("wuye01");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("roomCode", "0101").commit();
		bench = Robolectric.buildActivity(WorkBenchActivity.class).setup().get();
		bench.findViewById(R.id.radio_comlete).performClick();
		// getInstant is the fragment's accessor as named, and its view is null until the tab's
		// click has taken effect.
		AppHost.waitFor(() -> CompleteOrdersFragment.getInstant().getView() != null);
		page = CompleteOrdersFragment.getInstant().getView();
		list = (PullToRefreshListView) page.findViewById(R.id.pull_listview);
		AppHost.waitFor(() -> rows() == 3);
	}

	private int rows() {
		return list.getAdapter().getCount() - 2; // the list's header and footer rows
	}

	private OrderVo row(int i) {
		return (OrderVo) list.getAdapter().getItem(i + 1);
	}

	private BackendStub.Call lastSearch() {
		List<BackendStub.Call> calls = AppHost.backend().calls();
		// Every call whose path does not end in the search endpoint is removed, so the last
		// element left is the latest search; with no search at all, get(-1) throws.
		calls.removeIf(c -> !c.path.endsWith("/searchPropertyOrderList"));
		return calls.get(calls.size() - 1);
	}

	@Test
	public void listsTheCompletedOrdersAndARowOpensItsFinishedDetail() {
		// The three completed orders come newest form code first: 12, 10, 09.
		assertEquals("F2026120012", row(0).getFormCode());
		assertEquals("F2026120010", row(1).getFormCode());
		assertEquals("F2026120009", row(2).getFormCode());

		// Position 2 is row(1), F2026120010, because position 0 is the header.
		list.performItemClick(null, 2, 2);
		Intent started = shadowOf(bench).getNextStartedActivity();
		assertEquals(RepairTypeOrderActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("已完成", started.getStringExtra("status"));
		assertEquals("complete", started.getStringExtra("complete"));
		assertEquals("F2026120010", started.getStringExtra("forncode"));
		assertEquals("O3010", started.getStringExtra("orderid"));

		// a completed order of a service this page opens no screen for: a tap starts nothing
		AppHost.backend().state().getAsJsonArray("orders").add(JsonParser.parseString("{\"orderId\":\"O3015\","
				+ "\"formCode\":\"F2026120015\",\"serviceCode\":\"0003\",\"serviceName\":\"家政服务\",\"serviceStatus\":\"2\","
				+ "\"receiveTime\":\"2026-12-15 09:15:00\",\"smallCommunityCode\":\"XQ0101\"}"));
		// The pull-down reloads from page one, so the order added to the stub's state is included,
		// taking the row count from 3 to 4 and showing at position 1.
		list.pullDown();
		AppHost.waitFor(() -> rows() == 4);
		list.performItemClick(null, 1, 1);
		// A null next intent proves that the tap on that order started no screen at all.
		assertNull(shadowOf(bench).getNextStartedActivity());
	}

	@Test
	public void aFailedPullUpAsksForTheSamePageAgain() {
		// The retry that follows is made while requests succeed again, and the test checks that it
		// still asks for page 2, so a failed pull-up must not move the page counter forward.
		AppHost.whileOrdersFail(bench, list::pullUp);
		list.pullUp();
		AppHost.waitFor(() -> AppHost.answered(bench));
		List<BackendStub.Call> calls = AppHost.backend().calls();
		assertEquals("2", calls.get(calls.size() - 1).param("curPage"));
	}

	@Test
	public void aPhoneSearchFindsOnlyCompletedOrdersFromPageOne() {
		list.pullUp();
		// This toast means the plain list has reached its end before the search starts.
		AppHost.waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
		bench.findViewById(R.id.img_search).performClick();
		// The type label opens a popup list, and the item clicked at position 2 is the one that
		// goes with the phone field used next.
		page.findViewById(R.id.tv_search_type).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) menu.getContentView().findViewById(R.id.lv_spinner_list)).performItemClick(null, 2, 2);
		((EditText) page.findViewById(R.id.et_search_phone)).setText("13800000001");
		page.findViewById(R.id.ibtn_search_phone).performClick();
		// the phone's orders on every page: O3001 O3003 O3006 O3009 O3012; completed: O3012 O3009
		AppHost.waitFor(() -> rows() == 2);
		assertEquals("F2026120012", row(0).getFormCode());
		assertEquals("F2026120009", row(1).getFormCode());
		// serviceStatus "2" is sent with the phone search, so orders of the phone in other states
		// are not listed.
		assertEquals("2", lastSearch().param("serviceStatus"));
		list.pullUp();
		// Even though the plain list had reached its end, a pull-up on the search asks for page 2,
		// so starting a search resets paging to page one.
		AppHost.waitFor(() -> "2".equals(lastSearch().param("curPage")));

		bench.findViewById(R.id.img_search).performClick(); // closes the bar: the plain list alone
		// Waiting for the count to change and then settling lets any late search answer land, so
		// the final count of 3 reflects the plain list alone.
		AppHost.waitFor(() -> rows() != 2);
		AppHost.settle();
		assertEquals(3, rows());
	}
}
