/*
 * Callback pair for ApiClient calls: at most one of the two methods runs per request, with the
 * code of the call that sent it.
 */
package com.syralio.ling.cloudproperty.volley;

import com.android.volley.VolleyError;

/**
 * Answers of the card server calls made through ApiClient; requestCode tells the call apart.
 */
public interface ResponseListener<T> {

	void onSuccess(T response, int requestCode);

	void onError(VolleyError error, int requestCode);
}
