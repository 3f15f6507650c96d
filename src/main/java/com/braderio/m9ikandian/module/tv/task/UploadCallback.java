package com.braderio.m9ikandian.module.tv.task;

import android.util.Log;
import android.view.View;

import app.common.net.UploadListener;
import app.network.BaseResponse;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.module.tv.activity.DepthNetSpeedTestActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * The end of the phone's half of the depth speed test: the asset pushed to the backend, divided by
 * the time from startTime to the answer, is the phone's transfer speed (KB/s). The screen shows
 * it and goes on to wait for the TV's half.
 */
public class UploadCallback implements UploadListener<BaseResponse> {

    private final DepthNetSpeedTestActivity activity;
    private final long startTime;

    public UploadCallback(DepthNetSpeedTestActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onDataLoaded(BaseResponse data) {
        if (data != null && data.getError() != null) {
            onError(-1, "error " + data.getError().getErrorCode());
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
        long bytes;
        try (InputStream in = activity.getAssets().open("tv_server.apk")) {
            bytes = DepthNetSpeedTestActivity.readStreamBytes(in).length;
        } catch (IOException e) {
            onError(-1, e.toString());
            return;
        }
        activity.downloadSpeed = bytes * 1000 / 1024 / elapsed;
        activity.showSpeed(activity.transmissionSpeedSize, activity.depthTransmissionUnit, activity.downloadSpeed);
        activity.phoneResultLayout.setVisibility(View.VISIBLE);
        activity.phoneSpeedContent.setText(R.string.depth_speed_phone_done);
        activity.resetSpeedAnimation();
    }

    @Override
    public void onError(int code, String msg) {
        Log.w("UploadCallback", "speed test upload failed: " + code + " " + msg);
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.phoneSpeedContent.setText(R.string.depth_speed_phone_failed);
        // the TV's half goes on without the phone's
        activity.resetSpeedAnimation();
    }
}
