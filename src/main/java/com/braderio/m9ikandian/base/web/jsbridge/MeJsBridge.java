/*
 * Forwards script calls from the user page to a JsBridgeListener, each under its own method name,
 * passing the argument through. Payloads differ by method: endPullDownToRefresh sends null,
 * shareFriends and getVersionName send an empty string, and tvBrand URL-decodes its argument
 * first. postToken saves the token through DeviceInfo before notifying, and every method returns
 * void, so nothing goes back to script.
 */
package com.braderio.m9ikandian.base.web.jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.common.AppContext;
import app.common.DeviceInfo;
import com.app.base.common.web.callback.JsBridgeListener;
import app.view.jsbridge.JsBridge;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MeJsBridge extends JsBridge {

    public JsBridgeListener callback;
    public Context context;

    public MeJsBridge(JsBridgeListener callback) {
        this.callback = callback;
        // The context is taken from AppContext.mContext at construction, not from the caller, so
        // it is the application-wide context as it stood at that moment.
        this.context = AppContext.mContext;
    }


    /**
     * 传递视频url
     */

    @JavascriptInterface
    public void giveVideoUrl(String params) {
        if (callback != null)
            callback.onJsEvent("giveVideoUrl", params);
    }

    /**
     * 百度投屏
     */

    @JavascriptInterface
    public void baiduTouping(String params) {
        //百度投屏
        if (callback != null)
            callback.onJsEvent("baiduTouping", params);
    }

    /**
     * 我的页面刷新的状态
     */

    @JavascriptInterface
    public void endPullDownToRefresh() {
        //我的页面刷新的状态
        if (callback != null)
            callback.onJsEvent("endPullDownToRefresh", null);
    }

    /**
     * 分享微信好友
     */
    @JavascriptInterface
    public void shareFriends() {
        //分享微信好友
        if (callback != null)
            callback.onJsEvent("shareFriends", "");
    }

    /**
     * 获取版本号
     */
    @JavascriptInterface
    public void getVersionName() {
        //获取版本号
        if (callback != null)
            callback.onJsEvent("getVersionName", "");

    }

    /**
     * 启动迅雷app
     */
    @JavascriptInterface
    public void openXunlei(String params) {
        //启动迅雷app
        if (callback != null)
            callback.onJsEvent("openXunlei", params);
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
        if (callback != null)
            callback.onJsEvent("postToken", params);
    }


    /**
     * 启动百度
     */
    @JavascriptInterface
    public void openBaidu(String params) {
        if (callback != null)
            callback.onJsEvent("openBaidu", params);
    }

    /**
     * 是否为视频页
     */
    @JavascriptInterface
    public void isVideoPage(String params) {
        if (callback != null)
            callback.onJsEvent("isVideoPage", params);
    }

    /**
     * 跳转到M域登录页面，三方登录
     */
    @JavascriptInterface
    public void tripartiteLogin(String params) {
        if (callback != null)
            callback.onJsEvent("tripartiteLogin", params);
    }

    @JavascriptInterface
    public void tvBrand(String param) {
        // With no listener, tvBrand returns before decoding, so a malformed argument matters only
        // when a listener is set.
        if (callback != null)
            try {
                // Decodes percent escapes and turns '+' into a space; for example, 'a%2Bb+c'
                // becomes 'a+b c'. A null argument throws NullPointerException and an invalid
                // escape such as '%G1' throws IllegalArgumentException; neither is caught here.
                param = URLDecoder.decode(param, "UTF-8");
                callback.onJsEvent("tvBrand", param);
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported, so in practice this branch is not taken and the event
                // is sent after every successful decode.
                e.printStackTrace();
            }
    }


}
