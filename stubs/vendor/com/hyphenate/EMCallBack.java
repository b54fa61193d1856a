// Stand-in for the Hyphenate (Easemob) SDK (com.hyphenate.EMCallBack), written from this app's calls.
package com.hyphenate;

public interface EMCallBack {
	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String error);
}
