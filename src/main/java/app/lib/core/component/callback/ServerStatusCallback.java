/*
 * Used for logging only: a reachable backend logs the length of its menu text, and a failure logs
 * its code and message.
 */
package app.lib.core.component.callback;

import android.util.Log;

import app.common.net.UploadListener;

import com.braderio.m9ikandian.component.activity.SplashActivity;

/**
 * Whether the backend answers at start (its menu text); only logged.
 */
public class ServerStatusCallback implements UploadListener<String> {

    /**
     * The activity is accepted but not kept, so nothing here touches the splash.
     */
    public ServerStatusCallback(SplashActivity activity) {
    }

    @Override
    public void onDataLoaded(String data) {
        Log.d(SplashActivity.TAG, "server up, menu of " + data.length() + " chars");
    }

    @Override
    public void onError(int code, String msg) {
        Log.w(SplashActivity.TAG, "server status: " + code + " " + msg);
    }
}
