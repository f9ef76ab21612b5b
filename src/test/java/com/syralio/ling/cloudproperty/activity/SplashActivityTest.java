/*
 * Drives the splash screen under Robolectric in two cases. With an empty session it waits for its
 * timer and then hands over to login. With a logged-in session it goes to the workbench at once.
 * Each test starts from AppHost.fresh(), and the second test logs in before the activity is built,
 * because the route is already taken during setup.
 */
package com.syralio.ling.cloudproperty.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.login.LoginActivity;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Before
	public void setUp() {
		AppHost.fresh();
	}

	@Test
	public void withoutUserTheTimedSplashLeadsToLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Without a user, nothing is started during setup; the hand-over only comes with the
		// timer.
		assertTrue(shadowOf(splash).peekNextStartedActivity() == null);
		// the timer's first tick, a second later, reaches the handler on the main thread
		AppHost.waitFor(splash::isFinishing);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aUserInTheSessionGoesStraightToTheWorkbench() {
		AppHost.login("wuye01");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With a user, setup alone has already finished the screen, so no wait is needed before
		// reading the started intent.
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(WorkBenchActivity.class.getName(), next.getComponent().getClassName());
	}
}
