package com.app.core.film.discovery.detail.callback;

import app.common.net.UploadListener;

import com.braderio.m9ikandian.base.entity.ShortVideoData;
import com.braderio.m9ikandian.module.film.discovery.activity.ShortVideoDetailActivity;

/**
 * The backend's details of the short video a link named: the screen plays it and opens its page;
 * none closes the screen with a notice.
 */
public class DetailCallback implements UploadListener<ShortVideoData> {

    private final ShortVideoDetailActivity activity;

    public DetailCallback(ShortVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(ShortVideoData data) {
        if (activity.isFinishing()) {
            return;
        }
        if (data.getDto() == null) {
            activity.showLoadFailure();
            return;
        }
        activity.videoInfo = data.getDto();
        activity.startPlayback();
        activity.initWebView();
    }

    @Override
    public void onError(int code, String msg) {
        activity.showLoadFailure();
    }
}
