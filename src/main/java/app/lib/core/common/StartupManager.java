package app.lib.core.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.AppContext;
import app.common.DeviceInfo;

/**
 * Keeps the record of the app's starts: each start counts itself and tells DeviceInfo how many came
 * before it (getLaunchCount), and marks the app started.
 */
public class StartupManager {

    private static StartupManager instance;

    private final Context context;

    private StartupManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StartupManager getInstance(Context context) {
        if (instance == null) {
            instance = new StartupManager(context);
        }
        return instance;
    }

    public void start() {
        SharedPreferences prefs = context.getSharedPreferences("startup", Context.MODE_PRIVATE);
        int starts = prefs.getInt("starts", 0);
        DeviceInfo.saveLaunchCount(context, starts);
        prefs.edit().putInt("starts", starts + 1).apply();
        AppContext.appStarted = true;
    }
}
