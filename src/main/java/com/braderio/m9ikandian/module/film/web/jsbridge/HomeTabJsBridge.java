/*
 * Forwards the home tab page's getRemindState call and its parameter to the listener. The page
 * gets no value back, so any answer must come from the listener side.
 */
package com.braderio.m9ikandian.module.film.web.jsbridge;

import android.webkit.JavascriptInterface;

import app.view.jsbridge.JsBridge;
import com.app.base.common.web.callback.JsBridgeListener;

public class HomeTabJsBridge extends JsBridge {

    public JsBridgeListener callback;

    public HomeTabJsBridge(JsBridgeListener callback){
        this.callback = callback;
    }

    @JavascriptInterface
    public void getRemindState(String param){
        if(callback != null){
            callback.onJsEvent("getRemindState", param);
        }
    }


}
