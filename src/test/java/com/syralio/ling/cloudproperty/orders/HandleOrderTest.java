/*
 * Tests the two handling forms reached from a received order's detail screen. The contact form has
 * four text fields. The repair form has money, description, start and finish times, a pay method
 * and two yes choices. Each required field is refused by a toast in a fixed order until it is
 * filled. The submit is then made once while the backend fails and once more for real. A
 * successful submit shows a toast, starts the workbench at index 3, and leaves the order with
 * serviceStatus 2 and a deal object holding the entered values.
 */
package com.syralio.ling.cloudproperty.orders;

import static com.syralio.ling.cloudproperty.orders.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HandleOrderTest {

	@Before
	public void setUp() {
		AppHost.fresh();
		AppHost.login("wuye01");
	}

	/** Opens the received order's detail and taps 处理: the handling screen it starts. */
	private static Intent handleFromDetail(Class<? extends Activity> detailScreen, String orderId) {
		// Only a detail opened with the received status offers the handle button that starts the
		// form.
		Activity detail = openDetail(detailScreen, orderId, "已接单");
		detail.findViewById(R.id.btn_handle).performClick();
		return started(detail);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void submitRefused(Activity screen, String toast) {
		screen.findViewById(R.id.btn_submit).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** A submit that fails on its way (the server answers 500) can be sent again. */
	private static void submitAfterAFailure(Activity screen) {
		View submit = screen.findViewById(R.id.btn_submit);
		// The button is disabled right after the tap. Once the failure is handled it must be
		// enabled again, otherwise the real submit in submitAccepted could not be clicked.
		AppHost.whileOrdersFail(screen, () -> {
			submit.performClick();
			assertFalse(submit.isEnabled());
		});
		assertTrue(submit.isEnabled());
	}

	/** Submits and waits for the workbench's complete-orders page to be asked for. */
	private static void submitAccepted(Activity screen) {
		screen.findViewById(R.id.btn_submit).performClick();
		AppHost.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		Intent next = started(screen);
		assertEquals(WorkBenchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("index", -1));
	}

	@Test
	public void aContactOrderNeedsAllFourFieldsInOrderAndIsThenComplete() {
		HandleContactOrderActivity screen = start(HandleContactOrderActivity.class,
				handleFromDetail(ContactTypeOrderActivity.class, "O3005"));
		submitRefused(screen, "请填写原因分析");
		type(screen, R.id.reason_analysis, "缴费渠道不清楚");
		submitRefused(screen, "请填写处理措施");
		type(screen, R.id.measure, "电话说明");
		submitRefused(screen, "请填写处理结果");
		type(screen, R.id.result, "业主已知晓");
		submitRefused(screen, "请填写服务过程");
		type(screen, R.id.describe, "电话回访");
		// None of the refused taps reached the handling endpoint.
		assertTrue(AppHost.backend().calls().stream().noneMatch(c -> c.path.endsWith("/deal")));

		submitAfterAFailure(screen);
		submitAccepted(screen);
		assertEquals("2", field("O3005", "serviceStatus"));
		JsonObject deal = detail("O3005").getAsJsonObject("deal");
		assertEquals("缴费渠道不清楚", deal.get("reason").getAsString());
		assertEquals("电话回访", deal.get("processDescr").getAsString());
	}

	@Test
	public void aRepairOrderIsHandledWithMoneyTimesAndPayMethod() {
		HandleRepairOrderActivity screen = start(HandleRepairOrderActivity.class,
				handleFromDetail(RepairTypeOrderActivity.class, "O3006"));
		submitRefused(screen, "请填写费用金额");
		type(screen, R.id.using_money, "35");
		submitRefused(screen, "请填写过程描述");
		type(screen, R.id.handle_describe, "更换插座");
		submitRefused(screen, "请选择开工时间");
		screen.findViewById(R.id.handle_finish).performClick();
		// The finish-time picker does not open before a start time is chosen; the tap repeats the
		// start-time toast instead.
		assertEquals("请选择开工时间", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.handle_start).performClick();
		// Both time pickers are confirmed with their preset value, and no wheel is turned.
		pick(null, 0);
		submitRefused(screen, "请选择完成时间");
		screen.findViewById(R.id.handle_finish).performClick();
		pick(null, 0);
		submitRefused(screen, "请选择付款方式");
		screen.findViewById(R.id.pay_method).performClick();
		// Item 1 of the pay-method wheel is shown as the bank-transfer label and is sent as
		// payType 2, as checked below.
		pick("item", 1);
		assertEquals("银行划帐", text(screen, R.id.pay));
		screen.findViewById(R.id.yes_solve).performClick();
		// These two taps become isSolve 1 and isAccept 1 in the deal that is sent.
		screen.findViewById(R.id.yes_check).performClick();

		submitAfterAFailure(screen);
		submitAccepted(screen);
		assertEquals("2", field("O3006", "serviceStatus"));
		JsonObject deal = detail("O3006").getAsJsonObject("deal");
		assertEquals("35", deal.get("costMoney").getAsString());
		assertEquals("2", deal.get("payType").getAsString());
		assertEquals("1", deal.get("isSolve").getAsString());
		assertEquals("1", deal.get("isAccept").getAsString());
		// The start time that is sent is exactly the text the form showed after the picker closed.
		assertEquals(text(screen, R.id.start_time), deal.get("startTime").getAsString());
	}
}
