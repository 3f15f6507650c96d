package lib.tv.app.module.film.component.task;

import com.braderio.m9ikandian.base.entity.AppInfoModel;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;

import java.util.List;

import app.common.net.UploadListener;

/**
 * Keeps the backend's list of TV play apps on the live page when it opens.
 */
public class InstalledAppsCallback implements UploadListener<List<AppInfoModel>> {

    private final PlayLiveDetailActivity activity;

    public InstalledAppsCallback(PlayLiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(List<AppInfoModel> data) {
        activity.installedApps = data;
    }

    @Override
    public void onError(int code, String msg) {
    }
}
