/*
 * Shows a web page inside a WebView on behalf of the current user. onCreate reads the "name" and
 * "url" extras and sets up the title bar, a progress bar and a JavaScript bridge named
 * "interface". It then loads the page through loadUrl, which attaches headers carrying a
 * DES-encoded user id. Links on the same host as the start URL open in place, except file-like
 * links; everything else goes to the system through ACTION_VIEW. Page scripts can read user
 * fields, encode strings, show toasts and close the screen, and refreshCalendarList closes it with
 * result code 10086.
 */
package com.neusoft.edu.v7.ydszxy.standard.appcenter.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.neusoft.edu.api.user.User;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.R;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.DESCoderUtils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.MyLogUtils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.common.util.Utils;
import com.neusoft.edu.v7.ydszxy.standard.appcenter.view.Title;

import java.util.HashMap;
import java.util.Map;

/**
 *         展示html5页面的activity
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebDetailActivity extends BaseActivity {
    /**
     * 跳转类型：内部地址
     */
    public static final int JUMP_INTERNAL = 0;
    /**
     * 跳转类型：外部地址
     */
    public static final int JUMP_NEW = 1;
    /**
     * 跳转类型：禁止跳转
     */
    public static final int JUMP_FORBIDDEN = 2;

    /**
     * intent传值key-内容地址
     */
    public static final String KEY_URL = "url";
    /**
     * intent传值key-主页面的标题"title"
     */
    public static final String KEY_TITLE = "title";
    /**
     * intent传值key-返回位置的显示文字
     */
    public static final String KEY_BACK_TEXT = "back_text";
    /**
     * intent传值key-标题栏左边小图标。
     */
    public static final String KEY_ICON_RES = "icon_res";
    /**
     * intent传值key-跳转类型
     */
    public static final String KEY_JUMP_TYPE = "jump_type";
    /**
     * 内容展示WebView
     */
    protected WebView mWebView;
    /**
     * 返回位置的显示文字
     */
    protected String mBackString = null;
    /**
     * 主页面的标题"title"
     */
    protected String mTitle = null;
    /**
     * 内容地址
     */
    protected String mUrl = null;
    /**
     * Title bar text, taken from the "name" extra.
     */
    private String mWebName = null;
    /**
     * Set in onCreate from the application. While it is null, loadUrl loads nothing and every
     * bridge getter returns an empty string.
     */
    private User curuser = null;
    private Title mTitleLayout;
    boolean isFisrst = true;
    private String jsonObject;
    private Context mContext;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        Utils.setColor(this, R.color.top_color);
        mContext = this;
        // Must be fetched before the loadUrl call at the end of onCreate, because loadUrl skips
        // loading entirely when it is null.
        curuser = ((MyApplication) getApplication()).getCurrentUser();
        final ProgressBar bar = (ProgressBar) findViewById(R.id.myProgressBar);
        this.mWebName = getIntent().getStringExtra("name");
        // Kept in a field because shouldOverrideUrlLoading compares the host of each clicked link
        // with the host of this starting URL.
        this.mUrl = getIntent().getStringExtra("url");
        MyLogUtils.e("onCreate url", mUrl);

        mTitleLayout = (Title) findViewById(R.id.title_layout);
        mTitleLayout.setVisibility(View.VISIBLE);
        mTitleLayout.setTitleText(mWebName);
        mTitleLayout.setBackButtonVisibility(View.VISIBLE);
        mTitleLayout.setBackButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the title bar button through the same history-aware back logic as the
                // device back key.
                onBackPressed();
            }
        });


        mWebView = (WebView) findViewById(R.id.webview);
        // Kept invisible until the first onPageFinished, so a blank or partly drawn page is never
        // shown.
        mWebView.setVisibility(View.INVISIBLE);

        WebSettings webSettings = mWebView.getSettings();
        // Exposes every @JavascriptInterface method below to page scripts as window.interface.
        // These calls only work because JavaScript is enabled on the next line.
        mWebView.addJavascriptInterface(this, "interface");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 浏览器不适用缓存
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                isFisrst = false;
                mWebView.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只有本站页面在此打开（带用户标识和JS接口），外站、电话、邮件等链接交给系统
                if ((url.startsWith("http://") || url.startsWith("https://"))
                        && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                    // 文件类链接交给系统打开
                    if (url.toLowerCase().endsWith(".doc") || url.toLowerCase().endsWith(".docx")
                            || url.toLowerCase().endsWith(".ppt") || url.toLowerCase().endsWith(".pptx")
                            || url.toLowerCase().endsWith(".xls") || url.toLowerCase().endsWith(".xlsx")
                            || url.toLowerCase().endsWith(".png") || url.toLowerCase().endsWith(".gif")
                            || url.toLowerCase().endsWith(".jpg") || url.toLowerCase().endsWith(".pdf")
                            || url.toLowerCase().endsWith(".zip") || url.toLowerCase().endsWith(".xlsm")
                            || url.toLowerCase().endsWith(".exe") || url.toLowerCase().endsWith(".rar")
                            || url.toLowerCase().endsWith(".apk") || url.toLowerCase().endsWith(".txt")
                            || url.toLowerCase().endsWith(".doc/") || url.toLowerCase().endsWith(".docx/")
                            || url.toLowerCase().endsWith(".ppt/") || url.toLowerCase().endsWith(".pptx/")
                            || url.toLowerCase().endsWith(".xls/") || url.toLowerCase().endsWith(".xlsx/")
                            || url.toLowerCase().endsWith(".png/") || url.toLowerCase().endsWith(".gif/")
                            || url.toLowerCase().endsWith(".jpg/") || url.toLowerCase().endsWith(".pdf/")
                            || url.toLowerCase().endsWith(".zip/") || url.toLowerCase().endsWith(".xlsm/")
                            || url.toLowerCase().endsWith(".exe/") || url.toLowerCase().endsWith(".rar/")
                            || url.toLowerCase().endsWith(".txt/") || url.toLowerCase().endsWith(".apk/")) {
                        // Returning true right after this stops the WebView from trying to render
                        // the file itself.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        WebDetailActivity.this.startActivity(intent);
                        return true;
                    }
                    // Routed through loadUrl so that each in-site navigation carries the source
                    // and id_number headers again; plain WebView navigation would send the request
                    // without them.
                    loadUrl(url);
                } else
                {
                    try {
                        // Covers tel:, mailto: and other hosts. When no app can handle the intent,
                        // the exception is only printed and the click does nothing.
                        WebDetailActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Every path returns true, so the WebView never navigates by itself and each load
                // goes through the branches above.
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 如果标题栏启用了动态标题
                if (WebDetailActivity.this.mTitle != null)
                {
                    super.onReceivedTitle(view, title);
                }
            }
            // 加载进度回调

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value makes it visible again, so a later
                // navigation brings the bar back.
                if (newProgress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        loadUrl(mUrl);
    }

    /**
     * Loads nothing when there is no current user. Otherwise it sends source "neumobile" and
     * id_number set to the DES-encoded uid as extra headers on this one request.
     */
    public void loadUrl(String url) {
        MyLogUtils.e("html5", "start url:" + url);
        if (curuser != null) {
            String uidstr = "";
            try {
                // If encoding throws, uidstr stays an empty string and the request still goes out
                // with an empty id_number.
                uidstr = DESCoderUtils.desEncode(curuser.uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
            additionalHttpHeaders.put("source", "neumobile");
            additionalHttpHeaders.put("id_number", uidstr);
            mWebView.loadUrl(url, additionalHttpHeaders);
        }

    }

    public void onBackPressed() {
        // While page history exists, a close text appears so the user can leave in one tap, and
        // back moves one page. With no history, back finishes the activity.
        if (mWebView.canGoBack()) {
            mTitleLayout.setTitleCloseTextVisibility(View.VISIBLE);
            mTitleLayout.setTitleCloseOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
            mWebView.goBack();
        } else
            finish();
    }

    @JavascriptInterface
    public String getUserNumberID() {
        MyLogUtils.e("html5", "start getUserNumberID");
        if (curuser != null) {
            return curuser.uid;
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getUserUnitID() {
        MyLogUtils.e("html5", "start getUserUnitID");
        if (curuser != null) {
            return curuser.UNIT_UID;
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getUserUnitName() {
        MyLogUtils.e("html5", "start getUserUnitName");
        if (curuser != null) {
            return curuser.UNIT_NAME;
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getUserName() {
        MyLogUtils.e("html5", "start getUserName");
        if (curuser != null) {
            return curuser.uname;
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String encryptReqString(String reqString) {
        MyLogUtils.e("zhmzhm", reqString);
        String resultstring = "";
        try {
            resultstring = DESCoderUtils.desEncode(reqString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultstring;
    }

    @JavascriptInterface
    public void showToast(String toast_info) {
        Toast.makeText(this, toast_info, Toast.LENGTH_LONG).show();
    }

    @JavascriptInterface
    public void close() {
        finish();
    }

    @JavascriptInterface
    public void refreshCalendarList() {
        MyLogUtils.e("zhmzhm", "refreshCalendarList");
        // The result is set before finish so the caller receives 10086 in its result callback.
        setResult(10086);
        finish();
    }
}
