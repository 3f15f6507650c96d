package app.lib.core.component.callback;

import android.util.Log;

import app.common.DeviceInfo;
import app.network.api.ConfigApi;
import app.network.api.HttpApi;
import app.util.JsonUtils;

import com.braderio.m9ikandian.base.entity.GetDeviceInfoModel;
import com.braderio.m9ikandian.component.activity.SplashActivity;

import retrofit2.Response;

/**
 * Off the main thread at start: fetches the TV brands' list from the backend and keeps it, for the
 * splash of the next start to read (DeviceInfo.getDeviceInfoJson).
 */
public class BackgroundTask implements Runnable {

    private final SplashActivity activity;

    public BackgroundTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Response<GetDeviceInfoModel> response = HttpApi.create(ConfigApi.class).getBrandInfos().execute();
            if (response.isSuccessful() && response.body() != null && response.body().getResults() != null) {
                DeviceInfo.saveDeviceInfoJson(activity, JsonUtils.toJson(response.body()));
            }
        } catch (Exception e) {
            Log.w(SplashActivity.TAG, "brand list not loaded", e);
        }
    }
}
