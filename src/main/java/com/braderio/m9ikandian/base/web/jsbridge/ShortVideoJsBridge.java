package com.braderio.m9ikandian.base.web.jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.app.base.common.web.callback.JsBridgeListener;
import app.view.jsbridge.JsBridge;

/**
 * The short-video detail page's calls into the app: play another short video on the phone, and
 * send the one shown to the TV.
 */
public class ShortVideoJsBridge extends JsBridge {
    public Context context;
    public JsBridgeListener callback;

    public ShortVideoJsBridge(Context context, JsBridgeListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 播放另一个短视频，params 为视频信息 JSON
     */
    @JavascriptInterface
    public void playVideo(String params) {
        if (callback != null)
            callback.onJsEvent("playVideo", params);
    }

    /**
     * 投屏到电视
     */
    @JavascriptInterface
    public void playOnTv(String params) {
        if (callback != null)
            callback.onJsEvent("playOnTv", params);
    }
}
