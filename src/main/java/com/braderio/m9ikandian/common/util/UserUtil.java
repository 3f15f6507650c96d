package com.braderio.m9ikandian.common.util;

import android.content.Context;
import android.preference.PreferenceManager;

import app.common.DeviceInfo;

/**
 * The logged-in user's token and the user's remote settings (how the remote sends keys, the key
 * click sound), kept in the default preferences.
 */
public class UserUtil {

    private static final String KEY_CTRL_MODE = "ctrl_mode";
    private static final String KEY_CLICK_SOUND = "click_sound";

    /** The token the login page handed over, "" when nobody is logged in. */
    public static String getUserToken(Context context) {
        return DeviceInfo.getToken(context);
    }

    /** How the remote sends its keys: 0 from the phone, 1 through the TV's own remote path. */
    public static int getCtrlMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_CTRL_MODE, 0);
    }

    public static void setCtrlMode(Context context, int mode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_CTRL_MODE, mode).apply();
    }

    public static boolean isClickSoundOn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_CLICK_SOUND, true);
    }

    /** Saves the click sound switch; true when it was written. */
    public static boolean setClickSound(Context context, boolean on) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_CLICK_SOUND, on).commit();
    }
}
