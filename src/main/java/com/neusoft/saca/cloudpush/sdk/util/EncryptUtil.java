/*
 * Symmetric string encryption with a key and IV derived from a password and salt; both public
 * methods build their cipher through cipher().
 */
package com.neusoft.saca.cloudpush.sdk.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC, 密钥和IV取自 SHA-256(pwd:salt), 密文为Base64.
 */
public class EncryptUtil {

	/**
	 * @return 明文, 失败时为null
	 */
	public static String decryptData(String data, String pwd, String salt) {
		try {
			// Any failure becomes null: bad Base64, a padding error from a wrong pwd or salt, or a
			// missing algorithm.
			return new String(cipher(Cipher.DECRYPT_MODE, pwd, salt).doFinal(SacaBase64.decode(data, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return 密文, 失败时为null
	 */
	public static String encryptData(String data, String pwd, String salt) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, pwd, salt).doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode, String pwd, String salt) throws Exception {
		// SHA-256 gives 32 bytes: bytes 0–15 become the AES-128 key and bytes 16–31 the IV, so one
		// pwd and salt always yield the same pair.
		byte[] key = MessageDigest.getInstance("SHA-256").digest((pwd + ":" + salt).getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(key, 16, 16));
		return cipher;
	}
}
