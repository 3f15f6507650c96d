package lib.tv.app.module.film.component.task;

import com.braderio.m9ikandian.base.entity.AppInfoModel;
import com.braderio.m9ikandian.base.entity.MoviePlaySourceInfo;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;

import java.util.List;

import app.common.net.UploadListener;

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
                    activity.recentAppNames.add(app.getPackagename());
                }
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
    }
}
