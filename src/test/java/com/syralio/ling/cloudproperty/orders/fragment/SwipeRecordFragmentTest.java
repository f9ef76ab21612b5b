/*
 * Exercises the workbench's swipe-record page under Robolectric by reading the fragment's
 * listView, page, searchTypeText, spinnerPopup, searchEdit and emptyView fields directly from the
 * same package. setUp logs in, builds the workbench and waits for the first ten records, including
 * both page-one answers. The tests cover the row texts, paging to the end, the building search
 * typed and run from the keyboard, the photo opened from a row and the empty state. lastQuery
 * reads a query parameter of the most recent backend call, and returns null when that call did not
 * send it.
 */
package com.syralio.ling.cloudproperty.orders.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.image.ShowNetWorkImageActivity;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SwipeRecordFragmentTest {

	private WorkBenchActivity bench;
	private SwipeRecordFragment page;

	@Before
	public void setUp() {
		AppHost.fresh();
		AppHost.login("wuye01");
		bench = Robolectric.buildActivity(WorkBenchActivity.class).setup().get();
		// The fragment is reached through its static getInstance after the workbench has been set
		// up, rather than through a view lookup.
		page = SwipeRecordFragment.getInstance();
		// the page loads page 1 from onCreateView and again from onResume: both answers applied
		AppHost.waitFor(() -> page.listView != null && rows() == 10 && AppHost.answered(page));
	}

	private int rows() {
		return page.listView.getAdapter().getCount() - 2; // the list's header and footer rows
	}

	private TextView cell(int row, int id) {
		// row + 1 skips the header, and a null convertView builds a fresh row view to read the
		// cell from.
		return (TextView) page.listView.getAdapter().getView(row + 1, null, page.listView).findViewById(id);
	}

	private String lastQuery(String name) {
		List<com.syralio.ling.cloudproperty.stub.BackendStub.Call> calls = AppHost.backend().calls();
		return calls.get(calls.size() - 1).query.get(name);
	}

	@Test
	public void listsRecordsNewestFirstAndPagesOn() {
		// Row 0 is the newest record, so the list runs newest first.
		assertEquals("2026-12-12", cell(0, R.id.card_date).getText().toString());
		assertEquals("19:10:00", cell(0, R.id.card_time).getText().toString());
		assertEquals("楼　栋:  0101", cell(0, R.id.card_building).getText().toString());
		assertEquals("房间号:  0101-101", cell(0, R.id.card_room).getText().toString());
		assertEquals("卡　号:  A1000001(刷卡)", cell(0, R.id.card_num).getText().toString());
		assertEquals("开门失败", cell(4, R.id.card_type).getText().toString());
		// The failed swipe in row 4 is shown in this text colour, while the successful one in row
		// 3 has a different label.
		assertEquals(0xffff0000, cell(4, R.id.card_type).getCurrentTextColor());
		assertEquals("开门成功", cell(3, R.id.card_type).getText().toString());
		// The stub holds 12 records: the first pull-up adds 2, and the second returns nothing and
		// shows the end toast.
		page.listView.pullUp();
		AppHost.waitFor(() -> rows() == 12);
		assertEquals("2026-12-01", cell(11, R.id.card_date).getText().toString());
		page.listView.pullUp();
		AppHost.waitFor(() -> "已经到底了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows());
		// After the empty answer the page counter still reads 2, the last page that had records.
		assertEquals(2, page.page);
	}

	@Test
	public void searchesByBuildingFromTheKeyboard() {
		bench.findViewById(R.id.img_search).performClick();
		page.searchTypeText.performClick();
		ListView types = page.spinnerPopup.getContentView().findViewById(R.id.lv_spinner_list);
		// Position 1 of the type list selects the building search, as the label asserted next
		// confirms.
		types.performItemClick(null, 1, 1);
		assertEquals("　楼栋　", page.searchTypeText.getText().toString());
		page.searchEdit.setText("0102");
		// onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key, so no
		// search button is pressed.
		page.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppHost.waitFor(() -> rows() == 5);
		// The building is sent as the sip_number parameter.
		assertEquals("0102", lastQuery("sip_number"));
		for (int i = 0; i < 5; i++) {
			assertEquals("楼　栋:  0102", cell(i, R.id.card_building).getText().toString());
		}
		bench.findViewById(R.id.img_search).performClick(); // closing the bar lists everything again
		AppHost.waitFor(() -> rows() == 10);
		// After the bar is closed, the reload sends no sip_number, which is why lastQuery returns
		// null here.
		assertNull(lastQuery("sip_number"));
	}

	@Test
	public void recordWithPhotoOpensIt() {
		// The loop has an empty body because each getNextStartedActivity call removes one queued
		// intent, and the queue must be empty before the clicks are checked.
		while (shadowOf(bench).getNextStartedActivity() != null) {
			// what the other workbench pages started
		}
		// Position 2 is the second record, which has no photo; position 1 below is the first
		// record, which has one; the id argument is not used.
		page.listView.performItemClick(null, 2, 0); // no photo
		assertNull(shadowOf(bench).getNextStartedActivity());
		page.listView.performItemClick(null, 1, 0);
		Intent it = shadowOf(bench).getNextStartedActivity();
		assertEquals(ShowNetWorkImageActivity.class.getName(), it.getComponent().getClassName());
		assertTrue(it.getStringExtra("nowImage").endsWith("/checkinpic/S012.jpg"));
		// The clicked photo is passed both as the current image and as the first entry of the url
		// list.
		assertEquals(it.getStringExtra("nowImage"), it.getStringArrayExtra("urls")[0]);
	}

	@Test
	public void noRecordsShowsTheEmptyText() {
		// JsonObject.add replaces the stub's swipeRecords array with an empty one, and the
		// pull-down reloads from that.
		AppHost.backend().state().add("swipeRecords", new com.google.gson.JsonArray());
		page.listView.pullDown();
		AppHost.waitFor(() -> rows() == 0);
		assertEquals(View.VISIBLE, page.emptyView.getVisibility());
	}
}
