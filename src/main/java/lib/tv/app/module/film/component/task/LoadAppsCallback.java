package lib.tv.app.module.film.component.task;

import com.braderio.m9ikandian.base.entity.AppInfoModel;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;

import java.util.List;

import app.common.net.UploadListener;
import com.tv.client.module.film.ui.handler.PlaySourcesCallback;

/**
 * Fills the live page's play sources (sent by the page) with the names, pictures and packages of
 * the backend's TV apps, and lists their packages in recentAppNames for the source dialogs.
 */
public class LoadAppsCallback implements UploadListener<List<AppInfoModel>> {

    private final PlayLiveDetailActivity activity;

    public LoadAppsCallback(PlayLiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(List<AppInfoModel> data) {
        activity.installedApps = data;
        PlaySourcesCallback.fill(data, activity.playSources, activity.recentAppNames);
    }

    @Override
    public void onError(int code, String msg) {
    }
}
