package app.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values the app keeps between runs (e.g. how often a detail page was opened), in its
 * "app_prefs" preferences.
 */
public class AppPrefs {

    public static final String PREFS = "app_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
