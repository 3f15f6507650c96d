package app.common;

import android.app.ActivityManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * What the phone lets the app show and what it runs in front.
 */
public class NotificationSettings {

    public static boolean isEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** The user's switches in the settings page (default preferences; on until turned off): pushes at all, their sound, vibrating. */
    public static boolean isEnabled() {
        return switchOn("NEWNOTICE");
    }

    public static boolean isSoundEnabled() {
        return switchOn("VOICEREMIND");
    }

    public static boolean isVibrateEnabled() {
        return switchOn("VIBRATOR");
    }

    private static boolean switchOn(String key) {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.mContext).getBoolean(key, true);
    }

    /** The packages of the processes in front, at least one entry ("" when none is known). */
    public static String[] getForegroundPackages(Context context) {
        List<String> packages = new ArrayList<>();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && process.pkgList != null) {
                    for (String name : process.pkgList) packages.add(name);
                }
            }
        }
        if (packages.isEmpty()) packages.add("");
        return packages.toArray(new String[0]);
    }

    /** Keeps whether the TV's network-flow switch is on, as its log-in tells. */
    public static void setFlowSwitch(Context context, boolean on) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("flow_switch", on).apply();
    }

    /** Whether the main screen looks for the last box on Wi-Fi and links to it again (on until turned off). */
    public static boolean isWarmupEnabled() {
        return switchOn("CONNECT");
    }

    /** Whether the remote's shortcut is to stay in the notification bar (the settings' switch). */
    public static boolean shouldShowControl(Context context) {
        return com.braderio.m9ikandian.common.utils.SettingUtil.isNotificationCtrlOn(context);
    }
}
