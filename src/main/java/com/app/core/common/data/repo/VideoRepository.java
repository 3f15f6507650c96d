/*
 * Wraps two backend requests around one shared HttpEngine. Each method builds a VideoApi call and
 * enqueues it, so the result reaches the given listener later and is not returned.
 */
package com.app.core.common.data.repo;

import app.common.DeviceConfig;
import app.common.net.HttpEngine;
import app.common.net.UploadListener;
import app.network.api.VideoApi;

import com.braderio.m9ikandian.base.entity.PlaySourceInfo;
import com.braderio.m9ikandian.base.entity.ShortVideoData;

/**
 * The backend's short-video requests: a video's details by id, and the play links of a video.
 */
public class VideoRepository {

    private final HttpEngine engine;

    public VideoRepository(HttpEngine engine) {
        this.engine = engine;
    }

    public void loadDetail(String id, UploadListener<ShortVideoData> listener) {
        engine.enqueue(engine.service(VideoApi.class).getShortVideoInfo(id), listener);
    }

    public void loadPlayUrl(String shortVideoLinks, String source, UploadListener<PlaySourceInfo> listener) {
        // The device id is added to every play-link request, so callers pass only the video's
        // links and source.
        engine.enqueue(engine.service(VideoApi.class).getPlaySource(shortVideoLinks, source, DeviceConfig.getDeviceId()), listener);
    }
}
