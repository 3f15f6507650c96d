package com.braderio.m9ikandian.common.base;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

/**
 * Tells a screen when the phone turns to portrait or landscape (Callback), for as long as the
 * screen lives.
 */
public class ActivityHelper implements ComponentCallbacks {

    public interface Callback {
        void onPortrait();

        void onLandscape();
    }

    private final Activity activity;
    private Callback callback;

    private ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public static ActivityHelper init(Activity activity) {
        ActivityHelper helper = new ActivityHelper(activity);
        activity.getApplication().registerComponentCallbacks(helper);
        return helper;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (activity.isDestroyed()) {
            activity.getApplication().unregisterComponentCallbacks(this);
            return;
        }
        if (callback == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            callback.onLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            callback.onPortrait();
        }
    }

    @Override
    public void onLowMemory() {
    }
}
