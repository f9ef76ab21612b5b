/*
 * Tests the read-only check screens for finished orders. One is the contact check screen reached
 * from a completed detail, with its onward step to the owner's evaluation. The other is the repair
 * check screen, opened directly with order_id and service_code extras. Each screen fills itself
 * from the backend after setup, so every test waits for one known text view to become non-empty
 * before reading the others. The bottom button's label and enabled state depend on whether the
 * owner has evaluated the order.
 */
package com.syralio.ling.cloudproperty.orders;

import static com.syralio.ling.cloudproperty.orders.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RatingBar;

import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckOrderTest {

	@Before
	public void setUp() {
		AppHost.fresh();
		AppHost.login("wuye01");
	}

	private static CheckRepairOrderActivity checkRepair(String orderId) {
		CheckRepairOrderActivity screen = start(CheckRepairOrderActivity.class,
				new Intent().putExtra("order_id", orderId).putExtra("service_code", "0002"));
		// tv_describe is filled from the same answer as the other fields, so once it has text the
		// rest can be read.
		AppHost.waitFor(() -> text(screen, R.id.tv_describe).length() > 0);
		return screen;
	}

	@Test
	public void aCheckedContactOrderShowsTheHandlingReadOnlyAndTheOwnersEvaluation() {
		ContactTypeOrderActivity detail = openDetail(ContactTypeOrderActivity.class, "O3009", "已完成");
		detail.findViewById(R.id.btn_check).performClick();
		CheckContactOrderActivity screen = start(CheckContactOrderActivity.class, started(detail));
		AppHost.waitFor(() -> text(screen, R.id.reason_analysis).length() > 0);
		assertEquals("清运车辆故障", text(screen, R.id.reason_analysis));
		assertEquals("当日下午完成清运", text(screen, R.id.describe));
		// The handling text is shown but cannot be edited on this screen.
		assertFalse(screen.findViewById(R.id.describe).isEnabled());
		assertEquals("查看业主评价", text(screen, R.id.btn_submit));

		screen.findViewById(R.id.btn_submit).performClick();
		UserEvaluationActivity evaluation = start(UserEvaluationActivity.class, started(screen));
		AppHost.waitFor(() -> text(evaluation, R.id.tx_opinion).length() > 0);
		assertEquals("处理及时，很满意", text(evaluation, R.id.tx_opinion));
		// RatingBar values are floats, and a delta of 0 requires the exact stored rating.
		assertEquals(5f, ((RatingBar) evaluation.findViewById(R.id.rating_efficiency)).getRating(), 0f);
		assertEquals(4f, ((RatingBar) evaluation.findViewById(R.id.rating_satisfaction)).getRating(), 0f);
	}

	@Test
	public void aCheckedRepairOrderWithoutEvaluationWaitsForTheOwner() {
		CheckRepairOrderActivity screen = checkRepair("O3010");
		assertEquals("更换水龙头", text(screen, R.id.tv_describe));
		assertEquals("已解决", text(screen, R.id.tv_solve));
		assertEquals("现金", text(screen, R.id.tv_pay_method));
		// A used amount is shown with the currency sign, while the unsolved order O3012 below
		// shows a bare 0.
		assertEquals("￥120", text(screen, R.id.using_money));
		assertEquals("等待业主评价中", text(screen, R.id.check_btn));
		// Without an evaluation the button is disabled and says it is waiting; O3012's button is
		// enabled instead.
		assertFalse(screen.findViewById(R.id.check_btn).isEnabled());
	}

	@Test
	public void anUnsolvedRepairShowsItsFlagsAndItsEvaluationCanBeOpened() {
		CheckRepairOrderActivity screen = checkRepair("O3012");
		assertEquals("未解决", text(screen, R.id.tv_solve));
		assertEquals("未验收", text(screen, R.id.tv_check));
		assertEquals("银行划账", text(screen, R.id.tv_pay_method));
		assertEquals("0", text(screen, R.id.using_money));
		assertTrue(screen.findViewById(R.id.check_btn).isEnabled());
	}
}
