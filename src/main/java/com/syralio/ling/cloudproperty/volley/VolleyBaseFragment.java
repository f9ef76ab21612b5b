/*
 * Base page for server-backed fragments: the context and session are taken on attach, clicks and
 * answers do nothing by default, and errors become a toast.
 */
package com.syralio.ling.cloudproperty.volley;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.android.volley.VolleyError;
import com.syralio.ling.cloudproperty.utils.ToastUtils;
import com.syralio.ling.cloudproperty.vo.LoadInfoVo;

import org.json.JSONObject;

/**
 * Base of the workbench pages that talk to the server through WizardAPI.
 */
public class VolleyBaseFragment extends Fragment implements View.OnClickListener, RequestListener<JSONObject> {

	protected Context mContext;
	protected LoadInfoVo mSession;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		mSession = LoadInfoVo.getInstance();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void requestSuccess(JSONObject data, int action) {
	}

	@Override
	public void requestError(VolleyError e, int action) {
		// mContext stays null until onAttach, so an error that arrives before the page is attached
		// shows nothing instead of failing.
		if (mContext != null) {
			ToastUtils.showToast(mContext, VolleyErrorHelper.getMessage(e, mContext));
		}
	}
}
