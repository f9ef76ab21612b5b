/*
 * Tests the received inquiry screen, built directly from an intent carrying a title, a form code
 * and an order id. The first test waits until the screen's bean field is set by the backend
 * answer. It then reads the filled text fields straight from the activity's fields and checks that
 * the process button starts the contact handling form. The second test uses an unknown order and
 * expects the server's message as a toast and an empty content field.
 */
package com.syralio.ling.cloudproperty.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReceivedSuggestTypeOrderActivityTest {

	@Before
	public void setUp() {
		AppHost.fresh();
		AppHost.login("wuye01");
	}

	private static ReceivedSuggestTypeOrderActivity open(String formCode, String orderId) {
		Intent intent = new Intent().putExtra("title", "联系物业").putExtra("forncode", formCode).putExtra("orderid", orderId);
		return Robolectric.buildActivity(ReceivedSuggestTypeOrderActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheReceivedInquiryAndProcessOpensTheHandlingForm() {
		ReceivedSuggestTypeOrderActivity activity = open("F2026120005", "O3005");
		// bean is set when the answer arrives, so the text fields are read only after that.
		AppHost.waitFor(() -> activity.bean != null);
		assertEquals("咨询物业费缴纳方式", activity.tx_content.getText().toString());
		assertEquals("F2026120005", activity.order_number.getText().toString());
		assertEquals("2026-12-06 09:05:00", activity.time.getText().toString());
		assertEquals("2号楼1单元401", activity.tx_roomname.getText().toString());
		assertEquals("13800000005", activity.tx_phone.getText().toString());
		assertEquals("2026-12-08 17:00", activity.tx_completetime.getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.btn_confirmation).getVisibility());

		activity.btn_process.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HandleContactOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("O3005", next.getStringExtra("orderid"));
		// The service code comes from the loaded order; the opening intent carries none.
		assertEquals("0001", next.getStringExtra("serviceCode"));
	}

	@Test
	public void anUnknownOrderShowsTheServersMessage() {
		ReceivedSuggestTypeOrderActivity activity = open("F2026129999", "O3999");
		AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("工单不存在", ShadowToast.getTextOfLatestToast());
		// Nothing is filled in when the server refuses the order.
		assertEquals("", ((TextView) activity.findViewById(R.id.tx_content)).getText().toString());
	}
}
