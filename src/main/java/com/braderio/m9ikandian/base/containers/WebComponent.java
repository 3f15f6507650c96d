package com.braderio.m9ikandian.base.containers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.route.RouteRegistry;
import app.route.web.ActivityUrlHandler;
import app.route.web.CustomSchemeUrlHandler;
import app.route.web.SchemeUrlHandler;
import app.view.jsbridge.JsBridge;
import app.view.jsbridge.JsInvoker;
import app.view.jsbridge.ScrollWebView;
import app.view.jsbridge.UrlInterceptor;
import com.braderio.m9ikandian.uikit.springview.SpringView;

/**
 * A page of the backend shown in a WebView, with the app's JS bridges added to it and a callback
 * told when a page has loaded.
 */
public class WebComponent extends FrameLayout {

    /** The name under which the pages reach the bridges added by addJsBridge. */
    public static final String JS_BRIDGE_NAME = "jsBridge";

    /** The app's own link scheme (SplashActivity is opened with jikandian:// links); in a page its links call the page. */
    public static final String APP_SCHEME = "jikandian";

    public interface WebViewCallback {
        void onPageFinished(String url);

        /** A page to show while the real one loads; null for none. */
        default String getLoadingUrl() {
            return null;
        }

        default void onProgressChanged(int newProgress) {
        }

        /** Asked about a link after the app's handlers and the page listener: true when the screen takes it. */
        default boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    /** Asked first about each link the page opens: true when the listener handles it itself. */
    public interface PageListener {
        boolean shouldOverrideUrlLoading(String url);
    }

    /** Told when a screen of the app is opened from the page. */
    public interface PageJumpApi {
        void onJump(Class<?> clz);
    }

    private final ScrollWebView webView;
    private WebViewCallback webViewCallback;
    private PageListener pageListener;
    private PageJumpApi pageJumpApi;
    /** The view that holds the web view when another view shows it (see WebComponent(Context, boolean)). */
    private View attachView;
    private boolean hasJsBridge;

    public WebComponent(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * A component made in code. With detached, the web view is not put into this component: the
     * caller puts it into its own view (such as a pull-to-refresh SpringView) and names that view
     * with setAttachView.
     */
    public WebComponent(Context context, boolean detached) {
        this(context, (AttributeSet) null);
        if (detached) {
            removeView(webView);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WebComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new ScrollWebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return routeLink(view, url) || pageListener != null && pageListener.shouldOverrideUrlLoading(url)
                        || webViewCallback != null && webViewCallback.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (attachView instanceof SpringView) {
                    ((SpringView) attachView).onFinishFreshAndLoad();
                }
                if (webViewCallback != null) {
                    webViewCallback.onPageFinished(url);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webViewCallback != null) {
                    webViewCallback.onProgressChanged(newProgress);
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The app's link handlers (app.route.web), asked about a link before the page's own listener:
     * intent and other apps' links are dropped, APP_SCHEME links run their call in the page, and
     * web links go to the browser (openByBrowser=true) or to the screen RouteRegistry names for
     * their path. False leaves the link to the page.
     */
    public static boolean routeLink(final WebView view, String url) {
        SchemeUrlHandler schemeLinks = new SchemeUrlHandler();
        schemeLinks.setScheme(APP_SCHEME);
        schemeLinks.addInterceptor(new JsInvoker() {
            @Override
            public boolean call(String host, String funName) {
                if (funName.isEmpty()) {
                    return false;
                }
                view.evaluateJavascript(funName, null);
                return true;
            }
        });
        ActivityUrlHandler screens = new ActivityUrlHandler(view.getContext());
        screens.addRoutes(RouteRegistry.getRoutes());
        Uri uri = Uri.parse(url);
        for (UrlInterceptor interceptor : new UrlInterceptor[]{new CustomSchemeUrlHandler(), schemeLinks, screens}) {
            if (interceptor.shouldOverride(view, uri)) {
                return true;
            }
        }
        return false;
    }

    /** The first WebComponent in the activity's views, or null. */
    public static WebComponent of(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static WebComponent find(View view) {
        if (view instanceof WebComponent) {
            return (WebComponent) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebComponent found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public ScrollWebView getWebView() {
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

    /** Same as evaluateJs: runs a "javascript:..." call of the app into the page. */
    public void loadJs(String js) {
        evaluateJs(js);
    }

    /** Same as evaluateJs. */
    public void callJs(String js) {
        evaluateJs(js);
    }

    /**
     * The first bridge is the page's JS_BRIDGE_NAME; every bridge is also reachable under its class's
     * simple name, so a page with two bridges keeps both.
     */
    @SuppressLint("JavascriptInterface")
    public void addJsBridge(Object bridge) {
        if (!hasJsBridge) {
            webView.addJavascriptInterface(bridge, JS_BRIDGE_NAME);
            hasJsBridge = true;
        }
        webView.addJavascriptInterface(bridge, bridge.getClass().getSimpleName());
    }

    /** The page's bridge: the same as addJsBridge. */
    public void setJsBridge(JsBridge bridge) {
        addJsBridge(bridge);
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    public void setPageJumpApi(PageJumpApi api) {
        this.pageJumpApi = api;
    }

    /** The view holding the web view; a SpringView there ends its refresh when a page has loaded. */
    public void setAttachView(View view) {
        this.attachView = view;
    }

    /** Takes away the placeholder (the background) shown behind a page until its content is in. */
    public void hideCover() {
        setBackground(null);
    }

    public void setWebViewCallback(WebViewCallback callback) {
        this.webViewCallback = callback;
    }
}
