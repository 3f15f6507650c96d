package com.app.shared.module.film.ui.handler;

import com.app.base.common.web.callback.JsBridgeListener;
import com.braderio.m9ikandian.module.film.component.activity.LocalWebPlayActivity;

/**
 * Hands the video address a web video's page reports (UpTvUrlJsBridge) to LocalWebPlayActivity,
 * on its UI thread, which casts it to the TV.
 */
public class UpTvUrlListener implements JsBridgeListener {

    private final LocalWebPlayActivity activity;

    public UpTvUrlListener(LocalWebPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object onJsEvent(String method, final String params) {
        if ("upTvUrl".equals(method) && params != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.handlePlayUrl(params);
                }
            });
        }
        return null;
    }
}
