package com.tv.client.module.film.ui.handler;

import com.braderio.m9ikandian.base.entity.AppInfoModel;
import com.braderio.m9ikandian.base.entity.MoviePlaySourceInfo;
import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;

import java.util.List;

import app.common.net.UploadListener;

/**
 * Fills the sports page's play sources (sent by the page) with the names, pictures and packages
 * of the backend's TV apps, and lists their packages in sourceIds for the source dialogs.
 */
public class PlaySourcesCallback implements UploadListener<List<AppInfoModel>> {

    private final SportDetailActivity activity;

    public PlaySourcesCallback(SportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(List<AppInfoModel> data) {
        activity.appInfos = data;
        if (data == null || activity.playSources == null) {
            return;
        }
        for (AppInfoModel app : data) {
            for (MoviePlaySourceInfo source : activity.playSources) {
                if (source.getAppId() == app.getAppid()) {
                    source.setAppName(app.getName());
                    source.setCover(app.getIcon());
                    source.setImgbig(app.getIconbig());
                    source.setPackName(app.getPackagename());
                    activity.sourceIds.add(app.getPackagename());
                }
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
    }
}
