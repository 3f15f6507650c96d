package app.tv.core.film.home.ui.tab;

import android.util.Log;

import app.common.net.UploadListener;
import app.network.BaseResponse;

import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;

/**
 * The backend's answer to the device information a home tab sends when it has no tab of its own.
 */
public class DeviceInfoCallback implements UploadListener<BaseResponse> {

    private final HomeTabFragment fragment;

    public DeviceInfoCallback(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    /** The splash screen's registration of this phone at start. */
    public DeviceInfoCallback(com.braderio.m9ikandian.component.activity.SplashActivity activity) {
        this.fragment = null;
    }

    @Override
    public void onDataLoaded(BaseResponse data) {
        Log.d(HomeTabFragment.LOG_TAG, "device info sent: " + data);
    }

    @Override
    public void onError(int code, String msg) {
        Log.d(HomeTabFragment.LOG_TAG, "device info failed: " + code + " " + msg);
    }
}
