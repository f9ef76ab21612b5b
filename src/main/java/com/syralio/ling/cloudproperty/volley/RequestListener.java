/*
 * Receives a request's parsed reply or VolleyError, tagged with the action code that was sent.
 */
package com.syralio.ling.cloudproperty.volley;

import com.android.volley.VolleyError;

public interface RequestListener<T> {

	public void requestSuccess(T data, int action);

	public void requestError(VolleyError e, int action);
}
