/*
 * Exposes methods that the album page's JavaScript can call. Each call is forwarded to the
 * JsBridgeListener given at construction as an event whose name matches the method and which
 * carries the method's string argument. postToken is the only method that does work of its own: it
 * stores the token before forwarding. Every forward is skipped silently when the listener is null.
 */
package com.braderio.m9ikandian.module.film.web.jsbridge;

import android.webkit.JavascriptInterface;

import app.view.jsbridge.JsBridge;
import app.common.AppContext;
import com.app.base.common.web.callback.JsBridgeListener;
import app.common.DeviceInfo;

/**
 * 专辑页面JsBridge
 */

public class AlbumJsBridge extends JsBridge {

    public static final String TAG = "AlbumJsBridge";
    public JsBridgeListener callback;

    public AlbumJsBridge(JsBridgeListener callback){
        this.callback = callback;
    }

    //保存token并回传
    @JavascriptInterface
    public void postToken(String token){
        // The token is saved even when no listener is set, so storing it does not depend on anyone
        // receiving the event.
        DeviceInfo.saveToken(AppContext.mContext, token);
        if(callback != null){
            callback.onJsEvent("postToken", token);
        }
    }

    @JavascriptInterface
    public void share(String result){
        if(callback != null){
            callback.onJsEvent("share", result);
        }
    }

    @JavascriptInterface
    public void tripartiteLogin(String phone){
        if(callback != null){
            callback.onJsEvent("tripartiteLogin", phone);
        }
    }

    //登陆成功后的回传
    @JavascriptInterface
    public void loginSuccess(String method){
        if(callback != null){
            callback.onJsEvent("loginSuccess", method);
        }
    }

    @JavascriptInterface
    public void endPullDownToRefresh(){
        if(callback != null){
            // The page passes no argument, so this event carries null.
            callback.onJsEvent("endPullDownToRefresh", null);
        }
    }

    @JavascriptInterface
    public String toRegister(String platform){
        if(callback != null){
            callback.onJsEvent("toRegister", platform);
        }
        // The page always gets null back, so any reply has to reach it through the listener.
        return null;
    }
}
