package com.tv.client.module.film.ui.handler;

import com.braderio.m9ikandian.base.entity.AppInfoModel;
import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;

import java.util.List;

import app.common.net.UploadListener;

/**
 * Keeps the backend's list of TV play apps on the sports detail page when it opens.
 */
public class AppListCallback implements UploadListener<List<AppInfoModel>> {

    private final SportDetailActivity activity;

    public AppListCallback(SportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(List<AppInfoModel> data) {
        activity.appInfos = data;
    }

    @Override
    public void onError(int code, String msg) {
    }
}
