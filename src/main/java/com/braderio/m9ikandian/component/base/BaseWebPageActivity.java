package com.braderio.m9ikandian.component.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.NetworkChecker;

import com.litesuits.http.LiteHttp;

/**
 * The older screens that are one web page in their own layout (a live room). The start hands the
 * Intent to handleIntent, then initViews; the screen's WebView (getWebView) gets scripts on and
 * these hooks: shouldOverrideUrl for each link, onUrlChanged when a page starts, onPageProgress,
 * and on a page's end injectScript and onPageLoaded. initWebView then adds the bridge and loads
 * the page, and updateTopBar shows the title. When the network comes back, a page that failed is
 * loaded again with onRetry, any other with reloadPage. A new Intent runs handleNewIntent.
 */
public abstract class BaseWebPageActivity extends BaseActivity {

    protected WebView mWebView;
    /** The client the screen's requests go through (JitvAppClass). */
    protected LiteHttp mLiteHttp;
    private boolean networkLost;
    private boolean pageFailed;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = NetworkChecker.isConnected(context);
            if (connected && networkLost) {
                if (pageFailed) {
                    pageFailed = false;
                    onRetry();
                } else {
                    reloadPage();
                }
            }
            networkLost = !connected;
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mLiteHttp = liteHttp;
        mWebView = getWebView();
        setUpWebView();
        initWebView(mWebView);
        updateTopBar();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void parseIntent(Intent intent) {
        handleIntent(intent);
    }

    @Override
    protected void initView() {
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /** The screen's new Intent: read again, then its page loaded again. */
    protected void handleNewIntent() {
        handleIntent(getIntent());
        updateTopBar();
        reloadPage();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrl(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageFailed = false;
                onUrlChanged(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                injectScript(view);
                onPageLoaded(view, view.getProgress());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request == null || request.isForMainFrame()) {
                    pageFailed = true;
                    showLoading(false);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                onPageProgress(view, newProgress);
            }
        });
    }

    /** Shows or hides the screen's loading view (getLoadingView), from any thread. */
    protected void showLoading(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View loading = getLoadingView();
                if (loading != null) {
                    loading.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    protected abstract void handleIntent(Intent intent);

    protected abstract void initViews();

    protected abstract WebView getWebView();

    /** Adds the page's bridge and loads the page. */
    protected abstract void initWebView(WebView webView);

    protected abstract void updateTopBar();

    /** The view shown while the page works; null for none. */
    protected abstract View getLoadingView();

    /** A link the page opens; true when the screen handled it. */
    protected abstract boolean shouldOverrideUrl(WebView view, String url);

    protected abstract void onPageProgress(WebView view, int newProgress);

    protected abstract void onPageLoaded(WebView view, int progress);

    /** Loads the page again after it failed. */
    protected abstract void onRetry();

    /** Loads the page again. */
    protected abstract void reloadPage();

    /** Adds the screen's scripts to the loaded page. */
    protected abstract void injectScript(WebView view);

    protected abstract void onUrlChanged(String url);
}
