/*
 * Calls WizardAPI directly, with no screen, for login and for a server that never answers. One
 * listener writes into one-element arrays, and each test waits until the success slot or the error
 * slot is filled. AppUtil.init runs with the Robolectric application before any request is made.
 */
package com.syralio.ling.cloudproperty.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.VolleyError;
import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.util.AppUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WizardApiTest {

	/**
	 * The one-element arrays let the final listener store its result. Each test gets a new
	 * instance, so both slots start out null.
	 */
	private final JSONObject[] answer = new JSONObject[1];
	private final VolleyError[] error = new VolleyError[1];
	private final RequestListener<JSONObject> listener = new RequestListener<JSONObject>() {
		@Override
		public void requestSuccess(JSONObject data, int action) {
			answer[0] = data;
		}

		@Override
		public void requestError(VolleyError e, int action) {
			error[0] = e;
		}
	};
	private Application app;

	@Before
	public void setUp() {
		AppHost.fresh();
		app = RuntimeEnvironment.getApplication();
		AppUtil.init(app);
	}

	@Test
	public void loginReachesTheServerAndBringsTheUser() throws Exception {
		WizardAPI.requestLogin(app, "wuye01", "123456", listener);
		AppHost.waitFor(() -> answer[0] != null);
		// A result of 0 marks success, and the user data sits under list.
		assertEquals("0", answer[0].getString("result"));
		assertEquals("U1001", answer[0].getJSONObject("list").getString("userId"));
		assertEquals("XQ0101", answer[0].getJSONObject("list").getString("smallCommunityCode"));
	}

	@Test
	public void wrongPasswordComesBackAsResultOne() throws Exception {
		// A wrong password still reaches requestSuccess, because the refusal arrives in the body
		// as result 1 rather than as a network error.
		WizardAPI.requestLogin(app, "wuye01", "000000", listener);
		AppHost.waitFor(() -> answer[0] != null);
		assertEquals("1", answer[0].getString("result"));
		assertEquals("密码错误", answer[0].getString("message"));
	}

	@Test
	public void serverThatDoesNotAnswerReachesRequestError() {
		// a port on this machine that nothing listens on
		WizardAPI.post("http://127.0.0.1:9/mobileInterface/aclUser/login", app, new JSONObject(), WizardAPI.ACTION_LOGIN, listener);
		AppHost.waitFor(() -> error[0] != null);
		// A refused connection and a timeout can map to different messages, so either one is
		// accepted.
		assertNotNull(VolleyErrorHelper.getMessage(error[0], app));
		assertTrue(app.getString(R.string.no_internet).equals(VolleyErrorHelper.getMessage(error[0], app))
				|| app.getString(R.string.generic_error).equals(VolleyErrorHelper.getMessage(error[0], app)));
	}
}
