/*
 * Relays calls from the home page script to a JsBridgeListener: each method passes its own name as
 * the event and forwards its string argument, or an empty string when it has none. No method acts
 * on its own, so all behaviour lives in the listener, and a null listener turns every call into a
 * no-op.
 */
package com.braderio.m9ikandian.base.web.jsbridge;

import android.webkit.JavascriptInterface;

import com.app.base.common.web.callback.JsBridgeListener;
import app.view.jsbridge.JsBridge;

public class HomeJsBridge extends JsBridge {

    /**
     * May be null. Each method checks it on every call, so it can be set or cleared after
     * construction.
     */
    public JsBridgeListener callback;

    public HomeJsBridge(JsBridgeListener callback) {
        this.callback = callback;
    }

    /**
     * html：表头拖拉结束 刷新数据
     */
    @JavascriptInterface
    public void endPullDownToRefresh() {
        if (callback != null)
            callback.onJsEvent("endPullDownToRefresh", "");
    }

    /**
     * html：拖拉表头
     */
    @JavascriptInterface
    public void topslider(String data) {
        if (callback != null)
            callback.onJsEvent("topslider", data);
    }

    /**
     * html：允许推到页面
     */
    @JavascriptInterface
    public void loadcompelte(String data) {
        if (callback != null)
            callback.onJsEvent("loadcompelte", data);
    }

    /**
     * 第三方登录
     */
    @JavascriptInterface
    public void thirdPartyLogin(String params) {
        if (callback != null)
            callback.onJsEvent("thirdPartyLogin", params);
    }

    /**
     * 首页，一级tab跳转
     *
     * @param info 首页，一级tab栏，栏目名称
     */
    @JavascriptInterface
    public void gotoTab(String info) {
        if (callback != null)
            callback.onJsEvent("gotoTab", info);
    }

    /**
     * 已经加载完首页轮播图
     */
    @JavascriptInterface
    public void loadcompelte() {
        // Sends the same event name and payload as loadcompelte("") from script, so the listener
        // cannot tell the two overloads apart.
        if (callback != null)
            callback.onJsEvent("loadcompelte", "");
    }

    /**
     * 言而有约事先提醒方法
     */
    @JavascriptInterface
    public void recordTips(String recordTips) {
        if (callback != null)
            callback.onJsEvent("recordTips", recordTips);
    }

    /**
     * 言而有约，查询前端记录用
     */
    @JavascriptInterface
    public void getRemindState(String result) {
        if (callback != null)
            callback.onJsEvent("getRemindState", result);
    }

    /**
     * 首页轮播图被点击
     */
    @JavascriptInterface
    public void onTouchBanner(String params) {
        if (callback != null)
            callback.onJsEvent("onTouchBanner", params);
    }
}
