/*
 * Static helpers shared by the order screen tests. They read orders and details from the backend's
 * JSON state, build and start activities with the intents the order lists send, read view text and
 * visibility, and drive picker dialogs. order, field and detail build on each other: detail reads
 * the order's formCode and uses it as the key into orderDetails.
 */
package com.syralio.ling.cloudproperty.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the order screens' tests share: the intents the app sends, the server's orders, picking. */
final class OrderScreens {

	private OrderScreens() {
	}

	static JsonObject order(String orderId) {
		for (JsonElement e : AppHost.backend().state().getAsJsonArray("orders")) {
			// A linear scan over the orders array. An unknown id fails the calling test with an
			// AssertionError instead of returning null.
			if (e.getAsJsonObject().get("orderId").getAsString().equals(orderId)) {
				return e.getAsJsonObject();
			}
		}
		throw new AssertionError("no order " + orderId);
	}

	static String field(String orderId, String key) {
		return order(orderId).get(key).getAsString();
	}

	/** The order's detail entry on the server. */
	static JsonObject detail(String orderId) {
		return AppHost.backend().state().getAsJsonObject("orderDetails").getAsJsonObject(field(orderId, "formCode"));
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** A detail screen opened as the order lists open it, once its answer is shown. */
	static <T extends Activity> T openDetail(Class<T> screen, String orderId, String status) {
		T activity = start(screen, detailIntent(screen, orderId, status));
		// tx_name is filled only from the detail answer, so non-empty text marks the screen as
		// loaded.
		AppHost.waitFor(() -> text(activity, R.id.tx_name).length() > 0);
		return activity;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The intent the order lists send to a detail screen. */
	static Intent detailIntent(Class<?> screen, String orderId, String status) {
		// type carries the order's serviceCode and forncode its formCode, both read from the
		// backend state; the title is fixed.
		return new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("title", "联系物业")
				.putExtra("type", field(orderId, "serviceCode"))
				.putExtra("status", status)
				.putExtra("forncode", field(orderId, "formCode"))
				.putExtra("orderid", orderId);
	}

	static Intent started(Activity activity) {
		// Each call takes one started intent off the shadow's queue, so a second call returns the
		// next intent, or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Turns the open picker's wheel to the value and presses 确定. */
	static void pick(String wheel, int value) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (wheel != null) {
			((NumberPicker) dialog.getWindow().getDecorView().findViewWithTag(wheel)).setValue(value);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the positive button posted before the test goes on.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
