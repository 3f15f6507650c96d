package com.braderio.m9ikandian.network.js;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import app.common.DeviceInfo;
import app.common.ToastUtil;

import com.braderio.m9ikandian.common.event.LoginListener;
import com.litesuits.http.LiteHttp;

/**
 * The older pages' bridge, added to their WebView as "JitvAppClass": each call a page makes is
 * handed to the screen's JavascriptListener as handleJsCall(name of the call, its argument or "").
 * The login calls keep the token first (postToken saves it, loginOutUser clears it); a page's
 * message is shown as a toast; a page's redirect after a login goes to the LoginListener.
 */
public class JitvAppClass {

    /** The screen's side of the bridge: one method for every call a page makes. */
    public interface JavascriptListener {
        Object handleJsCall(String method, String param);
    }

    private final Context context;
    private JavascriptListener listener;
    private LoginListener loginResponse;
    private LiteHttp liteHttp;

    public JitvAppClass(Context context, JavascriptListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setJavascriptListener(JavascriptListener listener) {
        this.listener = listener;
    }

    public void setLoginResponse(LoginListener loginResponse) {
        this.loginResponse = loginResponse;
    }

    /** The client the screen's requests go through. */
    public void setLiteHttp(LiteHttp liteHttp) {
        this.liteHttp = liteHttp;
    }

    private Object call(String method, String param) {
        return listener == null ? null : listener.handleJsCall(method, param == null ? "" : param);
    }

    /** The login token of the user who logged in. */
    @JavascriptInterface
    public void postToken(String token) {
        DeviceInfo.saveToken(context, token);
        call("postToken", token);
    }

    @JavascriptInterface
    public void loginSuccess(String params) {
        call("loginSuccess", params);
    }

    @JavascriptInterface
    public void loginOutUser() {
        DeviceInfo.saveToken(context, "");
        call("loginOutUser", "");
    }

    /** Where to go after the login; null or "" stays. */
    @JavascriptInterface
    public void loginRedirect(String url) {
        if (loginResponse != null && url != null && !url.isEmpty()) {
            loginResponse.loadLoginRedirect(url);
        }
        call("loginRedirect", url);
    }

    /** The page's message to the user, such as a field left empty. */
    @JavascriptInterface
    public void showToast(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(context, message);
            }
        });
    }

    @JavascriptInterface
    public void takePhoto() {
        call("takePhoto", "");
    }

    @JavascriptInterface
    public void deleteRecordResult(String params) {
        call("deleteRecordResult", params);
    }

    @JavascriptInterface
    public void whetherData(String params) {
        call("whetherData", params);
    }

    /** Back to the main screen's tab the argument names. */
    @JavascriptInterface
    public void toHomePage(String tab) {
        call("toHomePage", tab);
    }

    @JavascriptInterface
    public void navGoBack() {
        call("navGoBack", "");
    }

    @JavascriptInterface
    public void showLoadProgress(String params) {
        call("showLoadProgress", params);
    }

    /** The home page's current tab (the hot tab's, for getRedianTab), as {name, MID, BID, dataid}. */
    @JavascriptInterface
    public void getHomeTab(String params) {
        call("getHomeTab", params);
    }

    @JavascriptInterface
    public void getRedianTab(String params) {
        call("getRedianTab", params);
    }

    /** A reminder's state asked for ({resourceId, type, part}); the screen answers the page's returnState. */
    @JavascriptInterface
    public void getRemindState(String params) {
        call("getRemindState", params);
    }
}
