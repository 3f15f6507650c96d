/*
 * Turns the detail page's bridge calls into screen actions. Each action is posted with
 * runOnUiThread, so the activity's fields and views change on the UI thread. Method names other
 * than the two are ignored, and null is always returned, so nothing here stops a play.
 */
package com.app.core.film.discovery.detail.callback;

import app.tv.adb.TvConnection;
import app.util.JsonUtils;

import com.app.base.common.web.callback.JsBridgeListener;
import com.braderio.m9ikandian.base.entity.VideoListInfo;
import com.braderio.m9ikandian.module.film.discovery.activity.ShortVideoDetailActivity;

/**
 * The short-video detail page's calls: "playVideo" plays the video it passes on the phone,
 * "playOnTv" sends the one shown to the linked TV, or opens the find-and-connect popup.
 */
public class JsBridgeCallback implements JsBridgeListener {

    private final ShortVideoDetailActivity activity;

    public JsBridgeCallback(ShortVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object onJsEvent(String method, final String params) {
        if ("playVideo".equals(method)) {
            // Parsing runs on the calling thread. Null or empty params give null and the call is
            // dropped, while malformed JSON throws back to the bridge.
            final VideoListInfo info = JsonUtils.fromJson(params, VideoListInfo.class);
            if (info != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.videoInfo = info;
                        activity.isRequested = false;
                        activity.startPlayback();
                    }
                });
            }
        } else if ("playOnTv".equals(method)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The link is checked when the posted action runs, not when the page called.
                    // Without a TV the popup opens with the video player passed to it.
                    if (TvConnection.getInstance().isConnected()) {
                        activity.isRequested = false;
                        activity.sendPlayPacket();
                    } else {
                        activity.showPopup(activity.videoPlayer);
                    }
                }
            });
        }
        return null;
    }
}
