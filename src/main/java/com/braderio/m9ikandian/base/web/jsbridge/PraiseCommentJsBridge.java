/*
 * Forwards two link calls from the praise and comment page, smallfilmUrl and highlightsUrl, to a
 * JsBridgeListener under those event names, with the argument unchanged.
 */
package com.braderio.m9ikandian.base.web.jsbridge;

import android.webkit.JavascriptInterface;

import com.app.base.common.web.callback.JsBridgeListener;
import app.view.jsbridge.JsBridge;

public class PraiseCommentJsBridge extends JsBridge {

    public JsBridgeListener callback;

    public PraiseCommentJsBridge(JsBridgeListener callback) {
        this.callback = callback;
    }

    /**
     * 精彩幕后url
     */
    @JavascriptInterface
    public String smallfilmUrl(String params) {
        //精彩幕后url
        if (callback != null)
            callback.onJsEvent("smallfilmUrl", params);
        // Both methods always return null to script, whether or not a listener handled the event.
        return null;
    }

    /**
     * 精彩视频url
     */
    @JavascriptInterface
    public String highlightsUrl(String params) {
        //精彩视频url
        if (callback != null)
            callback.onJsEvent("highlightsUrl", params);
        return null;
    }
}
