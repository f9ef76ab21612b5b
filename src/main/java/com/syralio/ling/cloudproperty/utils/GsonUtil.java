/*
 * Gson helpers that share one instance: getBean maps JSON object text to a class, and getArrayList
 * maps array text to a list.
 */
package com.syralio.ling.cloudproperty.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtil {

	private static final Gson gson = new Gson();

	public static <T> T getBean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	/** Each element of a JSON array text as a bean of the given class. */
	public static <T> List<T> getArrayList(String json, Class<T> cls) {
		List<T> list = new ArrayList<T>();
		// The text must be a JSON array, otherwise getAsJsonArray throws. An empty array gives an
		// empty list.
		for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
			list.add(gson.fromJson(element, cls));
		}
		return list;
	}
}
