/*
 * Serializes any object to JSON text, using a fresh default Gson for each call.
 */
package com.syralio.ling.cloudproperty.util;

import com.google.gson.Gson;

public class JsonUtil {

	public static String toJson(Object object) {
		return new Gson().toJson(object);
	}
}
