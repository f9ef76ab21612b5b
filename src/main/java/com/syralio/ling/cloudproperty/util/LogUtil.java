/*
 * Writes messages to logcat under one fixed tag, at debug, info or verbose level.
 */
package com.syralio.ling.cloudproperty.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "CloudProperty";

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void log(String message) {
		Log.v(TAG, message);
	}
}
