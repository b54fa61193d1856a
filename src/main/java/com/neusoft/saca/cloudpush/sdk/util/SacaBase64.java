/*
 * Thin wrapper over android.util.Base64.decode with the caller's flags.
 */
package com.neusoft.saca.cloudpush.sdk.util;

import android.util.Base64;

public class SacaBase64 {

	public static byte[] decode(String str, int flags) {
		return Base64.decode(str, flags);
	}
}
