/*
 * Hosts one WebView that fills this layout and loads the constructor's URL with JavaScript on. Two
 * kinds of link are intercepted: plain-http Word documents go to an outside viewer, and "dial:"
 * links open the dialer. canGoBack and goBack expose the WebView's history so the hosting activity
 * can route its back key through it.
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
 * 类描述： 网页布局
 */
public class LibraryHtml5WebView extends RelativeLayout {

    private WebView mWebView;
    private NewHomeActivity parent;
    private String mUrl = "";

    public LibraryHtml5WebView(Context context, String url) {
        super(context);
        this.mUrl = url;
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        // The context must be a NewHomeActivity or this cast throws; the reference is later used
        // to start the document and dialer activities.
        parent = (NewHomeActivity) context;
        LayoutInflater mlInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mlInflater.inflate(R.layout.webview, this);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setScrollbarFadingEnabled(true);
        // Color 0 is fully transparent, so whatever lies behind the layout shows through the page
        // background.
        mWebView.setBackgroundColor(0);
        LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Margins are in pixels: 5 on the left and right and 15 at the bottom.
        lp.setMargins(5, 0, 5, 15);
        mWebView.setLayoutParams(lp);
        mWebView.getSettings().setRenderPriority(
                WebSettings.RenderPriority.HIGH);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView that the URL was handled here and must not be
                // loaded. Returning false lets it load normally, so https URLs and documents other
                // than .doc or .docx stay inside the WebView.
                boolean ret = false;
                if (url.startsWith("http://")) {
                    if (url.endsWith(".doc") || url.endsWith(".docx") ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        parent.startActivity(intent);
                        ret = true;
                    }
                } else if (url.startsWith("dial:")) {
                    // For example, "dial:12345" loses its five-character prefix and becomes
                    // "tel:12345"; ACTION_DIAL only fills in the number.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+url.substring(5))); //打开拨号界面，由用户确认拨打
                    parent.startActivity(intent);
                    ret = true;
                }
                return ret;
            }
        });
        // 设置加载的页面
        mWebView.loadUrl(mUrl);
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

}
