/*
 * Checks the two read-only completed-progress screens, one for sales orders and one for suggestion
 * orders. Each test builds a screen from an order id and a service code, waits until the first
 * loaded field has text, and compares every field with the handling stored in the backend. It then
 * runs evaluateThenBack, which checks the evaluate and back buttons that both screens share.
 */
package com.syralio.ling.cloudproperty.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.orders.UserEvaluationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompleteProgressScreensTest {

	@Before
	public void setUp() {
		AppHost.fresh();
		AppHost.login("wuye01");
	}

	/**
	 * These screens are opened with the order_id and service_code keys, unlike the in-progress
	 * sales form, which gets orderid and serviceCode.
	 */
	private static Intent order(String orderId, String serviceCode) {
		return new Intent().putExtra("order_id", orderId).putExtra("service_code", serviceCode);
	}

	/** Evaluate opens the owner's evaluation of the same order; back closes the screen. */
	private static void evaluateThenBack(Activity activity, String orderId, String serviceCode) {
		activity.findViewById(R.id.evlue).performClick();
		// getNextStartedActivity removes the intent it returns, so the evaluation start is seen
		// only once.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserEvaluationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(orderId, next.getStringExtra("order_id"));
		assertEquals(serviceCode, next.getStringExtra("service_code"));
		activity.findViewById(R.id.img_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theSalesScreenShowsTheRecordedHandling() {
		ComleteProgressSalesTypeOrderActivity activity = Robolectric.buildActivity(ComleteProgressSalesTypeOrderActivity.class, order("O3010", "0002")).setup().get();
		// The remaining fields are read right after this wait, so they must be filled in the same
		// pass as the start time.
		AppHost.waitFor(() -> activity.startTimeEdit.getText().length() > 0);
		assertEquals("2026-12-11 11:30", activity.endTimeEdit.getText().toString());
		assertEquals("已解决", activity.solveEdit.getText().toString());
		assertEquals("已验收", activity.acceptEdit.getText().toString());
		assertEquals("水龙头一个", activity.materialEdit.getText().toString());
		assertEquals("120", activity.moneyEdit.getText().toString());
		assertEquals("现金", activity.payMethodEdit.getText().toString());
		assertEquals("更换水龙头", activity.descriptionEdit.getText().toString());
		evaluateThenBack(activity, "O3010", "0002");
	}

	@Test
	public void theSuggestionScreenShowsTheRecordedHandling() {
		CompleteProgressSuggestTypeOrderActivity activity = Robolectric.buildActivity(CompleteProgressSuggestTypeOrderActivity.class, order("O3009", "0001")).setup().get();
		AppHost.waitFor(() -> activity.reasonAnalysisEdit.getText().length() > 0);
		assertEquals("清运车辆故障", activity.reasonAnalysisEdit.getText().toString());
		assertEquals("调配备用车辆", activity.measureEdit.getText().toString());
		assertEquals("已清运完毕", activity.resultEdit.getText().toString());
		assertEquals("当日下午完成清运", activity.descriptionEdit.getText().toString());
		evaluateThenBack(activity, "O3009", "0001");
	}

	@Test
	public void anOrderWithoutHandlingShowsTheServersMessage() {
		Robolectric.buildActivity(CompleteProgressSuggestTypeOrderActivity.class, order("O3005", "0001")).setup();
		// Only the toast is checked: O3005 has no handling stored, and the server's message is
		// shown as it is.
		AppHost.waitFor(() -> "暂无处理记录".equals(ShadowToast.getTextOfLatestToast()));
	}
}
