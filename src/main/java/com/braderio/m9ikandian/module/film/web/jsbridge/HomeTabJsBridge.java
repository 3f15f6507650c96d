package com.braderio.m9ikandian.module.film.web.jsbridge;

import android.webkit.JavascriptInterface;

import app.view.jsbridge.JsBridge;
import com.client.common.global.listener.bridge.JsBridgeListener;

public class HomeTabJsBridge extends JsBridge {

    public JsBridgeListener callback;

    public HomeTabJsBridge(JsBridgeListener callback){
        this.callback = callback;
    }

    @JavascriptInterface
    public void getRemindState(String param){
        if(callback != null){
            callback.dispatch("getRemindState", param);
        }
    }


}
