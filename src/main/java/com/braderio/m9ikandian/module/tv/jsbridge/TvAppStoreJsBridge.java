package com.braderio.m9ikandian.module.tv.jsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * What the TV app-store page of the My TV tab asks the phone to do: install apps on the TV or
 * open one there. The page calls these on a background thread; the callback is run on the UI
 * thread.
 */
public class TvAppStoreJsBridge {

    public interface Callback {
        /** list: the page's JSON list of the apps to install. */
        void onInstallApps(String list);

        void onOpenApp(String packageName, String appName);
    }

    private final Activity activity;
    private final Callback callback;

    public TvAppStoreJsBridge(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @JavascriptInterface
    public void installApps(final String list) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onInstallApps(list);
            }
        });
    }

    @JavascriptInterface
    public void openApp(final String packageName, final String appName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onOpenApp(packageName, appName);
            }
        });
    }
}
