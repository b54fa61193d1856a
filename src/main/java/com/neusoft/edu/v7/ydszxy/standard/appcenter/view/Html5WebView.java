/*
 * Wraps a WebView in a RelativeLayout that loads the one URL given at construction, with
 * JavaScript on and a transparent background. Its WebViewClient sends .doc/.docx http links and
 * dial: links out to other activities through the host NewHomeActivity and keeps all other links
 * in the WebView. canGoBack and goBack expose the page history to the host.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.NewHomeActivity;

/**
 * 新页面处理 Html5 webView
 */
public class Html5WebView extends RelativeLayout {
	private WebView mWebView;

	private NewHomeActivity parent;
	private String mUrl = "";

	@SuppressLint("SetJavaScriptEnabled")
	private void init(Context context) {
		parent = (NewHomeActivity) context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获取取view的布局文件
		inflater.inflate(R.layout.webview, this);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.setScrollbarFadingEnabled(true);
		// Colour value 0 is fully transparent, so whatever lies behind the page shows through.
		mWebView.setBackgroundColor(0); // 设置背景色
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Margins are in pixels: 5 on the left and right, 15 at the bottom.
		lp.setMargins(5, 0, 5, 15);
		mWebView.setLayoutParams(lp);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http://")) {
					if (url.endsWith(".doc") || url.endsWith(".docx")) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						parent.startActivity(intent);
						return true;
					}
					return false;
				} else if (url.startsWith("dial:")) {
					Intent phoneIntent = new Intent(
							Intent.ACTION_DIAL, Uri.parse("tel:"
							+ url.substring(5)));
					parent.startActivity(phoneIntent);
					return true;
				}
				// Any other scheme, including https, is left to the WebView to load.
				return false;
			}
		});
		mWebView.loadUrl(mUrl);
	}

	public Html5WebView(Context context, String url) {
		super(context);
		// Assigned before init because init ends by loading mUrl.
		mUrl = url;
		init(context);
	}

	public boolean canGoBack() {
		return mWebView.canGoBack();
	}

	public void goBack() {
		mWebView.goBack();
	}

}
