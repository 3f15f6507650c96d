/*
 * Lets the filter page's JavaScript ask the host to open the search page. toSearchPage forwards
 * its type string to the listener as a toSearchPage event, and does nothing when no listener is
 * set.
 */
package com.braderio.m9ikandian.module.film.web.jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.view.jsbridge.JsBridge;
import com.app.base.common.web.callback.JsBridgeListener;

public class FilterJsBridge extends JsBridge {

    public Context context;
    public JsBridgeListener callback;

    public FilterJsBridge(Context context, JsBridgeListener callback){
        this.context = context;
        this.callback = callback;
    }

    @JavascriptInterface
    public void toSearchPage(String typeStr){
        if(callback != null){
            callback.onJsEvent("toSearchPage", typeStr);
        }
    }


}
