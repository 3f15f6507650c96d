package app.lib.core.component.callback;

import android.util.Log;

import app.common.net.UploadListener;

import com.braderio.m9ikandian.base.entity.BootGraphModel;
import com.braderio.m9ikandian.component.activity.SplashActivity;

/**
 * The answer to the boot picture request for phones, sent on Wi-Fi; only logged.
 */
public class PhoneInfoCallback implements UploadListener<BootGraphModel> {

    public PhoneInfoCallback(SplashActivity activity) {
    }

    @Override
    public void onDataLoaded(BootGraphModel data) {
        Log.d(SplashActivity.TAG, "boot picture: " + data);
    }

    @Override
    public void onError(int code, String msg) {
        Log.d(SplashActivity.TAG, "no boot picture: " + code);
    }
}
