/*
 * Fills in and submits the in-progress sales order form, then checks what the backend stored and
 * how the completed screen reads it back. The pick helper drives the form's own time-picker popup.
 * The tests cover a full submission, the check for missing times that sends nothing, and a deal
 * the server refuses while the form stays open.
 */
package com.syralio.ling.cloudproperty.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProgressSalesTypeOrderActivityTest {

	@Before
	public void setUp() {
		AppHost.fresh();
		AppHost.login("wuye01");
	}

	private static ProgressSalesTypeOrderActivity open(String orderId) {
		Intent intent = new Intent().putExtra("orderid", orderId).putExtra("serviceCode", "0002");
		return Robolectric.buildActivity(ProgressSalesTypeOrderActivity.class, intent).setup().get();
	}

	/** Opens the picker from the field, turns the hour wheel to the hour and presses OK. */
	private static void pick(ProgressSalesTypeOrderActivity activity, int field, int hour) {
		// Only the hour wheel is turned, so the date and minutes keep the picker's starting
		// values. The popup must close on OK.
		activity.findViewById(field).performClick();
		((NumberPicker) activity.pickerPopup.getContentView().findViewById(R.id.np_hour)).setValue(hour);
		activity.pickerPopup.getContentView().findViewById(R.id.btn_ok).performClick();
		assertFalse(activity.pickerPopup.isShowing());
	}

	@Test
	public void theDealIsSentAndTheOrderIsComplete() {
		ProgressSalesTypeOrderActivity activity = open("O3006");
		pick(activity, R.id.start_time, 9);
		pick(activity, R.id.end_time, 11);
		String start = activity.startTimeEdit.getText().toString();
		// The end time must equal the start text with characters 11 and 12, the hour, replaced by
		// 11. A start of the form "yyyy-MM-dd 09:mm" therefore becomes the same day at 11:mm.
		assertEquals(start.substring(0, 11) + "11" + start.substring(13), activity.endTimeEdit.getText().toString());
		activity.findViewById(R.id.radio_hassolve).performClick();
		activity.findViewById(R.id.ll_paymethod).performClick();
		ListView payMethods = (ListView) activity.spinnerPopup.getContentView().findViewById(R.id.lv_spinner_list);
		// The entry at position 1 is the second offered method. It is stored below as payType 2
		// and shown by its name on the completed screen.
		payMethods.performItemClick(null, 1, 1);
		assertEquals("银行划帐", activity.payMethodText.getText().toString());
		activity.moneyEdit.setText("80");
		activity.descriptionEdit.setText("更换插座");
		activity.submitButton.performClick();

		AppHost.waitFor(activity::isFinishing);
		// The deal is stored under the order's form code, not its order id.
		JsonObject deal = AppHost.backend().state().getAsJsonObject("orderDetails").getAsJsonObject("F2026120006").getAsJsonObject("deal");
		assertEquals(start, deal.get("startTime").getAsString());
		// This confirms that the hour wheel set 09, so the start and finish times really differ.
		assertEquals(" 09:", start.substring(10, 14));
		assertEquals(activity.endTimeEdit.getText().toString(), deal.get("finishedTime").getAsString());
		assertEquals("1", deal.get("isSolve").getAsString());
		// The accept radio is never clicked, so isAccept stays 0.
		assertEquals("0", deal.get("isAccept").getAsString());
		assertEquals("2", deal.get("payType").getAsString());
		assertEquals("80", deal.get("costMoney").getAsString());
		// Order index 5 is read as the order just submitted, and its serviceStatus must now be 2.
		assertEquals("2", AppHost.backend().state().getAsJsonArray("orders").get(5).getAsJsonObject().get("serviceStatus").getAsString());

		// the completed-progress screen names the pay method as the form offered it
		Intent done = new Intent().putExtra("order_id", "O3006").putExtra("service_code", "0002");
		ComleteProgressSalesTypeOrderActivity complete = Robolectric.buildActivity(ComleteProgressSalesTypeOrderActivity.class, done).setup().get();
		AppHost.waitFor(() -> complete.payMethodEdit.getText().length() > 0);
		assertEquals("银行划帐", complete.payMethodEdit.getText().toString());
	}

	@Test
	public void eachMissingTimeIsNamedAndNothingIsSent() {
		ProgressSalesTypeOrderActivity activity = open("O3006");
		activity.submitButton.performClick();
		assertEquals("请选择开工时间", ShadowToast.getTextOfLatestToast());
		pick(activity, R.id.start_time, 9);
		activity.submitButton.performClick();
		assertEquals("请选择完工时间", ShadowToast.getTextOfLatestToast());
		// settle lets any queued request run before the call list is checked, so a send that came
		// late would still be caught.
		AppHost.settle();
		assertTrue(AppHost.backend().calls().isEmpty());
	}

	@Test
	public void aRefusedDealShowsTheMessageAndStays() {
		ProgressSalesTypeOrderActivity activity = open("O3010");
		pick(activity, R.id.start_time, 9);
		pick(activity, R.id.end_time, 11);
		activity.submitButton.performClick();
		// O3010 already has a stored handling record, as the completed-screen test shows, and here
		// the server refuses the deal.
		AppHost.waitFor(() -> "工单不可处理".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
	}
}
