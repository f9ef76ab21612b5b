/*
 * Tests the dispatch screen, which needs a department, a person in that department and, for most
 * service codes, a finish time before it posts to the backend's distribute action. The screen is
 * opened either from the intent a detail screen starts or from a hand-made intent, and open waits
 * until the departments have loaded. The people list only loads after a department is picked, so
 * pickDepartmentAndPerson waits in between. Results are checked in the backend's order state and
 * in the workbench intent the screen starts on success.
 */
package com.syralio.ling.cloudproperty.orders;

import static com.syralio.ling.cloudproperty.orders.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssignOrderActivityTest {

	private AssignOrderActivity screen;

	@Before
	public void setUp() {
		AppHost.fresh();
		AppHost.login("wuye01");
	}

	private void open(Intent intent) {
		screen = start(AssignOrderActivity.class, intent);
		// Departments come from a request, and picking before they arrive would find nothing to
		// pick from.
		AppHost.waitFor(() -> screen.departmentList != null);
	}

	private void open(String serviceId, String serviceCode) {
		open(new Intent().putExtra("serviceId", serviceId).putExtra("serviceCode", serviceCode));
	}

	/** Picks the department, then waits for its people and picks one. */
	private void pickDepartmentAndPerson(int department, int person) {
		screen.findViewById(R.id.ll_handle_depart).performClick();
		pick("item", department);
		// Picking a department starts the load of its people, so the second picker is opened only
		// once psersonList is set.
		AppHost.waitFor(() -> screen.psersonList != null);
		screen.findViewById(R.id.ll_service_people).performClick();
		pick("item", person);
	}

	private boolean distributed() {
		// True once any recorded call went to distribute.action, which means the screen actually
		// submitted.
		return AppHost.backend().calls().stream().anyMatch(c -> c.path.endsWith("distribute.action"));
	}

	@Test
	public void dispatchFromTheDetailSetsDepartmentPersonAndTime() {
		ContactTypeOrderActivity detail = openDetail(ContactTypeOrderActivity.class, "O3001", "未派单");
		detail.findViewById(R.id.handle_btn).performClick();
		open(started(detail));

		pickDepartmentAndPerson(0, 1);
		screen.findViewById(R.id.ll_finish_time).performClick();
		// The finish-time dialog has no tagged wheel here, so pick(null, 0) only confirms whatever
		// value the dialog shows.
		pick(null, 0);
		String time = text(screen, R.id.et_finish_time);
		assertFalse(time.isEmpty());
		screen.findViewById(R.id.btn_assign).performClick();

		AppHost.waitFor(screen::isFinishing);
		Intent next = started(screen);
		assertEquals(WorkBenchActivity.class.getName(), next.getComponent().getClassName());
		// Index 2 asks the workbench to open on its all-orders page.
		assertEquals(2, next.getIntExtra("index", -1));
		assertEquals("1", field("O3001", "serviceStatus"));
		assertEquals("C2003", field("O3001", "serviceManId"));
		assertEquals(time, detail("O3001").get("planFinishedTime").getAsString());
	}

	@Test
	public void eachMissingChoiceIsRefusedInTurnAndNothingIsSent() {
		open("O3002", "0002");
		// The checks run in a fixed order: department, then person, then finish time. Each tap
		// stops at the first missing choice, so the toasts follow that order.
		screen.findViewById(R.id.btn_assign).performClick();
		assertEquals("请选择处理部门", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.ll_handle_depart).performClick();
		pick("item", 1);
		screen.findViewById(R.id.btn_assign).performClick();
		assertEquals("请选择服务人员", ShadowToast.getTextOfLatestToast());
		AppHost.waitFor(() -> screen.psersonList != null);
		screen.findViewById(R.id.ll_service_people).performClick();
		pick("item", 0);
		screen.findViewById(R.id.btn_assign).performClick();
		assertEquals("请选择完工时间", ShadowToast.getTextOfLatestToast());
		AppHost.settle();
		assertFalse(distributed());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void patrolOrdersGoWithoutAFinishTime() {
		open("O3007", "0040");
		// Service code 0040 hides the finish-time row, so only a department and a person are
		// required.
		assertEquals(View.GONE, screen.findViewById(R.id.linear_finish_time).getVisibility());
		screen.findViewById(R.id.btn_assign).performClick();
		assertEquals("请选择处理部门", ShadowToast.getTextOfLatestToast());
		assertFalse(distributed());
		pickDepartmentAndPerson(0, 0);
		screen.findViewById(R.id.btn_assign).performClick();
		AppHost.waitFor(screen::isFinishing);
		assertTrue(distributed());
		assertEquals("C2001", field("O3007", "serviceManId"));
	}
}
