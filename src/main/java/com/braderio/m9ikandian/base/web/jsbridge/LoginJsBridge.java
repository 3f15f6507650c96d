/*
 * Forwards login-page script calls to a JsBridgeListener, using each method's name as the event
 * name and passing its argument, or an empty string for argument-less ones such as takePhoto and
 * loginOutUser. Only postToken has an effect of its own: it first saves the token via DeviceInfo
 * into the application context. A null listener makes every method except that save a no-op.
 */
package com.braderio.m9ikandian.base.web.jsbridge;

import android.webkit.JavascriptInterface;

import app.common.AppContext;
import app.common.DeviceInfo;
import com.app.base.common.web.callback.JsBridgeListener;
import app.view.jsbridge.JsBridge;

public class LoginJsBridge extends JsBridge {
    public JsBridgeListener callback;

    public LoginJsBridge(JsBridgeListener callback) {
        this.callback = callback;
    }

    /**
     * 拍照
     */
    @JavascriptInterface
    public void takePhoto() {
        //拍照
        if (callback != null)
            callback.onJsEvent("takePhoto", "");
    }

    /**
     * 通知更新签名
     */

    @JavascriptInterface
    public void refreshSign() {
        //更新签名
        if (callback != null)
            callback.onJsEvent("refreshSign", "");
    }


    /**
     * 退出登录
     */
    @JavascriptInterface
    public void loginOutUser() {
        //退出登录
        if (callback != null)
            callback.onJsEvent("loginOutUser", "");
    }

    /**
     * 传递过来的账号
     */
    @JavascriptInterface
    public void passNumber(String params) {
        //传递过来的账号
        if (callback != null)
            callback.onJsEvent("passNumber", params);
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
        // Reached after the save, so a missing listener loses only the notification, not the
        // stored token.
        if (callback != null)
            callback.onJsEvent("postToken", params);
    }


    /**
     * 三方登录
     */
    @JavascriptInterface
    public void tripartiteLogin(String params) {
        //跳转到M域登录页面，三方登录
        if (callback != null)
            callback.onJsEvent("tripartiteLogin", params);
    }
}
