/*
 * Walks the app's first screens under Robolectric. The launcher intent builds the splash screen,
 * and each screen started next is built from the intent the previous one recorded. The login
 * screen is filled with a seeded account and submitted, and each screen's visible texts are
 * printed as it appears.
 */
package com.syralio.ling.cloudproperty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: launches the app as a phone's launcher would, against the backend
 * stand-in on 127.0.0.1, prints each screen that shows, and logs in with a seeded account.
 * Not a test of its own (surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		AppHost.fresh();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() takes the screen through create, start and resume, so its views are laid out
		// before they are printed.
		Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
		print(splash);
		// peek leaves the intent queued, so a following get still finds it. Waiting runs the
		// looper until the splash has started something.
		AppHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Activity login = Robolectric.buildActivity(activityClass(shadowOf(splash).getNextStartedActivity()),
				shadowOf(splash).getNextStartedActivity()).setup().get();
		print(login);
		((EditText) login.findViewById(R.id.my_user_edt)).setText("wuye01");
		((EditText) login.findViewById(R.id.my_pass_edt)).setText("123456");
		login.findViewById(R.id.my_load_btn).performClick();
		AppHost.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		Activity workbench = Robolectric.buildActivity(activityClass(next), next).setup().get();
		print(workbench);
		// with no building saved yet, the building screen opens over the workbench
		Intent over = shadowOf(workbench).getNextStartedActivity();
		if (over != null) {
			print(Robolectric.buildActivity(activityClass(over), over).setup().get());
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void print(Activity activity) {
		StringBuilder out = new StringBuilder("\n=== " + activity.getClass().getSimpleName() + " ===\n");
		describe(activity.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	/**
	 * Walks the views depth first; a view that is not VISIBLE is skipped together with all its
	 * children. Buttons and EditTexts are TextViews, so they print too: the text first, else the
	 * hint in parentheses, else nothing.
	 */
	private static void describe(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() == null ? "" : "(" + text.getHint() + ")";
			if (!shown.isEmpty()) {
				out.append("  [").append(view.getClass().getSimpleName()).append("] ").append(shown).append('\n');
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
