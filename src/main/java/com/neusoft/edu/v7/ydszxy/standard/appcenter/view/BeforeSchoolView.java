/*
 * Hosts a WebView that loads a given URL with JavaScript enabled and a transparent background.
 * Links to Word documents and dial: links are handed to other activities, and all other links load
 * in place. canGoBack and goBack expose the WebView's history to the caller.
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
import com.neusoft.edu.v7.ydszxy.standard.appcenter.ui.BaseActivity;

public class BeforeSchoolView extends RelativeLayout {

	private BaseActivity parent;
	private String mUrl="";
	private WebView mWebView;

	public BeforeSchoolView(Context context, String url) {
		super(context);
		// The URL is stored before init, which loads it as its last step.
		mUrl= url;
		init(context);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init(Context context) {
		parent = (BaseActivity) context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.webview, this);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.setScrollbarFadingEnabled(true);
		// 0 is a fully transparent color, so the page shows over whatever is behind this view.
		mWebView.setBackgroundColor(0);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		WebSettings webSettings = mWebView.getSettings(); // 获取初始的配置
		webSettings.setJavaScriptEnabled(true);

		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				
				super.onPageFinished(view, url);
				
				 
			}

			// Word documents open externally, "dial:" links open the dialer
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load the URL itself; true means it was handled
				// here.
				boolean isDealed = false;

				if (url.startsWith("http://")) {
					if (url.endsWith(".doc") || url.endsWith(".docx")) {
						isDealed = true;
						Intent i = new Intent(Intent.ACTION_VIEW, Uri
								.parse(url));
						parent.startActivity(i);
					}

				} else if (url.startsWith("dial:")) {
					isDealed = true;

					// substring(5) drops the five-character "dial:" prefix, so "dial:12345"
					// becomes "tel:12345"; ACTION_DIAL opens the dialer with that number but does
					// not place the call.
					Intent phoneIntent = new Intent(
							Intent.ACTION_DIAL, Uri.parse("tel:"
									+ url.substring(5)));
					// 启动
					parent.startActivity(phoneIntent);
				}
				return isDealed;
			}

		});
		mWebView.loadUrl(mUrl);
	}

	public boolean canGoBack() {
		return mWebView.canGoBack();
	}

	public void goBack() {
		mWebView.goBack();
	}

}
