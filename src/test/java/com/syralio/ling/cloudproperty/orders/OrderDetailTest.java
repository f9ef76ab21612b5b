package com.syralio.ling.cloudproperty.orders;

import static com.syralio.ling.cloudproperty.orders.OrderScreens.detailIntent;
import static com.syralio.ling.cloudproperty.orders.OrderScreens.field;
import static com.syralio.ling.cloudproperty.orders.OrderScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.image.ShowNetWorkImageActivity;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

	@Before
	public void setUp() {
		AppHost.fresh();
		AppHost.login("wuye01");
	}

	private static <T extends Activity> T open(Class<T> screen, String orderId, String status) {
		T activity = Robolectric.buildActivity(screen, detailIntent(screen, orderId, status)).setup().get();
		AppHost.waitFor(() -> text(activity, R.id.tx_name).length() > 0);
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void anUndispatchedContactOrderShowsItsPicturesAndOpensTheTappedOne() {
		ContactTypeOrderActivity screen = open(ContactTypeOrderActivity.class, "O3001", "未派单");
		assertEquals("楼道灯不亮，请尽快处理", text(screen, R.id.explain_content));
		assertEquals("13800000001", text(screen, R.id.tx_phone));
		assertEquals("F2026120001", text(screen, R.id.order_number));
		assertEquals(screen.getResources().getColor(R.color.colorRed), ((TextView) screen.findViewById(R.id.order_status)).getCurrentTextColor());
		assertTrue(shown(screen, R.id.handle_btn));
		assertFalse(shown(screen, R.id.handle_content));
		assertFalse(shown(screen, R.id.btn_receive));
		GridView pictures = (GridView) screen.findViewById(R.id.gv_img);
		assertEquals(2, pictures.getAdapter().getCount());

		pictures.performItemClick(null, 1, 1);
		Intent viewer = started(screen);
		String[] urls = viewer.getStringArrayExtra("urls");
		assertTrue(urls[1].endsWith("/upload/F2026120001-2.jpg"));
		assertEquals(urls[1], viewer.getStringExtra("nowImage"));
		ShowNetWorkImageActivity images = Robolectric.buildActivity(ShowNetWorkImageActivity.class, viewer).setup().get();
		ViewPager pager = (ViewPager) images.findViewById(R.id.vp_image);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void receivingAnOrderAssignedToTheUserOpensTheWorkbench() {
		ContactTypeOrderActivity screen = open(ContactTypeOrderActivity.class, "O3003", "未接单");
		assertEquals("工程部", text(screen, R.id.handle_department));
		assertEquals("张工", text(screen, R.id.handle_user));
		screen.findViewById(R.id.btn_receive).performClick();
		AppHost.waitFor(screen::isFinishing);
		assertEquals("1", field("O3003", "accepectStatus"));
		Intent next = started(screen);
		assertEquals(WorkBenchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("index", -1));
	}

	@Test
	public void anotherUsersOrderOffersNeitherReceiveNorDispatch() {
		AppHost.login("wuye02");
		ContactTypeOrderActivity screen = open(ContactTypeOrderActivity.class, "O3003", "已派单");
		assertFalse(shown(screen, R.id.btn_receive));
		assertFalse(shown(screen, R.id.handle_btn));
		assertEquals(screen.getResources().getColor(R.color.colorStressText), ((TextView) screen.findViewById(R.id.order_status)).getCurrentTextColor());
	}

	@Test
	public void aReceiveTheServerRefusesShowsItsMessageAndStays() {
		RepairTypeOrderActivity screen = open(RepairTypeOrderActivity.class, "O3004", "未接单");
		OrderScreens.order("O3004").addProperty("accepectStatus", "1");
		screen.findViewById(R.id.btn_receive).performClick();
		AppHost.waitFor(() -> "工单已接单".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aCompletedRepairOrderShowsItsFieldsAndOpensTheCheck() {
		RepairTypeOrderActivity screen = open(RepairTypeOrderActivity.class, "O3010", "已完成");
		assertEquals("厨房水龙头损坏", text(screen, R.id.repair_content));
		assertEquals("2026-12-11 18:00", text(screen, R.id.time));
		assertEquals("2026-12-11 09:10:00", text(screen, R.id.create_time));
		assertEquals("2026-12-11 17:00", text(screen, R.id.handle_time));
		assertTrue(shown(screen, R.id.tv_notimg));
		assertFalse(shown(screen, R.id.handle_btn));
		assertEquals(screen.getResources().getColor(R.color.colorText), ((TextView) screen.findViewById(R.id.order_status)).getCurrentTextColor());
		screen.findViewById(R.id.btn_check).performClick();
		Intent check = started(screen);
		assertEquals(CheckRepairOrderActivity.class.getName(), check.getComponent().getClassName());
		assertEquals("O3010", check.getStringExtra("order_id"));
		assertEquals("0002", check.getStringExtra("service_code"));
	}
}
