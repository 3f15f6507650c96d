package com.braderio.m9ikandian.base.web.jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.app.base.common.web.callback.JsBridgeListener;
import app.view.jsbridge.JsBridge;

/**
 * The search page's own calls (SearchActivity): a film picked for playing, the page asking to
 * switch the input, whether the phone is online, and the start of a voice search.
 */
public class SearchJsBridge extends JsBridge {

    public Context context;
    public JsBridgeListener callback;

    public SearchJsBridge(Context context, JsBridgeListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @JavascriptInterface
    public void appPlay(String playInfo) {
        if (callback != null)
            callback.onJsEvent("appPlay", playInfo);
    }

    @JavascriptInterface
    public void askedToChange() {
        if (callback != null)
            callback.onJsEvent("askedToChange", "");
    }

    /** "true" when the phone has a network, else "false" (the screen then tells the user). */
    @JavascriptInterface
    public String hasNetwork() {
        return callback == null ? null : (String) callback.onJsEvent("hasNetwork", "");
    }

    @JavascriptInterface
    public void speechStrat() {
        if (callback != null)
            callback.onJsEvent("speechStrat", "");
    }
}
