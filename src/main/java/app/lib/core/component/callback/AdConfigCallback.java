package app.lib.core.component.callback;

import app.common.DeviceInfo;
import app.common.net.UploadListener;

import com.braderio.m9ikandian.base.entity.AdvertInfoModel;
import com.braderio.m9ikandian.component.activity.SplashActivity;

/**
 * The backend's splash config: its advert kind becomes the splash ad mode, then the splash goes on
 * with its start (initData) and shows the splash ad if ads are on. Without a config no ad is shown:
 * the splash counts down instead.
 */
public class AdConfigCallback implements UploadListener<AdvertInfoModel> {

    private final SplashActivity activity;

    public AdConfigCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(final AdvertInfoModel data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceInfo.saveSplashAdMode(activity, String.valueOf(data.myInsertType));
                activity.initData();
                if (SplashActivity.isAdEnabled(activity)) {
                    SplashActivity.startSplashAd(activity);
                }
            }
        });
    }

    @Override
    public void onError(int code, String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashActivity.setAdEnabled(activity, false);
                activity.initData();
            }
        });
    }
}
