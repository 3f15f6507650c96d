package com.braderio.m9ikandian.base.web.jsbridge;

import android.webkit.JavascriptInterface;

import com.app.base.common.web.callback.JsBridgeListener;
import app.view.jsbridge.JsBridge;

/**
 * The bridge of a web video's page (LocalWebPlayActivity): the backend's script put into the page
 * reports the address of the video it found there, "end" when it found none.
 */
public class UpTvUrlJsBridge extends JsBridge {

    public JsBridgeListener callback;

    public UpTvUrlJsBridge(JsBridgeListener callback) {
        this.callback = callback;
    }

    /**
     * html：视频的播放地址
     */
    @JavascriptInterface
    public void upTvUrl(String url) {
        if (callback != null)
            callback.onJsEvent("upTvUrl", url);
    }
}
