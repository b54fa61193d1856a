/*
 * Lazily created, process-wide holder of one AsyncHttpClient; downloadFile issues an asynchronous
 * GET through it, and the handler receives the result.
 */
package com.neusoft.saca.cloudpush.sdk.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class DownloadFileUtil {
	private static DownloadFileUtil instance;
	private final AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Synchronized so two threads cannot each create an instance.
	 */
	public static synchronized DownloadFileUtil getInstance() {
		if (instance == null) {
			instance = new DownloadFileUtil();
		}
		return instance;
	}

	public void downloadFile(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
		client.get(context, url, params, handler);
	}
}
