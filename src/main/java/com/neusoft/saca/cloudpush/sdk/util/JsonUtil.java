/*
 * Shared Gson instance; fromJson returns null for malformed JSON instead of throwing.
 */
package com.neusoft.saca.cloudpush.sdk.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtil {
	private static final Gson GSON = new Gson();

	/**
	 * @return 对象, JSON不正确时为null
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		try {
			return GSON.fromJson(json, cls);
		} catch (JsonParseException e) {
			return null;
		}
	}

	public static String toJson(Object obj) {
		return GSON.toJson(obj);
	}
}
