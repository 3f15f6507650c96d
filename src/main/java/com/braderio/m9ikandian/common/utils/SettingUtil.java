package com.braderio.m9ikandian.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in shared preferences.
 */
public class SettingUtil {

    public static final String PREFS = "settings";
    /** The backend address when none was chosen; the system property "m9i.web.url" sets it for runs and tests. */
    public static final String DEFAULT_WEB_URL = System.getProperty("m9i.web.url", "https://www.tvportal.example");
    public static final String DEFAULT_JITV_PATH = "/jitvui";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getWebUrl(Context context) {
        return prefs(context).getString("web_url", DEFAULT_WEB_URL);
    }

    public static void saveWebUrl(Context context, String url) {
        prefs(context).edit().putString("web_url", url).apply();
    }

    public static String getJitvPath(Context context) {
        return prefs(context).getString("jitv_path", DEFAULT_JITV_PATH);
    }

    public static void saveJitvPath(Context context, String path) {
        prefs(context).edit().putString("jitv_path", path).apply();
    }
}
