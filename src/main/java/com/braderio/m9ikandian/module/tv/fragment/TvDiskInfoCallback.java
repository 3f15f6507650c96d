package com.braderio.m9ikandian.module.tv.fragment;

import android.util.Log;

import app.common.net.UploadListener;

import com.braderio.m9ikandian.base.entity.AppInfoModel;

import java.util.List;

/**
 * The backend's app list asked for by the My TV tab's disk check; the tab only notes its size.
 */
public class TvDiskInfoCallback implements UploadListener<List<AppInfoModel>> {

    private final MyTvFragment fragment;

    public TvDiskInfoCallback(MyTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(List<AppInfoModel> data) {
        Log.d(MyTvFragment.TAG, "apps: " + (data == null ? 0 : data.size()));
    }

    @Override
    public void onError(int code, String msg) {
        Log.d(MyTvFragment.TAG, "apps failed: " + code + " " + msg);
    }
}
