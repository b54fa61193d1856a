/*
 * True for null or zero length; whitespace alone counts as non-empty.
 */
package com.neusoft.saca.cloudpush.sdk.util;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
