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
        fill(data, activity.playSources, activity.sourceIds);
    }

    /** Gives each source the app of its id (name, pictures, package) and adds that package to packages. */
    public static void fill(List<AppInfoModel> apps, List<MoviePlaySourceInfo> sources, List<String> packages) {
        if (apps == null || sources == null) {
            return;
        }
        for (AppInfoModel app : apps) {
            for (MoviePlaySourceInfo source : sources) {
                if (source.getAppId() == app.getAppid()) {
                    source.setAppName(app.getName());
                    source.setCover(app.getIcon());
                    source.setImgbig(app.getIconbig());
                    source.setPackName(app.getPackagename());
                    packages.add(app.getPackagename());
                }
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
    }
}
