/*
 * isEmpty treats whitespace-only strings as empty. toInt trims before parsing, so " 42 " gives 42,
 * while null or "4.2" gives 0.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util;

/**
 * 字符串工具类
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 字符串转整数，无法转换时返回0
	 */
	public static int toInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
