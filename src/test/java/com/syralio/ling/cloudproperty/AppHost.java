/*
 * Shared setup for the Robolectric tests. fresh resets the BackendStub data, the session, the
 * open-screen list and the workbench pages' static fields, and login copies a seeded user into the
 * session. waitFor, answered and settle drive the main looper, where Volley delivers answers,
 * until the app has applied them. Call fresh first in a test, and login before opening a screen
 * that sends requests.
 */
package com.syralio.ling.cloudproperty;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.syralio.ling.cloudproperty.activity.CloudPropertyBaseActivity;
import com.syralio.ling.cloudproperty.stub.BackendStub;
import com.syralio.ling.cloudproperty.volley.RequestManager;
import com.syralio.ling.cloudproperty.vo.LoadInfoVo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

/** What the tests share: the backend stand-in, a fresh app state, a logged-in user, waiting. */
public final class AppHost {

	static {
		// Before WizardAPI is loaded: it reads the server's address once.
		BackendStub.get();
	}

	private AppHost() {
	}

	public static BackendStub backend() {
		return BackendStub.get();
	}

	/** Seed data on the server, no user, no open screens, no workbench pages kept. */
	public static void fresh() {
		backend().reset();
		LoadInfoVo.getInstance().clearData();
		CloudPropertyBaseActivity.activities = null;
		// Class names are resolved at run time, so a page that is missing from the build is
		// skipped rather than failing the test.
		for (String page : new String[] {"SwipeRecordFragment", "CardManagerFragment", "AllOrdersFragment", "CompleteOrdersFragment"}) {
			clearStatics("com.syralio.ling.cloudproperty.orders.fragment." + page);
		}
	}

	/** The session of a seeded user, as a login fills it. */
	public static void login(String account) {
		// Looks the account up in the backend's users array and copies the fields a login sets. An
		// unknown account fails the test.
		for (com.google.gson.JsonElement e : backend().state().getAsJsonArray("users")) {
			JsonObject user = e.getAsJsonObject();
			if (user.get("userAccount").getAsString().equals(account)) {
				LoadInfoVo session = LoadInfoVo.getInstance();
				session.setUserAccount(account);
				session.setUserId(user.get("userId").getAsString());
				session.setUserName(user.get("userName").getAsString());
				session.setCompanyUserId(user.get("companyUserId").getAsString());
				session.setCommunityCode(user.get("communityCode").getAsString());
				session.setCommunityName(user.get("communityName").getAsString());
				session.setSmallCommunityCode(user.get("smallCommunityCode").getAsString());
				return;
			}
		}
		fail("no seeded user " + account);
	}

	/** Runs the main looper until the condition holds (server answers arrive there); 10 s at most. */
	public static void waitFor(BooleanSupplier condition) {
		// 200 tries with a 50 ms pause each make the 10 s. The looper is idled before each check
		// so that delivered answers are applied first. After an interrupt the flag is set again,
		// so the later sleeps return at once.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out waiting");
	}

	/**
	 * Whether every request sent with this tag (the screen or page that sent it) has had its answer
	 * applied: Volley finishes a request only after its listener ran.
	 */
	public static boolean answered(Object tag) {
		try {
			Field field = RequestManager.class.getDeclaredField("requestQueue");
			field.setAccessible(true);
			// Tags are compared by identity, so pass the same object that was the tag when
			// sending, such as the screen's Context.
			int[] open = {0};
			((RequestQueue) field.get(null)).cancelAll(request -> {
				if (request.getTag() == tag) {
					open[0]++;
				}
				return false; // counts the open requests, cancels none
			});
			return open[0] == 0;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the action while the server fails every order request (it answers 500: its order list is
	 * away), until the requests sent with this tag have had their answers.
	 */
	public static void whileOrdersFail(Object tag, Runnable action) {
		JsonObject state = backend().state();
		JsonElement orders = state.get("orders");
		// If the wait times out, the AssertionError skips the restore below; the next fresh()
		// resets the backend anyway.
		state.add("orders", JsonNull.INSTANCE);
		action.run();
		waitFor(() -> answered(tag));
		state.add("orders", orders);
	}

	/** Runs the main looper for a while, for answers that must not change anything. */
	public static void settle() {
		// About half a second in all: ten rounds of idling plus a 50 ms sleep, with no condition
		// to end early.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private static void clearStatics(String className) {
		try {
			Class<?> cls = Class.forName(className);
			// the page's static state (its kept instance, flags) as a new process has it
			for (Field field : cls.getDeclaredFields()) {
				// Final statics are left alone, booleans become false and object fields become
				// null. Other primitives keep their values, so a static int counter is not reset.
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					if (field.getType() == boolean.class) {
						field.setBoolean(null, false);
					} else if (!field.getType().isPrimitive()) {
						field.set(null, null);
					}
				}
			}
		} catch (ClassNotFoundException e) {
			// not in the build
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
