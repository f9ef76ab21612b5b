/*
 * Base screen for server-backed activities. onCreate stores the context and the LoadInfoVo session
 * for subclasses, and a click on the view with id back finishes the screen. showprocessdialog
 * shows a progress dialog, which the default answer and error handlers close again. Errors are
 * turned into a toast through VolleyErrorHelper.
 */
package com.syralio.ling.cloudproperty.volley;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.syralio.ling.cloudproperty.R;
import com.syralio.ling.cloudproperty.activity.CloudPropertyBaseActivity;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.vo.LoadInfoVo;

import org.json.JSONObject;

/**
 * Base of the screens that talk to the server through WizardAPI: the progress dialog, the back
 * button and the common handling of answers and errors.
 */
public class VolleyBaseActivity extends CloudPropertyBaseActivity implements View.OnClickListener, RequestListener<JSONObject> {

	protected Context mContext;
	protected LoadInfoVo mSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mSession = LoadInfoVo.getInstance();
	}

	public void showprocessdialog() {
		// The dialog is built once and kept in the inherited dialog field, so later calls only
		// show it again.
		if (dialog == null) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中...");
			progressDialog.setCanceledOnTouchOutside(false);
			dialog = progressDialog;
		}
		dialog.show();
	}

	public void finishAll() {
		// The list is cleared after the loop so that it stops referring to the finished screens.
		if (activities != null) {
			for (android.app.Activity activity : activities) {
				activity.finish();
			}
			activities.clear();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	public void requestSuccess(JSONObject data, int action) {
		// An override that skips this call leaves the progress dialog on screen.
		dismissDialog();
	}

	@Override
	public void requestError(VolleyError e, int action) {
		dismissDialog();
		ToastUtils.showToast(mContext, VolleyErrorHelper.getMessage(e, mContext));
	}
}
