/*
 * Tests the visit record screen, whose two tabs list passes, and the detail screen a record opens.
 * The main screen fills recordAdapter from the backend, and the goods tab replaces its contents. A
 * click on a record starts the detail screen with id, infoId and type extras. The two detail tests
 * pass those extras directly and check twelve lines for a visitor pass and eleven for a goods
 * pass.
 */
package com.syralio.ling.cloudproperty.visitrecord.activity;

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

@RunWith(RobolectricTestRunner.class)
public class VisitRecordMainActivityTest {

	@Before
	public void setUp() {
		AppHost.fresh();
		AppHost.login("wuye01");
	}

	private static String row(VisitRecordMainActivity activity, int position) {
		// Builds the row view from the adapter rather than reading the laid-out list, then joins
		// name and time with a space.
		View row = activity.recordAdapter.getView(position, null, activity.recordList);
		return ((TextView) row.findViewById(R.id.tx_name)).getText() + " " + ((TextView) row.findViewById(R.id.tx_time)).getText();
	}

	@Test
	public void bothTabsListTheCommunitysPassesAndARecordOpensItsDetail() {
		VisitRecordMainActivity activity = Robolectric.buildActivity(VisitRecordMainActivity.class).setup().get();
		// The test waits for the adapter to exist before counting it, and a count of 2 is the
		// first tab's passes.
		AppHost.waitFor(() -> activity.recordAdapter != null);
		assertEquals(2, activity.recordAdapter.getCount());
		assertEquals("王五 2026-12-10 10:00", row(activity, 0));

		activity.findViewById(R.id.radio_goods).performClick();
		assertEquals("物品放行", ((TextView) activity.findViewById(R.id.tx_message)).getText().toString());
		AppHost.waitFor(() -> activity.recordAdapter.getCount() == 1);
		assertEquals("钱十一 2026-12-13 15:20", row(activity, 0));

		// Position 1, not 0, reaches the single goods record, so the list puts one row ahead of
		// its records.
		activity.recordList.performItemClick(null, 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(VisitRecordDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("G7001", intent.getStringExtra("id"));
		assertEquals("GI8001", intent.getStringExtra("infoId"));
		// Type 1 marks a goods pass and type 0 a visitor pass, as the two detail tests use them.
		assertEquals(1, intent.getIntExtra("type", 0));
	}

	@Test
	public void aVisitorPassShowsTwelveLines() {
		Intent intent = new Intent().putExtra("title", "访客通行").putExtra("id", "P5001").putExtra("infoId", "VI6001").putExtra("type", 0);
		VisitRecordDetailActivity detail = Robolectric.buildActivity(VisitRecordDetailActivity.class, intent).setup().get();
		AppHost.waitFor(() -> detail.detailText1.getText().length() > 0);
		assertEquals("访客姓名：王五", detail.detailText1.getText().toString());
		assertEquals("被访业主：赵六", detail.detailText6.getText().toString());
		assertEquals("备注：无", detail.detailText12.getText().toString());
		assertEquals(View.VISIBLE, detail.detailText12.getVisibility());
	}

	@Test
	public void aGoodsPassShowsElevenLines() {
		Intent intent = new Intent().putExtra("title", "物品放行").putExtra("id", "G7001").putExtra("infoId", "GI8001").putExtra("type", 1);
		VisitRecordDetailActivity detail = Robolectric.buildActivity(VisitRecordDetailActivity.class, intent).setup().get();
		AppHost.waitFor(() -> detail.detailText1.getText().length() > 0);
		assertEquals("物品名称：冰箱", detail.detailText4.getText().toString());
		assertEquals("登记人：张工", detail.detailText11.getText().toString());
		// A goods pass has no twelfth line, so that line and the divider are both hidden.
		assertEquals(View.GONE, detail.detailText12.getVisibility());
		assertEquals(View.GONE, detail.divider.getVisibility());
	}
}
