/*
 * Forwards push-message page script calls to a JsBridgeListener, each under its own method name.
 * Most pass their argument through, but showEdit and hideEdit drop theirs and send an empty
 * string, so only the event name signals the edit state. postToken saves the token via DeviceInfo
 * before notifying, and the String-returning methods always give script null.
 */
package com.braderio.m9ikandian.base.web.jsbridge;

import android.webkit.JavascriptInterface;

import app.common.AppContext;
import app.common.DeviceInfo;
import com.app.base.common.web.callback.JsBridgeListener;
import app.view.jsbridge.JsBridge;

public class PushMsgJsBridge extends JsBridge {

    public JsBridgeListener callback;

    public PushMsgJsBridge(JsBridgeListener callback) {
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
        // Returns null to script every time, regardless of the listener.
        return null;
    }

    /***
     * 通知是否有消息记录
     */
    @JavascriptInterface
    public void whetherData(String params) {
        //是否有消息记录
        if (callback != null)
            callback.onJsEvent("whetherData", params);
    }

    /**
     * 编辑按钮active && 展示全选和删除操作
     */
    @JavascriptInterface
    public void showEdit(String params) {
        //编辑按钮active && 展示全选和删除操作
        if (callback != null)
            callback.onJsEvent("showEdit", "");
    }

    /**
     * 编辑按钮unactive && 隐藏全选和删除操作
     */
    @JavascriptInterface
    public void hideEdit(String params) {
        //编辑按钮unactive && 隐藏全选和删除操作
        if (callback != null)
            callback.onJsEvent("hideEdit", "");
    }

    /**
     * 删除结果
     */
    @JavascriptInterface
    public void deleteResult(String params) {
        // Passes the page's delete outcome through untouched; interpreting its format is left to
        // the listener.
        if (callback != null)
            callback.onJsEvent("deleteResult", params);
    }

    /**
     * 允许页面推动
     */
    @JavascriptInterface
    public void loadcompelte() {
        // Takes no argument, so the event always carries an empty string.
        if (callback != null)
            callback.onJsEvent("loadcompelte", "");
    }

    /**
     * 跳转到M域登录页面，通过输入账号密码登录
     */
    @JavascriptInterface
    public String toRegister(String params) {
        // Unlike CommonJsBridge.toRegister, there is no throttling here: every call reaches the
        // listener.
        if (callback != null)
            callback.onJsEvent("toRegister", params);
        return null;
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
        // Reached after the token is stored, so the save happens even when no listener is set.
        if (callback != null)
            callback.onJsEvent("postToken", params);
    }

}
