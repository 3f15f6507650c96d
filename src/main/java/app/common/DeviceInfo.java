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

    /** The user the splash advert request names: the logged-in user, else this phone. */
    public static String getUid(Context context) {
        return getDeviceUserId(context);
    }

    /** Where the boot picture the backend names is kept between starts. */
    public static String getSplashImageLocalPath(Context context) {
        return new java.io.File(context.getFilesDir(), "splash/splash.png").getPath();
    }

    /** Whether the first-start guide may show (on unless turned off). */
    public static boolean isGuideEnabled(Context context) {
        return context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).getBoolean("guide_enabled", true);
    }

    /** The TV brands' list as the backend last gave it (GetDeviceInfoModel JSON), null before the first answer. */
    public static String getDeviceInfoJson(Context context) {
        return context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).getString("device_info_json", null);
    }

    public static void saveDeviceInfoJson(Context context, String json) {
        context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).edit().putString("device_info_json", json).apply();
    }

    /** The kind of the splash advert the backend's splash config last named, null before one came. */
    public static String getSplashAdMode(Context context) {
        return context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).getString("splash_ad_mode", null);
    }

    public static void saveSplashAdMode(Context context, String mode) {
        context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).edit().putString("splash_ad_mode", mode).apply();
    }

    /** How many starts came before this one, as StartupManager set it at this start. */
    public static int getLaunchCount(Context context) {
        return context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).getInt("launch_count", 0);
    }

    public static void saveLaunchCount(Context context, int count) {
        context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).edit().putInt("launch_count", count).apply();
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

    /** Set once the TV's log-in has given the My TV tab's tip weights this session. */
    public static boolean tipsUpdated;

    public static void setTipsUpdated(boolean updated) {
        tipsUpdated = updated;
    }

    /** The MAC of the box the phone last linked to, "" when none. */
    public static String getLastBoxMac(Context context) {
        return tvPrefs(context).getString("last_box_mac", "");
    }

    public static void saveLastBoxMac(Context context, String mac) {
        tvPrefs(context).edit().putString("last_box_mac", mac).apply();
    }

    /** 1 while the remote screen is on (the main screen fades its dark layer after the remote). */
    public static int getRsState(Context context) {
        return tvPrefs(context).getInt("rs_state", 0);
    }

    /** How often the main screen's remote-screen tip was shown. */
    public static int getTipShownCount(Context context) {
        return tvPrefs(context).getInt("tip_shown_count", 0);
    }

    public static void setTipShownCount(Context context, int count) {
        tvPrefs(context).edit().putInt("tip_shown_count", count).apply();
    }

    /** The backend's styling of the bottom tabs as JSON (GetBottomTabModel), "" when none is kept. */
    public static String getBottomTabJson(Context context) {
        return context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).getString("bottom_tab_json", "");
    }

    /** Whether the kept phone id has the form the backend gives (32 hex digits). */
    public static boolean isDeviceIdValid(Context context) {
        String id = context.getSharedPreferences("device", 0).getString("device_id", "");
        return id.matches("[0-9a-fA-F]{32}");
    }

    /** Keeps the id the backend gave this phone (where DeviceConfig.getDeviceId reads it). */
    public static void saveDeviceId(Context context, String deviceId) {
        context.getSharedPreferences("device", 0).edit().putString("device_id", deviceId).apply();
        DeviceConfig.deviceId = deviceId;
    }

    /** The config version the app last ran with (ConfigVersion), 0 before the first. */
    public static int getCurrentVersion(Context context) {
        return context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).getInt("config_version", 0);
    }

    public static void saveConfigVersion(Context context, int version) {
        context.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).edit().putInt("config_version", version).apply();
    }
}
