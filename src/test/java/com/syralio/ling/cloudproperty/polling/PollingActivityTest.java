/*
 * Exercises the screen for a patrol order that has not yet been received, opened with the same
 * extras the all-orders list uses. open logs in the given account before building the activity,
 * because the receive and dispatch buttons depend on who is logged in, and then waits until the
 * order details have loaded. The receive test runs alongside the workbench's all-orders page so
 * that listed can read the order's accept status there before and after the receipt, while order
 * reads and edits the stub's stored order directly.
 */
package com.syralio.ling.cloudproperty.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonElement;
import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.orders.AssignOrderActivity;
import com.syralio.ling.cloudproperty.orders.fragment.AllOrdersFragment;
import com.syralio.ling.cloudproperty.vo.OrderVo;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PollingActivityTest {

	@Before
	public void setUp() {
		AppHost.fresh();
	}

	/** The patrol order not yet received, opened as the all-orders list opens it. */
	private PollingActivity open(String account) {
		AppHost.login(account);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PollingActivity.class)
				.putExtra("title", "巡更服务").putExtra("type", "0040").putExtra("status", "未接单")
				.putExtra("forncode", "F2026120007").putExtra("orderid", "O3007");
		PollingActivity activity = Robolectric.buildActivity(PollingActivity.class, intent).setup().get();
		// The line name is the first detail used to tell that the order's details have arrived;
		// until then the text is empty.
		AppHost.waitFor(() -> text(activity, R.id.polling_line).length() > 0);
		return activity;
	}

	private static String text(PollingActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String child(PollingActivity activity, int flexBox, int i) {
		// Each point or time slot is a TextView child of its flexbox, in server order.
		return ((TextView) ((FlexboxLayout) activity.findViewById(flexBox)).getChildAt(i)).getText().toString();
	}

	@Test
	public void showsTheLineCyclePointsAndTimes() {
		PollingActivity activity = open("wuye01");
		assertEquals("F2026120007", text(activity, R.id.order_number));
		assertEquals("阳光社区巡更线", text(activity, R.id.polling_line));
		assertEquals("每天", text(activity, R.id.polling_cycles));
		assertEquals("工程部", text(activity, R.id.processing_department));
		// The order has three points and three time slots, and the third point's long name is cut
		// short and ends with "...".
		assertEquals("(共3个点)", text(activity, R.id.tv_position_count));
		assertEquals("1号楼大堂", child(activity, R.id.flex_box_local, 0));
		assertEquals("东门岗亭及周边...", child(activity, R.id.flex_box_local, 2));
		assertEquals(3, ((FlexboxLayout) activity.findViewById(R.id.flex_box_time)).getChildCount());
		assertEquals("11:00~13:00", child(activity, R.id.flex_box_time, 1));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_receive).getVisibility());
	}

	/** The accept status of the order's row on the workbench's all-orders page, or null. */
	private static String listed(String orderId) {
		View page = AllOrdersFragment.getInstant().getView();
		ListView list = page == null ? null : (ListView) page.findViewById(R.id.pull_listview);
		// The loop starts at 1 and stops before the last position, skipping the header and footer
		// rows; it returns null while the page has no view or the order is not listed.
		for (int i = 1; list != null && i < list.getAdapter().getCount() - 1; i++) {
			OrderVo row = (OrderVo) list.getAdapter().getItem(i);
			if (row.getOrderId().equals(orderId)) {
				return row.getAccepectStatus();
			}
		}
		return null;
	}

	@Test
	public void receiveTakesTheOrderAndOpensThePunchCardScreen() {
		AppHost.login("wuye01");
		ActivityController<WorkBenchActivity> bench = Robolectric.buildActivity(WorkBenchActivity.class).setup();
		// radio_order opens the all-orders tab, whose row for O3007 shows accept status "0" before
		// the receipt.
		bench.get().findViewById(R.id.radio_order).performClick();
		AppHost.waitFor(() -> "0".equals(listed("O3007")));
		bench.pause(); // the row's detail opens over it
		PollingActivity activity = open("wuye01");
		activity.findViewById(R.id.btn_receive).performClick();
		// A successful receive finishes this screen and moves on to the punch-card screen with
		// isRefresh set.
		AppHost.waitFor(activity::isFinishing);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(PollingPunchCard.class.getName(), next.getComponent().getClassName());
		assertEquals("O3007", next.getStringExtra("orderid"));
		assertEquals("F2026120007", next.getStringExtra("forncode"));
		assertTrue(next.getBooleanExtra("isRefresh", false));
		// The receipt is stored in the stub's state as accept status "1".
		assertEquals("1", order("O3007").get("accepectStatus").getAsString());

		bench.resume(); // back on the all-orders page, the row shows the receipt
		AppHost.waitFor(() -> "1".equals(listed("O3007")));
	}

	@Test
	public void aReceiveTheServerRefusesStaysOnTheOrderWithItsMessage() {
		PollingActivity activity = open("wuye01");
		order("O3007").addProperty("accepectStatus", "1"); // taken meanwhile on another device
		activity.findViewById(R.id.btn_receive).performClick();
		// The toast shows the server's refusal message, and the screen neither finishes nor starts
		// anything else.
		AppHost.waitFor(() -> "工单已接单".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// AllOrdersFragment.isReflash stays false after a refused receive.
		assertFalse(AllOrdersFragment.isReflash);
	}

	@Test
	public void dispatchOpensTheAssignScreenForThisOrder() {
		PollingActivity activity = open("wuye01");
		activity.findViewById(R.id.handle_btn).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AssignOrderActivity.class.getName(), next.getComponent().getClassName());
		// The assign screen receives the order id under serviceId and the patrol type under
		// serviceCode.
		assertEquals("O3007", next.getStringExtra("serviceId"));
		assertEquals("0040", next.getStringExtra("serviceCode"));
	}

	@Test
	public void anotherUserCanNeitherReceiveNorDispatch() {
		// wuye02 is not the account that wuye01's tests act as, and for it both action buttons are
		// GONE.
		PollingActivity activity = open("wuye02");
		assertEquals(View.GONE, activity.findViewById(R.id.btn_receive).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.handle_btn).getVisibility());
	}

	private static com.google.gson.JsonObject order(String orderId) {
		// The returned object is the stub's live order, so addProperty on it changes what the stub
		// answers, as the refused-receive test relies on; an unknown id fails the test with that
		// id as its message.
		for (JsonElement e : AppHost.backend().state().getAsJsonArray("orders")) {
			if (e.getAsJsonObject().get("orderId").getAsString().equals(orderId)) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError(orderId);
	}
}
