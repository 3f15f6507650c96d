package com.braderio.m9ikandian.component.base;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.common.AppContext;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.litesuits.http.LiteHttp;

/**
 * The older screens that are one backend page (login, history, favourites). In init the screen
 * gives its content layout with setContentLayout; its WebView (id web) gets scripts on and this
 * screen's page hooks: shouldOverrideUrl for each link, onProgressChanged, onTitleReceived, and
 * setNetworkErrorVisible(true) when the page fails to load. Then initTitleBar and onWebViewReady
 * run, where the screen adds its bridge and loads its page. reloadPage runs when the network
 * comes back.
 */
public abstract class BaseWebActivity extends BaseActivity {

    protected WebView webView;
    /** The client the screen's requests go through (HttpRequestUtil, JitvAppClass). */
    protected LiteHttp liteHttp;
    private boolean networkLost;

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            boolean connected = info != null && info.isConnected();
            if (connected && networkLost) {
                reloadPage();
            }
            networkLost = !connected;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        liteHttp = AppContext.getInstance().getLiteHttp();
        super.onCreate(savedInstanceState);
        initTitleBar();
        if (webView != null) {
            onWebViewReady(webView);
        }
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_base_web;
    }

    /** Shows layoutId as the screen's content and readies the WebView (id web) in it. */
    @SuppressLint("SetJavaScriptEnabled")
    protected void setContentLayout(int layoutId) {
        ViewGroup content = findViewById(R.id.fl_content_base_web);
        content.removeAllViews();
        getLayoutInflater().inflate(layoutId, content, true);
        webView = content.findViewById(R.id.web);
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrl(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request == null || request.isForMainFrame()) {
                    setNetworkErrorVisible(true);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                BaseWebActivity.this.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                onTitleReceived(title);
            }
        });
    }

    /** Shows view as the screen's title bar (null shows none). */
    protected void setTitleBar(View view) {
        ViewGroup title = findViewById(R.id.fl_title_base_web);
        title.removeAllViews();
        if (view != null) {
            title.addView(view);
        }
    }

    /** Shows or hides the loading bar under the title. */
    protected void showProgress(boolean show) {
        findViewById(R.id.pb_base_web).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Sets the screen's title bar, after init. */
    protected void initTitleBar() {
    }

    /** The WebView is ready: add the bridge, load the page. */
    protected void onWebViewReady(WebView view) {
    }

    /** A link the page opens; true when the screen handled it. */
    protected boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    protected void onProgressChanged(WebView view, int progress) {
    }

    protected void onTitleReceived(String title) {
    }

    protected void setNetworkErrorVisible(boolean visible) {
    }

    /** The network is back: load the page again. */
    protected void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }
}
