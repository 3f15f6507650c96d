package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import app.discovery.BoxInfoFactory;

import com.braderio.m9ikandian.base.entity.TvTipsEntity;
import com.braderio.m9ikandian.model.connect.packet.requst.GetTvManagerLogReq;
import com.google.gson.Gson;

/**
 * Facts about this phone read from the system.
 */
public class DeviceInfo {

    /** This phone's Wi-Fi MAC address, "" when there is no Wi-Fi. */
    public static String getMac(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    private static final String USER_PREFS = "user";

    /** The login token the pages last handed the app, "" when none (kept where a forced logout clears it). */
    public static String getToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("token", "");
    }

    public static void saveToken(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("token", token).apply();
    }

    /** The user the pages know this phone's user by: the login token, "" when nobody is logged in. */
    public static String getUserId(Context context) {
        return getToken(context);
    }

    /** The user a reminder is kept for: the logged-in user, else this phone. */
    public static String getDeviceUserId(Context context) {
        String userId = getUserId(context);
        return userId.isEmpty() ? getDeviceId(context) : userId;
    }

    /** The box kinds the backend's app config names for this channel, joined by "-" (such as "101-102"). */
    public static String getBoxIds(Context context) {
        StringBuilder ids = new StringBuilder();
        BoxInfoFactory factory = BoxInfoFactory.getInstance();
        for (int i = 0; i < factory.getCount(); i++) {
            ids.append(i == 0 ? "" : "-").append(factory.getBoxInfoAt(i).getBoxId());
        }
        return ids.toString();
    }

    /** Whether ad places may show ads; on unless the "ad_enabled" switch is turned off. */
    public static boolean isAdEnabled(Context context) {
        return context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).getBoolean("ad_enabled", true);
    }
    /** The id of the cloud grammar the speech recognizer is given, null when none is kept. */
    public static String getCloudGrammar(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("cloud_grammar", null);
    }

    /** This phone's id, as the pages and requests know it (DeviceConfig.getDeviceId). */
    public static String getDeviceId(Context context) {
        return DeviceConfig.getDeviceId();
    }

    private static final String TV_PREFS = "my_tv";
    private static final String KEY_TV_TIPS = "tv_tips";

    private static SharedPreferences tvPrefs(Context context) {
        return context.getSharedPreferences(TV_PREFS, Context.MODE_PRIVATE);
    }

    /** Starts the My TV tab's tip weights afresh. */
    public static void initTvTips(Context context, TvTipsEntity entity) {
        saveTvTips(context, entity);
    }

    /** The My TV tab's tip weights as last saved, or the defaults. */
    public static TvTipsEntity getTvTips(Context context) {
        String json = tvPrefs(context).getString(KEY_TV_TIPS, null);
        TvTipsEntity entity = json == null ? null : new Gson().fromJson(json, TvTipsEntity.class);
        return entity == null ? new TvTipsEntity() : entity;
    }

    public static void saveTvTips(Context context, TvTipsEntity entity) {
        tvPrefs(context).edit().putString(KEY_TV_TIPS, new Gson().toJson(entity)).apply();
    }

    /** Browsing the TV's USB disk needs the app's own TV side. */
    public static boolean isUpanSupported() {
        return AppConfig.isTvAppOpened;
    }

    /** Whether the recent-apps line is on (it is unless turned off). */
    public static boolean isRecentUsedEnabled(Context context) {
        return tvPrefs(context).getBoolean("recent_used_enabled", true);
    }

    /** Whether the function tab is among the My TV tabs. */
    public static boolean isFunctionEnabled() {
        return getTvTips(AppConfig.mContext).tvFucnWeight != 0;
    }

    /** Keeps the TV's last management figures; the next request carries them back. */
    public static void saveManagerLog(Context context, GetTvManagerLogReq log) {
        tvPrefs(context).edit().putLong("garbage_size", log.garbageSize).putLong("total_clean_size", log.totalCleanSize)
                .putInt("memory_score", log.memoryScore).putLong("last_clean_time", log.lastCleanTime)
                .putLong("avail_memory", log.availMemory).apply();
    }

    public static long getGarbageSize(Context context) {
        return tvPrefs(context).getLong("garbage_size", 0);
    }

    public static long getTotalCleanSize(Context context) {
        return tvPrefs(context).getLong("total_clean_size", 0);
    }

    public static int getMemoryScore(Context context) {
        return tvPrefs(context).getInt("memory_score", 0);
    }

    public static long getLastCleanTime(Context context) {
        return tvPrefs(context).getLong("last_clean_time", 0);
    }

    public static long getAvailMemory(Context context) {
        return tvPrefs(context).getLong("avail_memory", 0);
    }
}
