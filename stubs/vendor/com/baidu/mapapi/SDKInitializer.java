// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer), written from this app's calls.
package com.baidu.mapapi;

import android.content.Context;

/** Must be called before a MapView is made, as with the SDK. */
public class SDKInitializer {
	private static boolean sInitialized;

	public static void initialize(Context context) {
		sInitialized = true;
	}

	public static boolean isInitialized() {
		return sInitialized;
	}
}
