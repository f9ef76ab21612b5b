/*
 * Exercises the login screen by typing into its two fields and clicking its button through logIn,
 * against the backend reset in setUp. A good account fills the LoadInfoVo singleton and opens the
 * workbench. A blank field is refused on the screen with a toast and no request. A wrong password
 * leaves the screen open and the session empty, with the button disabled only while the request is
 * out.
 */
package com.syralio.ling.cloudproperty.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import com.syralio.ling.cloudproperty.AppHost;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.vo.LoadInfoVo;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private LoginActivity login;

	@Before
	public void setUp() {
		AppHost.fresh();
		// A new activity for each test, built after the reset so no earlier login carries over
		// into it.
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void logIn(String user, String password) {
		((EditText) login.findViewById(R.id.my_user_edt)).setText(user);
		((EditText) login.findViewById(R.id.my_pass_edt)).setText(password);
		login.findViewById(R.id.my_load_btn).performClick();
	}

	@Test
	public void theSeededAccountFillsTheSessionAndOpensTheWorkbench() {
		logIn("wuye01", "123456");
		AppHost.waitFor(login::isFinishing);
		LoadInfoVo session = LoadInfoVo.getInstance();
		assertEquals("U1001", session.getUserId());
		assertEquals("C2001", session.getCompanyUserId());
		assertEquals("XQ0101", session.getSmallCommunityCode());
		assertEquals("wuye01", session.getUserAccount());
		assertEquals(WorkBenchActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anEmptyFieldIsRefusedWithAToast() {
		// A password of spaces counts as empty, so this is refused locally rather than sent.
		logIn("wuye01", "  ");
		assertEquals("请输入用户名及密码后再进行登录", ShadowToast.getTextOfLatestToast());
		// Letting pending work run first means a request sent late would already show up in
		// calls().
		AppHost.settle();
		assertTrue(AppHost.backend().calls().isEmpty());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndTheButtonWorksAgain() {
		logIn("wuye01", "000000");
		Button button = (Button) login.findViewById(R.id.my_load_btn);
		// The button stops being clickable while the request is out, so waiting for it to become
		// clickable again is how the test knows the failed answer has been handled.
		assertFalse(button.isClickable());
		AppHost.waitFor(button::isClickable);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(LoadInfoVo.getInstance().getUserId());
	}
}
