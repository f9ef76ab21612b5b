/*
 * Exercises SelectFloorActivity's building list against the backend: picking a building, the
 * delete and rename modes chosen from the edit popup, and renaming after a scroll. setUp saves
 * room 0102 as current and waits until the three listed buildings are loaded and their rows laid
 * out. The server holds four buildings, one of which is never listed, so deleting all three leaves
 * one.
 */
package com.syralio.ling.cloudproperty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectFloorActivityTest {

	private SelectFloorActivity activity;

	@Before
	public void setUp() {
		AppHost.fresh();
		AppUtil.init(RuntimeEnvironment.getApplication());
		AppHost.login("wuye01");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("roomCode", "0102").commit();
		activity = Robolectric.buildActivity(SelectFloorActivity.class).setup().get();
		// Waiting for row(2) as well as the count ensures that the views the tests click exist,
		// not only the adapter data.
		AppHost.waitFor(() -> activity.adapter.getCount() == 3 && row(2) != null);
	}

	/** The on-screen row of building i (child 0 is the list's header). */
	private View row(int i) {
		// getChildAt counts only the visible children, so this index matches building i only while
		// the list is scrolled to the top.
		return ((ListView) activity.listView.getRefreshableView()).getChildAt(i + 1);
	}

	private String name(int i) {
		return ((TextView) row(i).findViewById(R.id.tv_floor_name)).getText().toString();
	}

	private void chooseMode(int item) {
		// The edit text opens a popup whose item 0 turns on delete mode and item 1 turns on rename
		// mode. settle lets the choice take effect.
		activity.findViewById(R.id.tv_edit).performClick();
		ListView popup = (ListView) activity.popupWindow.getContentView().findViewById(R.id.lv_list);
		popup.performItemClick(null, item, item);
		AppHost.settle();
	}

	private int buildingsOnServer() {
		return AppHost.backend().state().getAsJsonArray("buildings").size();
	}

	@Test
	public void listsTheCommunitysBuildingsAndPickingOneSavesIt() {
		assertEquals("1号楼", name(0));
		assertEquals("3号楼", name(2));
		// Only the row of the saved 0102, the second building, shows the current mark. Clicking
		// the first row saves its 0101 and closes the screen.
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.img_current).getVisibility());
		assertEquals(View.GONE, row(0).findViewById(R.id.img_current).getVisibility());
		row(0).performClick();
		assertEquals("0101", PreferenceManager.getDefaultSharedPreferences(activity).getString("roomCode", ""));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deletesTheCheckedBuildings() {
		chooseMode(0);
		assertEquals("完成", ((TextView) activity.findViewById(R.id.tv_edit)).getText().toString());
		row(2).findViewById(R.id.cb_floor).performClick();
		activity.findViewById(R.id.tv_edit).performClick();
		AppHost.waitFor(() -> buildingsOnServer() == 3 && activity.adapter.getCount() == 2);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		for (JsonElement e : AppHost.backend().state().getAsJsonArray("buildings")) {
			// Row 2 is room 0103, so after the delete no building on the server may mention it.
			assertFalse(e.toString().contains("0103"));
		}
	}

	@Test
	public void deleteWithNothingCheckedKeepsDeleteMode() {
		chooseMode(0);
		// A second click on the edit text with nothing checked is refused: delete mode, the cancel
		// button and all four buildings remain.
		activity.findViewById(R.id.tv_edit).performClick();
		AppHost.settle();
		assertEquals("请选择再删除", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.deleteMode);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_cancel).getVisibility());
		assertEquals(4, buildingsOnServer());
	}

	@Test
	public void renamesTheChangedBuildings() {
		chooseMode(1);
		((TextView) row(1).findViewById(R.id.tv_floor_name)).setText("二号楼");
		// Saving must carry the name typed into row 1's view to the server, and the reload must
		// then show it in the list.
		activity.findViewById(R.id.tv_edit).performClick();
		AppHost.waitFor(() -> AppHost.backend().state().toString().contains("二号楼") && "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		AppHost.waitFor(() -> "二号楼".equals(name(1)));
		assertFalse(activity.editMode);
	}

	@Test
	public void anEmptyNameSendsNothingUntilItIsFilledIn() {
		chooseMode(1);
		((TextView) row(0).findViewById(R.id.tv_floor_name)).setText("一号楼");
		((TextView) row(2).findViewById(R.id.tv_floor_name)).setText("");
		activity.findViewById(R.id.tv_edit).performClick();
		AppHost.settle();
		assertEquals("建筑物名称不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.editMode);
		// No addbuilding call may be recorded while one name is blank. Once that name is filled
		// in, the whole batch goes out, the first row's change included.
		assertTrue(AppHost.backend().calls().stream().noneMatch(c -> "addbuilding".equals(c.query.get("cmd"))));
		((TextView) row(2).findViewById(R.id.tv_floor_name)).setText("3号楼");
		activity.findViewById(R.id.tv_edit).performClick();
		AppHost.waitFor(() -> AppHost.backend().state().toString().contains("一号楼"));
	}

	@Test
	public void renamesTheRowsShownAfterAScroll() {
		for (int i = 4; i <= 20; i++) {
			// Room codes are padded to four digits: 4 gives 0104 and 15 gives 0115.
			AppHost.backend().state().getAsJsonArray("buildings").add(JsonParser.parseString(
					"{\"smallCommunityCode\": \"XQ0101\", \"roomCode\": \"01" + (i < 10 ? "0" : "") + i + "\", \"name\": \"" + i + "号楼\"}"));
		}
		// Pulling down reloads the list so that all 20 buildings appear.
		activity.listView.pullDown();
		AppHost.waitFor(() -> activity.adapter.getCount() == 20);
		activity.listView.setSelection(15); // list position 15 is building 15
		AppHost.waitFor(() -> activity.listView.getFirstVisiblePosition() == 15);
		chooseMode(1);
		((TextView) activity.listView.getChildAt(0).findViewById(R.id.tv_floor_name)).setText("十五号楼");
		activity.findViewById(R.id.tv_edit).performClick();
		// The final check proves the rename was stored for roomCode 0115, the row shown at the
		// top, not for the list's first building.
		AppHost.waitFor(() -> AppHost.backend().state().toString().contains("十五号楼"));
		assertTrue(AppHost.backend().state().toString().contains("\"roomCode\":\"0115\",\"name\":\"十五号楼\""));
	}

	@Test
	public void deletingEveryBuildingEmptiesTheList() {
		chooseMode(0);
		for (int i = 0; i < 3; i++) {
			row(i).findViewById(R.id.cb_floor).performClick();
		}
		activity.findViewById(R.id.tv_edit).performClick();
		// One building remains on the server, the unlisted one, and the empty view shows once the
		// adapter has no rows.
		AppHost.waitFor(() -> buildingsOnServer() == 1 && activity.adapter.getCount() == 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
	}
}
