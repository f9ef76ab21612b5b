/*
 * Holds one lazily created Volley queue for the whole app. addRequest tags a request and queues
 * it, and cancelAll drops the still-open requests that carry a given tag.
 */
package com.syralio.ling.cloudproperty.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.syralio.ling.cloudproperty.util.AppUtil;

/**
 * The app's one Volley request queue. Requests are tagged with their screen, so a screen can
 * cancel its own when it stops.
 */
public class RequestManager {

	private static RequestQueue requestQueue;

	/**
	 * Synchronized so that two first calls cannot build two queues. Using the application context
	 * keeps the queue from holding on to a screen.
	 */
	private static synchronized RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	public static void addRequest(Request<?> request, Object tag) {
		if (tag != null) {
			request.setTag(tag);
		}
		getRequestQueue(AppUtil.getContext()).add(request);
	}

	public static void cancelAll(Object tag) {
		if (requestQueue != null) {
			requestQueue.cancelAll(tag);
		}
	}
}
