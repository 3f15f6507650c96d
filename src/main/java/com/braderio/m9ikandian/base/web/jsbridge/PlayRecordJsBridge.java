/*
 * Forwards play-history page script calls to a JsBridgeListener under each method's own name,
 * passing its argument, or an empty string when there is none. postToken first saves the token
 * through DeviceInfo in the application context. The page reports results through whetherData and
 * deleteRecordResult and asks for navigation with toHomePage and tripartiteLogin; the listener
 * decides what each one does.
 */
package com.braderio.m9ikandian.base.web.jsbridge;

import android.webkit.JavascriptInterface;

import app.common.AppContext;
import app.common.DeviceInfo;
import com.app.base.common.web.callback.JsBridgeListener;
import app.view.jsbridge.JsBridge;

public class PlayRecordJsBridge extends JsBridge {

    public JsBridgeListener callback;

    public PlayRecordJsBridge(JsBridgeListener callback) {
        this.callback = callback;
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
        // Runs after the token is stored, so the save does not depend on a listener being
        // attached.
        if (callback != null)
            callback.onJsEvent("postToken", params);
    }

    /**
     * 判断有无观看记录
     */

    @JavascriptInterface
    public void whetherData(String params) {
        //判断有无观看记录
        if (callback != null)
            callback.onJsEvent("whetherData", params);
    }

    /**
     * Html--提示我的页面刷新状态
     */
    @JavascriptInterface
    public void endPullDownToRefresh() {
        //我的页面刷新的状态
        if (callback != null)
            callback.onJsEvent("endPullDownToRefresh", "");
    }

    /**
     * Html--删除记录结果
     */
    @JavascriptInterface
    public void deleteRecordResult() {
        // The delete result carries no payload; the listener learns only that deletion finished.
        if (callback != null)
            callback.onJsEvent("deleteRecordResult", "");
    }

    @JavascriptInterface
    public void toHomePage(String params) {
        if (callback != null)
            callback.onJsEvent("toHomePage", params);
    }


    /**
     * 跳转到M域登录页面，三方登录
     */
    @JavascriptInterface
    public void tripartiteLogin(String params) {
        if (callback != null)
            callback.onJsEvent("tripartiteLogin", params);
    }
}
