// Stand-in for the Umeng push SDK (obfuscated com.umeng.message.proguard.H), written from this app's calls.
package com.umeng.message.proguard;

public class H {

	/** Checked exception of the alias calls. */
	public static class e extends Exception {
	}
}
