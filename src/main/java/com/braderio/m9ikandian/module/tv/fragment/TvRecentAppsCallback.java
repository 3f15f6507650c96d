package com.braderio.m9ikandian.module.tv.fragment;

import app.common.AppContext;
import app.common.DeviceInfo;
import app.common.net.UploadListener;

import com.braderio.m9ikandian.base.entity.AppInfoModel;
import com.braderio.m9ikandian.base.entity.RecentUsedInfo;
import com.braderio.m9ikandian.base.entity.TvTipsEntity;

import java.util.List;

/**
 * The backend's app list for the recent apps of the My TV tab: the apps used lately are looked up
 * in it (appInfos gets them, in the order used) and the recent-apps tab is on while any is found.
 */
public class TvRecentAppsCallback implements UploadListener<List<AppInfoModel>> {

    private final MyTvFragment fragment;
    private final List<RecentUsedInfo> recentUsedInfos;
    private final List<AppInfoModel> appInfos;

    public TvRecentAppsCallback(MyTvFragment fragment, List<RecentUsedInfo> recentUsedInfos, List<AppInfoModel> appInfos) {
        this.fragment = fragment;
        this.recentUsedInfos = recentUsedInfos;
        this.appInfos = appInfos;
    }

    @Override
    public void onDataLoaded(List<AppInfoModel> data) {
        appInfos.clear();
        if (data != null) {
            for (RecentUsedInfo used : recentUsedInfos) {
                for (AppInfoModel app : data) {
                    if (app.packagename != null && app.packagename.equals(used.getPackagename())) {
                        appInfos.add(app);
                        break;
                    }
                }
            }
        }
        TvTipsEntity tips = DeviceInfo.getTvTips(AppContext.mContext);
        tips.tvRencentAppWeight = appInfos.isEmpty() ? 0 : 1;
        DeviceInfo.saveTvTips(AppContext.mContext, tips);
    }

    @Override
    public void onError(int code, String msg) {
    }
}
