package app.lib.core.component.callback;

import app.common.dao.RecentUsedDao;
import app.common.net.UploadListener;
import app.util.JsonUtils;

import com.braderio.m9ikandian.base.entity.HomePageTabModel;
import com.braderio.m9ikandian.component.activity.SplashActivity;

/**
 * The backend's home tabs: kept in the database and handed on to the main screen as its tab infos.
 */
public class HomeTabsCallback implements UploadListener<HomePageTabModel> {

    private final SplashActivity activity;

    public HomeTabsCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(HomePageTabModel data) {
        RecentUsedDao.getInstance(activity).saveHomeTabs(JsonUtils.toJson(data));
        SplashActivity.reloadTabInfos(activity);
    }

    @Override
    public void onError(int code, String msg) {
    }
}
