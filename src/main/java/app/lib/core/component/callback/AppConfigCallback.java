package app.lib.core.component.callback;

import android.util.Log;

import app.common.net.UploadListener;
import app.discovery.BoxInfoFactory;

import com.braderio.m9ikandian.base.entity.MarketBoxIdModel;
import com.braderio.m9ikandian.component.activity.SplashActivity;

/**
 * The backend's app config for this channel: the TV box kinds it lists are the ones searches look
 * for (BoxInfoFactory).
 */
public class AppConfigCallback implements UploadListener<MarketBoxIdModel> {

    private final SplashActivity activity;

    public AppConfigCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataLoaded(MarketBoxIdModel data) {
        BoxInfoFactory.getInstance().setBoxInfos(data.getList());
    }

    @Override
    public void onError(int code, String msg) {
        Log.w(SplashActivity.TAG, "app config failed: " + code + " " + msg);
    }
}
