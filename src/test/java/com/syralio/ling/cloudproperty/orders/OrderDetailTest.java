/*
 * Tests the order detail screens opened the way the order lists open them. Each test checks
 * fields, the status colour, and which action buttons show for the logged-in user. One test
 * follows a tapped picture into the network image viewer and waits until both pages hold decoded
 * bitmaps of the backend's picture size. Another receives an order and then drives the workbench
 * it starts through a stop and restart to see which page it lands on. Whether receive and dispatch
 * show depends on the order's status and on whether the order is assigned to the current user.
 */
package com.syralio.ling.cloudproperty.orders;

import static com.syralio.ling.cloudproperty.orders.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.image.ShowNetWorkImageActivity;
import com.syralio.ling.cloudproperty.stub.BackendStub;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

	@Before
	public void setUp() {
		AppHost.fresh();
		AppHost.login("wuye01");
	}

	private static void assertColour(Activity activity, int colour) {
		// Compares resolved colour ints, because the expected value is given as a colour resource
		// and the view holds the final int.
		assertEquals(activity.getResources().getColor(colour), ((TextView) activity.findViewById(R.id.order_status)).getCurrentTextColor());
	}

	@Test
	public void anUndispatchedContactOrderShowsItsPicturesAndOpensTheTappedOne() {
		ContactTypeOrderActivity screen = openDetail(ContactTypeOrderActivity.class, "O3001", "未派单");
		assertEquals("楼道灯不亮，请尽快处理", text(screen, R.id.explain_content));
		assertEquals("13800000001", text(screen, R.id.tx_phone));
		assertColour(screen, R.color.colorRed);
		assertTrue(shown(screen, R.id.handle_btn));
		assertFalse(shown(screen, R.id.handle_content));
		assertFalse(shown(screen, R.id.btn_receive));
		GridView pictures = (GridView) screen.findViewById(R.id.gv_img);
		assertEquals(2, pictures.getAdapter().getCount());

		// Position 1 is the second picture. The viewer gets every URL, plus the tapped one as
		// nowImage.
		pictures.performItemClick(null, 1, 1);
		Intent viewer = started(screen);
		String[] urls = viewer.getStringArrayExtra("urls");
		assertTrue(urls[1].endsWith("/upload/F2026120001-2.jpg"));
		assertEquals(urls[1], viewer.getStringExtra("nowImage"));
		ViewPager pager = (ViewPager) start(ShowNetWorkImageActivity.class, viewer).findViewById(R.id.vp_image);
		assertEquals(2, pager.getAdapter().getCount());
		// The pager starts on the tapped picture, not the first one.
		assertEquals(1, pager.getCurrentItem());
		// each page ends up holding the served picture, not the logo that stands in while loading
		AppHost.waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				Drawable shown = ((ImageView) pager.getChildAt(i)).getDrawable();
				// Checking the size as well as the type tells the served picture apart from any
				// other bitmap a page might show.
				if (!(shown instanceof BitmapDrawable) || ((BitmapDrawable) shown).getBitmap().getWidth() != BackendStub.PICTURE_WIDTH
						|| ((BitmapDrawable) shown).getBitmap().getHeight() != BackendStub.PICTURE_HEIGHT) {
					return false;
				}
			}
			// Both pages must also exist; otherwise a pager with no children would pass the loop.
			return pager.getChildCount() == 2;
		});
	}

	@Test
	public void receivingAnOrderAssignedToTheUserOpensTheWorkbench() {
		ContactTypeOrderActivity screen = openDetail(ContactTypeOrderActivity.class, "O3003", "未接单");
		assertEquals("工程部", text(screen, R.id.handle_department));
		assertEquals("张工", text(screen, R.id.handle_user));
		screen.findViewById(R.id.btn_receive).performClick();
		AppHost.waitFor(screen::isFinishing);
		// accepectStatus 1 marks the order as received in the backend state.
		assertEquals("1", field("O3003", "accepectStatus"));
		Intent next = started(screen);
		assertEquals(WorkBenchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("index", -1));

		// the new workbench opens on the all-orders page, and only at its start
		ActivityController<WorkBenchActivity> bench = Robolectric.buildActivity(WorkBenchActivity.class, next).setup();
		ViewPager pages = (ViewPager) bench.get().findViewById(R.id.order_pager);
		assertEquals(2, pages.getCurrentItem());
		bench.get().findViewById(R.id.radio_all).performClick();
		// If the index extra were applied again on restart, it would pull the pager back to page
		// 2; the assertion after this cycle shows that it is not applied again.
		bench.pause().stop().restart().start().resume();
		assertEquals(0, pages.getCurrentItem());
	}

	@Test
	public void anotherUsersOrderOffersNeitherReceiveNorDispatch() {
		// Logging in as a second user makes O3003 someone else's order.
		AppHost.login("wuye02");
		ContactTypeOrderActivity screen = openDetail(ContactTypeOrderActivity.class, "O3003", "已派单");
		assertFalse(shown(screen, R.id.btn_receive));
		assertFalse(shown(screen, R.id.handle_btn));
		assertColour(screen, R.color.colorStressText);
	}

	@Test
	public void aCompletedRepairOrderShowsItsFieldsAndOpensTheCheck() {
		RepairTypeOrderActivity screen = openDetail(RepairTypeOrderActivity.class, "O3010", "已完成");
		assertEquals("厨房水龙头损坏", text(screen, R.id.repair_content));
		assertEquals("2026-12-11 18:00", text(screen, R.id.time));
		assertEquals("2026-12-11 17:00", text(screen, R.id.handle_time));
		assertTrue(shown(screen, R.id.tv_notimg));
		assertFalse(shown(screen, R.id.handle_btn));
		screen.findViewById(R.id.btn_check).performClick();
		Intent check = started(screen);
		assertEquals(CheckRepairOrderActivity.class.getName(), check.getComponent().getClassName());
		// The check screen learns its order from the order_id extra, the same key CheckOrderTest
		// passes.
		assertEquals("O3010", check.getStringExtra("order_id"));
	}
}
