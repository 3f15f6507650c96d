package app.tv.core.common;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.DeviceInfo;

/**
 * The home tabs' settings: the login token the pages handed the app and the tab whose content was
 * asked for last.
 */
public class SettingManager {

    private static SettingManager instance;

    private final Context context;

    private SettingManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SettingManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingManager(context);
        }
        return instance;
    }

    public String getToken() {
        return DeviceInfo.getToken(context);
    }

    public void setCurrentResource(String resourceId) {
        SharedPreferences prefs = context.getSharedPreferences("home_tab", Context.MODE_PRIVATE);
        prefs.edit().putString("current_resource", resourceId).apply();
    }
}
