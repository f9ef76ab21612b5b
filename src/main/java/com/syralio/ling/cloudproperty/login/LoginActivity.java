/*
 * Runs the login screen. Two text watchers restyle the username and password icons, underlines and
 * login button as each field fills or empties. A tap on the login button checks both fields, locks
 * the button and sends a login request through WizardAPI with this activity as the callback.
 * requestSuccess unlocks the button. When the result is "0" it copies the user fields of the
 * reply's "list" object into mSession and replaces this screen with WorkBenchActivity; any other
 * result shows the reply's message. The back key calls finishAll.
 */
package com.syralio.ling.cloudproperty.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.util.LogUtil;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.volley.VolleyBaseActivity;
import com.syralio.ling.cloudproperty.volley.WizardAPI;
import com.syralio.ling.cloudproperty.workbench.WorkBenchActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends VolleyBaseActivity {

	private ImageView ic_user;
	private ImageView ic_psw;
	private View line_user;
	private View line_psw;
	private EditText et_username;
	private EditText et_password;
	private Button btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		ic_user = (ImageView) findViewById(R.id.ic_user);
		ic_psw = (ImageView) findViewById(R.id.ic_psw);
		line_user = findViewById(R.id.line_user);
		line_psw = findViewById(R.id.line_psw);
		et_username = (EditText) findViewById(R.id.my_user_edt);
		et_password = (EditText) findViewById(R.id.my_pass_edt);

		btn_login = (Button) findViewById(R.id.my_load_btn);
		// The activity itself is the listener, so taps arrive in onClick below.
		btn_login.setOnClickListener(this);

		et_username.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				LogUtil.debug("aaa" + start + "---" + before + "---" + count);
				LogUtil.debug("bbb" + s.toString());

				// Emptying either field always returns the button to btn_shape2, whatever the
				// other field holds.
				if (s.length() == 0) {
					ic_user.setImageResource(R.drawable.denglu_yhm_hui);
					line_user.setBackgroundColor(getResources().getColor(
							R.color.colorText));
					btn_login.setBackground(getResources().getDrawable(
							R.drawable.btn_shape2));
				} else {
					ic_user.setImageResource(R.drawable.dz_sjsr);
					line_user.setBackgroundColor(getResources().getColor(
							R.color.colorStressText));
					// The button turns to btn_shape1 only when the other field also has text.
					// Typing a username while the password is empty leaves the button as it is.
					// These watchers test raw text, but onClick trims, so two fields of spaces
					// light the button and the tap is still refused.
					if (!TextUtils.isEmpty(et_password.getText().toString())) {
						btn_login.setBackground(getResources().getDrawable(
								R.drawable.btn_shape1));
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
					ic_psw.setImageResource(R.drawable.dz_mmwsr);
					line_psw.setBackgroundColor(getResources().getColor(
							R.color.colorText));
					btn_login.setBackground(getResources().getDrawable(
							R.drawable.btn_shape2));
				} else {
					ic_psw.setImageResource(R.drawable.dz_mmsr);
					line_psw.setBackgroundColor(getResources().getColor(
							R.color.colorStressText));
					if (!TextUtils.isEmpty(et_username.getText().toString())) {
						btn_login.setBackground(getResources().getDrawable(
								R.drawable.btn_shape1));
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_load_btn:
			if (et_username == null
					|| et_username.getText().toString().trim().length() <= 0
					|| et_password == null
					|| et_password.getText().toString().trim().length() <= 0) {
				Toast.makeText(mContext, "请输入用户名及密码后再进行登录", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// Further taps do nothing until requestSuccess sets the button clickable again.
			btn_login.setClickable(false);
			initLogindata();
			break;
		default:
			break;
		}
	}

	private void initLogindata() {
		// The check above trims, but the untrimmed text is what gets sent.
		WizardAPI.requestLogin(this, et_username.getText().toString(),
				et_password.getText().toString(), this);
	}

	@Override
	public void requestSuccess(JSONObject result, int action) {
		super.requestSuccess(result, action);
		btn_login.setClickable(true);
		// The button is unlocked and restyled on every reply, before the result is read.
		btn_login.setBackgroundResource(R.drawable.btn_round);
		// A reply without a "result" key changes nothing else.
		if (result.has("result")) {
			try {
				if (result.getString("result").equals("0")) {
					// getString throws JSONException when "list" or any key is missing. The catch
					// below then leaves mSession partly filled and the user stays on this screen.
					mSession.setCommunityCode(result.getJSONObject("list")
							.getString("communityCode"));
					mSession.setCommunityName(result.getJSONObject("list")
							.getString("communityName"));
					mSession.setCompanyUserId(result.getJSONObject("list")
							.getString("companyUserId"));
					mSession.setSmallCommunityCode(result.getJSONObject("list")
							.getString("smallCommunityCode"));
					mSession.setUserAccount(result.getJSONObject("list")
							.getString("userAccount"));
					mSession.setUserId(result.getJSONObject("list").getString(
							"userId"));
					mSession.setUserName(result.getJSONObject("list").getString(
							"userName"));
					Intent intent = new Intent();
					intent.setClass(this, WorkBenchActivity.class);
					startActivity(intent);
					// Finishing removes the login screen, so back from the workbench does not
					// return here.
					finish();
				} else if (result.equals("1")) {
					ToastUtils.showToast(mContext,
							result.optString("message"));
				} else {
					ToastUtils.showToast(mContext,
							result.optString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key never reaches the superclass; it calls finishAll and returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAll();

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
