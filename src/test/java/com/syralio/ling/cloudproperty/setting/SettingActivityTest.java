/*
 * Clicks through the settings screen. The door-code entry and the swipe-record entry must each
 * start their own screen, and back must finish settings. getNextStartedActivity removes each
 * intent it returns, so the two checks each see exactly the start their click caused. Back is
 * pressed last because it finishes the screen under test.
 */
package com.syralio.ling.cloudproperty.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Before
	public void setUp() {
		AppHost.fresh();
		AppHost.login("wuye01");
	}

	@Test
	public void settingsOpenTheDoorCodeAndTheSwipeRecordsAndBackCloses() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.tv_open_code).performClick();
		assertEquals(OpenCodeActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.tv_swipe_record).performClick();
		assertEquals(SwipeRecordActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		settings.findViewById(R.id.back).performClick();
		assertTrue(settings.isFinishing());
	}
}
