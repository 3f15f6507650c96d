package com.app.core.film.discovery.detail.callback;

import android.text.TextUtils;

import app.common.net.UploadListener;

import com.braderio.m9ikandian.base.entity.PlaySourceInfo;
import com.braderio.m9ikandian.module.film.discovery.activity.ShortVideoDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * The backend's play links of a short video: the first one plays on the phone's player and then
 * goes to the screen's play handling; no link closes the screen with a notice.
 */
public class PlayUrlCallback implements UploadListener<PlaySourceInfo> {

    private final ShortVideoDetailActivity activity;

    public PlayUrlCallback(ShortVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(PlaySourceInfo data) {
        String url = null;
        try {
            JSONArray links = new JSONArray(data.getPlayLinks());
            if (links.length() > 0) {
                url = links.getJSONObject(0).optString("url");
            }
        } catch (JSONException | NullPointerException e) {
            url = null;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            activity.showLoadFailure();
            return;
        }
        activity.videoPlayer.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_NORMAL,
                activity.videoInfo == null ? "" : activity.videoInfo.getTitle());
        activity.videoPlayer.startVideo();
        activity.applyPlayUrl(url);
    }

    @Override
    public void onError(int code, String msg) {
        activity.showLoadFailure();
    }
}
