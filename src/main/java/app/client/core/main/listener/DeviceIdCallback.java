package app.client.core.main.listener;

import android.text.TextUtils;
import android.util.Log;

import app.common.DeviceInfo;

import com.braderio.m9ikandian.base.entity.DeviceIdModel;
import com.braderio.m9ikandian.component.activity.MainActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The backend's answer on this phone's id: the id it gives back (the same when it was legal, a
 * new one when not) is kept as this phone's id.
 */
public class DeviceIdCallback implements Callback<DeviceIdModel> {

    private final MainActivity activity;

    public DeviceIdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<DeviceIdModel> call, Response<DeviceIdModel> response) {
        DeviceIdModel model = response.body();
        if (model != null && !TextUtils.isEmpty(model.deviceId)) {
            DeviceInfo.saveDeviceId(activity, model.deviceId);
        }
    }

    @Override
    public void onFailure(Call<DeviceIdModel> call, Throwable t) {
        Log.w(activity.LOG_TAG, "device id check failed: " + t);
    }
}
