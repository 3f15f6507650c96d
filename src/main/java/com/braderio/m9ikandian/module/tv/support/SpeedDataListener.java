package com.braderio.m9ikandian.module.tv.support;

import android.util.Log;

import app.common.net.UploadListener;

import com.braderio.m9ikandian.base.entity.AppInfoModel;
import com.braderio.m9ikandian.module.tv.activity.TvSpeedCleanActivity;
import com.braderio.m9ikandian.module.tv.adapter.SpeedCleanPresenter;

import java.util.List;

/**
 * Receives the backend's list of play-source apps for the speed-up screen and lists them there;
 * without an answer the list stays empty.
 */
public class SpeedDataListener implements UploadListener<List<AppInfoModel>> {

    private final TvSpeedCleanActivity activity;

    public SpeedDataListener(TvSpeedCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(List<AppInfoModel> data) {
        if (activity.isFinishing() || activity.isDestroyed() || data == null) {
            return;
        }
        activity.presenter = new SpeedCleanPresenter(activity, data);
        activity.recyclerView.setAdapter(activity.presenter);
    }

    @Override
    public void onError(int code, String msg) {
        Log.w("SpeedDataListener", "app list failed: " + code + " " + msg);
    }
}
