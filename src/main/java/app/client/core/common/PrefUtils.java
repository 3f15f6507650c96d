package app.client.core.common;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Numbers kept in the app's default preferences.
 */
public class PrefUtils {

    public static void setInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
