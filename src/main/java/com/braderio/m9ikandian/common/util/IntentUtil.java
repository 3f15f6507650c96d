package com.braderio.m9ikandian.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

/**
 * Starting the app's screens.
 */
public class IntentUtil {

    /** Starts the screen with the extras in bundle; with finish the screen that starts it closes. */
    public static void startActivity(Activity activity, Class<?> cls, Bundle bundle, boolean finish) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * Starts the app again from its launcher screen in place of the screens open now. With
     * killProcess the process ends too, so what is read once at start (the backend's address in
     * AppUrls) is read again from the settings.
     */
    public static void restartMain(Activity activity, boolean killProcess) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
        if (killProcess) {
            Process.killProcess(Process.myPid());
        }
    }
}
