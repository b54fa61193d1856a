/*
 * Loads the URL from the "weburl" extra into a WebView that fills the screen. File access is
 * enabled so file URLs can load, and a plain WebViewClient keeps followed links inside this view.
 */
package com.neusoft.saca.cloudpush.sdk.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示网页 (extra "weburl": http或file://地址).
 */
public class BrowserWebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setAllowFileAccess(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("weburl"));
	}
}
