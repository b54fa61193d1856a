/*
 * Static helpers around org.json that turn null JSON input, missing keys and JSON null into
 * defaults ("", 0 or null) instead of throwing. They also wrap a JSONObject as a UTF-8
 * StringEntity and join two JSONArrays of objects into one array string.
 */
package com.neusoft.edu.api.util;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于JSON处理的辅助工具类。
 */
public class JSONUtil {
	/**
	 * 获取JSONObject中的String属性。
	 * 
	 * @param json
	 *            JSONObject对象
	 * @param key
	 *            待获取属性的名称
	 * @return 如果json不为null并且key对应的属性不为null，返回对应的String值，否则返回""
	 */
	public static String optString(JSONObject json, String key) {
		// A null object yields "" rather than throwing.
		if (json == null)
			return "";
		if (!json.isNull(key)) {
			// Any of the texts "", "null", "(null)" and "<null>" becomes ""; for example
			// {"a":"<null>"} gives "", while {"a":"x"} gives "x".
			return json.optString(key).equals("") ? "" : json.optString(key)
					.equals("null") ? "" : json.optString(key).equals("(null)") ? "" : json
					.optString(key).equals("<null>") ? "" : json.optString(key);
		} else {
			return "";
		}
	}

	/**
	 * 获取JSONArray中的String属性。
	 * 
	 * @param json
	 *            JSONArray对象
	 * @param index
	 *            待获取元素的下标
	 * @return 如果json不为null并且index对应的元素不为null，返回对应的String值，否则返回""
	 */
	public static String optString(JSONArray json, int index) {
		if (json == null)
			return "";
		if (!json.isNull(index)) {
			// Unlike the JSONObject variant, placeholder texts such as "null" are returned as they
			// are.
			return json.optString(index);
		} else {
			return "";
		}
	}

	/**
	 * 获取JSONObject中的Date属性。
	 * 
	 * @param json
	 *            JSONObject对象
	 * @param key
	 *            待获取属性的名称
	 * @return 如果json不为null并且key对应的属性不为0，返回对应的Date值，否则返回null
	 */
	public static Date optDate(JSONObject json, String key) {
		Date d = null;
		if (json != null) {
			// optLong gives 0 for a missing or non-numeric value, and 0 is treated as absent; 1000
			// becomes a Date one second after the epoch.
			long dateInMS = json.optLong(key);
			if (0 != dateInMS) {
				d = new Date(dateInMS);
			}
		}
		return d;
	}

	/**
	 * 获取JSONObject中的Double属性。
	 * 
	 * @param json
	 *            JSONObject对象
	 * @param key
	 *            待获取属性的名称
	 * @return 如果json不为null并且key对应的属性不为null，返回对应的Double值，否则返回null
	 */
	public static Double optDouble(JSONObject json, String key) {
		if (json != null && !json.isNull(key)) {
			// A present but non-numeric value comes back as NaN from optDouble, not null.
			return json.optDouble(key);
		}
		return null;
	}

	/**
	 * 获取JSONObject中的long属性。
	 * 
	 * @param json
	 *            JSONObject对象
	 * @param key
	 *            待获取属性的名称
	 * @return 如果json不为null并且key对应的属性不为null，返回对应的long值，否则返回0
	 */
	public static long optLong(JSONObject json, String key) {
		if (json != null && !json.isNull(key)) {
			// Missing, JSON null and non-numeric values all end up as 0.
			return json.optLong(key);
		} else {
			return 0;
		}
	}

	/**
	 * 获取JSONObject中的Int属性。
	 * 
	 * @param json
	 *            JSONObject对象
	 * @param key
	 *            待获取属性的名称
	 * @return 如果json不为null并且key对应的属性不为null，返回对应的Int值，否则返回0
	 */
	public static int optInt(JSONObject json, String key) {
		if (json != null && !json.isNull(key)) {
			// Missing, JSON null and non-numeric values all end up as 0.
			return json.optInt(key);
		} else {
			return 0;
		}
	}

	public static HttpEntity toHttpEntity(JSONObject jsonObject) {
		try {
			// The JSON text is encoded as UTF-8; that charset is always present on Java, so the
			// error branch is not expected to run.
			return new StringEntity(jsonObject.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError("No UTF-8 encoding available.");
		}
	}
	/**
	 * 合并两个JSONArray，获取结果字符串
	 * 
	 * @param mData
	 * @param array
	 * @return 合并后的JSON数组字符串，出错时返回null
	 */
	public static String joinJSONArray(JSONArray mData, JSONArray array) {
		// Builds the array text by hand; for [{"x":1}] and [{"y":2}] the result is
		// [{"x":1},{"y":2}].
		StringBuffer sb = new StringBuffer();
		String str = null;
		try {
			int len = mData.length();
			for (int i = 0; i < len; i++) {
				// Each element is cast to JSONObject, so a non-object element throws and the
				// method returns null.
				JSONObject json = (JSONObject) mData.get(i);
				if(i == len -1 ){
					sb.append(json.toString());
				} else {
					sb.append(json.toString()).append(",");
				}
			}
			len = array.length();
			// The joining comma is added only when both arrays are non-empty; two empty arrays
			// give "[]".
			if(len > 0 && mData.length() > 0){
				sb.append(",");
			}
			for (int i = 0; i < len; i++) {
				JSONObject json = (JSONObject) array.get(i);
				if(i == len -1 ){
					sb.append(json.toString());
				} else {
					sb.append(json.toString()).append(",");
				}
			}
			
			sb.insert(0, "[").append("]");
			
			str = sb.toString();
			
		} catch (Exception e) {
			
		}
		// Null when either array is null or any element fails, since every exception is swallowed.
		return str;
	}
}
