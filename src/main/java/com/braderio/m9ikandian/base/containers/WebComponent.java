package com.braderio.m9ikandian.base.containers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * A page of the backend shown in a WebView, with the app's JS bridges added to it and a callback
 * told when a page has loaded.
 */
public class WebComponent extends FrameLayout {

    /** The name under which the pages reach the bridges added by addJsBridge. */
    public static final String JS_BRIDGE_NAME = "jsBridge";

    public interface WebViewCallback {
        void onPageFinished(String url);
    }

    private final WebView webView;
    private WebViewCallback webViewCallback;

    public WebComponent(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (webViewCallback != null) {
                    webViewCallback.onPageFinished(url);
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /** Runs a "javascript:..." line in the page; its result is not needed. */
    public void evaluateJs(String js) {
        String script = js.startsWith("javascript:") ? js.substring("javascript:".length()) : js;
        webView.evaluateJavascript(script, null);
    }

    @SuppressLint("JavascriptInterface")
    public void addJsBridge(Object bridge) {
        webView.addJavascriptInterface(bridge, JS_BRIDGE_NAME);
    }

    public void setWebViewCallback(WebViewCallback callback) {
        this.webViewCallback = callback;
    }
}
