/*
 * Forwards article-page script calls to a JsBridgeListener, using each method's name as the event
 * name and passing the string argument through. The String-returning methods always give script
 * null. postToken first stores the token through DeviceInfo, so the token is saved even when no
 * listener is set.
 */
package com.braderio.m9ikandian.base.web.jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.common.AppContext;
import app.common.DeviceInfo;
import com.app.base.common.web.callback.JsBridgeListener;
import app.view.jsbridge.JsBridge;

public class HotArticleJsBridge extends JsBridge {
    public Context context;
    public JsBridgeListener callback;

    public HotArticleJsBridge(Context context, JsBridgeListener callback) {
        this.context = context;
        this.callback = callback;
    }


    /**
     * 跳转到M域登录页面，三方登录
     */
    @JavascriptInterface
    public void tripartiteLogin(String params) {
        if (callback != null)
            callback.onJsEvent("tripartiteLogin", params);
    }

    /**
     * 跳转到M域登录页面，通过输入账号密码登录
     */
    @JavascriptInterface
    public String toRegister(String params) {
        if (callback != null)
            callback.onJsEvent("toRegister", params);
        return null;
    }

    /**
     * 精彩视频页
     */
    @JavascriptInterface
    public String hotUrl(String params) {
        //精彩视频url
        if (callback != null)
            callback.onJsEvent("hotUrl", params);
        return null;
    }

    /**
     * 精彩幕后url
     */
    @JavascriptInterface
    public String smallfilmUrl(String params) {
        //精彩幕后url
        if (callback != null)
            callback.onJsEvent("smallfilmUrl", params);
        return null;
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public String share() {
        //分享
        if (callback != null)
            callback.onJsEvent("share", null);
        // share sends its event with null data rather than an empty string, so the listener must
        // accept a null payload.
        return null;
    }

    /**
     * 登录成功后回调
     */
    @JavascriptInterface
    public void loginSuccess(String params) {
        //登录成功后回调
        if (callback != null)
            callback.onJsEvent("loginSuccess", params);

    }

    /**
     * 登录的token
     */
    @JavascriptInterface
    public void postToken(String params) {
        //登录的token
        DeviceInfo.saveToken(AppContext.mContext, params);
        // The token was saved to AppContext.mContext before this check, so storage happens whether
        // or not a listener is attached.
        if (callback != null)
            callback.onJsEvent("postToken", params);
    }
}
