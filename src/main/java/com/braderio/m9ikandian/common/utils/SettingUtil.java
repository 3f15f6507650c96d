package com.braderio.m9ikandian.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The user's settings, kept in shared preferences.
 */
public class SettingUtil {

    public static final String PREFS = "settings";
    /** The backend address when none was chosen; the system property "m9i.web.url" sets it for runs and tests. */
    public static final String DEFAULT_WEB_URL = System.getProperty("m9i.web.url", "https://www.tvportal.example");
    public static final String DEFAULT_JITV_PATH = "/jitvui";

    /**
     * The development server SetWebParamActivity offers in place of the fixed address named: the
     * system property "m9i.web.local"; unset, the scheme, host and port of "m9i.web.url" (so runs
     * and tests offer 127.0.0.1); neither set, named itself.
     */
    public static String localWebUrl(String named) {
        String local = System.getProperty("m9i.web.local");
        if (local != null) {
            return local;
        }
        String web = System.getProperty("m9i.web.url");
        if (web == null) {
            return named;
        }
        Uri uri = Uri.parse(web);
        return uri.getScheme() + "://" + uri.getEncodedAuthority();
    }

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

    /** Set when the push-sound or voice-volume switch changed, for code that caches those switches. */
    public static boolean voiceRemindChanged;
    public static boolean controlTvVoiceChanged;

    /** Whether a pushed live channel starts playing by itself (on until turned off). */
    public static boolean isAutoPlayLive(Context context) {
        return prefs(context).getBoolean("auto_play_live", true);
    }

    public static boolean setAutoPlayLive(Context context, boolean on) {
        return prefs(context).edit().putBoolean("auto_play_live", on).commit();
    }

    public static boolean isKeepScreenLight(Context context) {
        return prefs(context).getBoolean("keep_screen_light", false);
    }

    public static boolean setKeepScreenLight(Context context, boolean on) {
        return prefs(context).edit().putBoolean("keep_screen_light", on).commit();
    }

    /** Whether the remote's shortcut stays in the notification bar. */
    public static boolean isNotificationCtrlOn(Context context) {
        return prefs(context).getBoolean("notification_ctrl", false);
    }

    public static boolean setNotificationCtrl(Context context, boolean on) {
        return prefs(context).edit().putBoolean("notification_ctrl", on).commit();
    }

    /** The TV app live channels are played with (LivePlayerSelectActivity picks it); none picked: the channel's own source. */
    public static LivePlayer getLivePlayer(Context context) {
        SharedPreferences p = prefs(context);
        return new LivePlayer(p.getString("live_player_name", "默认播放器"), p.getString("live_player_package", ""));
    }

    public static void saveLivePlayer(Context context, LivePlayer player) {
        prefs(context).edit().putString("live_player_name", player.appName).putString("live_player_package", player.packageName).apply();
    }

    public static class LivePlayer {
        public final String appName;
        public final String packageName;

        public LivePlayer(String appName, String packageName) {
            this.appName = appName;
            this.packageName = packageName;
        }
    }
}
