/*
 * Encrypts and decrypts UTF-8 strings with DES in ECB mode with PKCS5 padding under a constant
 * key, and carries the ciphertext as uppercase hex. desDecode reverses desEncode.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数的DES加解密（密文为大写十六进制）
 */
public class DESCoderUtils {
	private static final String KEY = "neu#2016";

	public static String desEncode(String text) throws Exception {
		byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// Two hex digits per byte; a negative byte is formatted as its unsigned value, so -1
			// becomes FF.
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	public static String desDecode(String hex) throws Exception {
		// Expects an even-length hex string: a trailing odd digit is ignored, and a non-hex pair
		// throws NumberFormatException.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(bytes), "UTF-8");
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "DES"));
		return cipher;
	}
}
