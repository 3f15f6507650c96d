package com.braderio.m9ikandian.base.web.jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.app.base.common.web.callback.JsBridgeListener;
import app.view.jsbridge.JsBridge;

/**
 * The whole-net search page's bridge (SearchFragment): the page hands over the site and the
 * words the user picked ({name, index, source}) to open that site's results.
 */
public class WholeNetSearchJsBridge extends JsBridge {

    public Context context;
    public JsBridgeListener callback;

    public WholeNetSearchJsBridge(Context context, JsBridgeListener callback) {
        this.context = context;
        this.callback = callback;
    }

    @JavascriptInterface
    public void goAllNet(String data) {
        if (callback != null)
            callback.onJsEvent("goAllNet", data);
    }
}
