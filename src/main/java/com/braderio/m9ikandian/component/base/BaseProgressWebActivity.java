package com.braderio.m9ikandian.component.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.common.AppContext;
import app.util.NetworkChecker;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.uikit.webview.ProgressWebView;

/**
 * The older screens that are one backend page in a ProgressWebView of their own layout
 * (ComWebActivity). The start reads the Intent (parseIntent), puts createTitleBar's view above the
 * layout, runs initTitleView, readies the screen's web view (getWebView): each link goes to the
 * app's link handlers (WebComponent.routeLink) and then to shouldOverrideUrl, the page's title to
 * updateTitle, the start and end of a load to onPageStarted/onPageFinished with the progress; then
 * setupWebView (the screen adds its bridge and loads its page), initView and initData. When the
 * network comes back the page is loaded (loadPage) or, if it was shown, reloaded (reloadPage).
 */
public abstract class BaseProgressWebActivity extends BaseActivity {

    protected ProgressWebView progressWebView;
    /** The screen's content view: the title bar, the layout and the loading circle. */
    protected ViewGroup rootView;
    private ProgressBar loadingCircle;
    private int progress;
    private boolean networkLost;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean connected = NetworkChecker.isConnected(context);
            if (connected && networkLost) {
                if (progressWebView.getUrl() == null) {
                    loadPage();
                } else {
                    reloadPage();
                }
            }
            networkLost = !connected;
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void init(Bundle savedInstanceState) {
        liteHttp = AppContext.getInstance().getLiteHttp();
        parseIntent(getIntent());
        rootView = findViewById(android.R.id.content);
        showTitleBar();
        loadingCircle = new ProgressBar(this);
        loadingCircle.setVisibility(View.GONE);
        rootView.addView(loadingCircle, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        initTitleView();

        progressWebView = getWebView();
        progressWebView.getSettings().setJavaScriptEnabled(true);
        progressWebView.getSettings().setDomStorageEnabled(true);
        progressWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return WebComponent.routeLink(view, url) || shouldOverrideUrl(view, url);
            }
        });
        progressWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                updateTitle(title);
            }
        });
        progressWebView.setProgressChanged(new ProgressWebView.ProgressChangedListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress = newProgress;
            }

            @Override
            public void onLoadingStateChanged(WebView view, String url, boolean isLoading) {
                if (isLoading) {
                    onPageStarted(view, progress);
                } else {
                    onPageFinished(view, progress);
                }
            }
        });
        setupWebView(progressWebView);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (progressWebView != null) {
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    /** Shows or hides the loading circle over the page; callable from a page's bridge thread. */
    protected void showProgress(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingCircle.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** The views of the title bar, once it is in place. */
    protected abstract void initTitleView();

    /** The screen's web view, from its layout. */
    protected abstract ProgressWebView getWebView();

    /** Adds the screen's bridge to the page and loads it. */
    protected abstract void setupWebView(ProgressWebView view);

    /** A link the page opens that no app link handler took; true when the screen handled it. */
    protected abstract boolean shouldOverrideUrl(WebView view, String url);

    protected abstract void onPageStarted(WebView view, int progress);

    protected abstract void onPageFinished(WebView view, int progress);

    /** Loads the page that could not be loaded without a network. */
    protected abstract void loadPage();

    /** Loads the shown page again. */
    protected abstract void reloadPage();

    /** The title the page gave itself. */
    protected void updateTitle(String title) {
    }
}
