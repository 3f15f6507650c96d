package com.braderio.m9ikandian.base.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braderio.m9ikandian.base.listener.WebPageListener;
import com.braderio.m9ikandian.component.base.BaseActivity;

/**
 * The older test screens' web base: after initView and initData, mWebView is the screen's
 * getWebView() with scripts on, and loadTestPage() loads its page. The listener set with
 * setWebPageListener hears the page's links, progress and title.
 */
public abstract class BaseWebActivity extends BaseActivity {

    protected WebView mWebView;
    private WebPageListener webPageListener = new WebPageListener();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mWebView = getWebView();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return webPageListener.shouldOverrideUrl(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webPageListener.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                webPageListener.onReceivedTitle(title);
            }
        });
        loadTestPage();
    }

    protected void setWebPageListener(WebPageListener listener) {
        webPageListener = listener;
    }

    protected abstract WebView getWebView();

    protected abstract void loadTestPage();
}
