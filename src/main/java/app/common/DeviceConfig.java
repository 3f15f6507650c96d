package app.common;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Facts about this phone and this build that requests carry.
 */
public class DeviceConfig {

    /** The package of the app's own TV side. */
    public static final String PACKAGE_NAME = "com.braderio.m9ikandian.tv";
    public static final String SEARCH_EVENT = "search";
    public static final String SEARCH_CATEGORY = "device";
    public static final String PLAY_EVENT = "play";
    public static final String PLAY_SOURCE = "phone";
    /** The id the app's own reports (play and cast events) carry: its package, as ConfigManager.getAppId gives it. */
    public static final String appId = "com.braderio.m9ikandian";

    public static String deviceId;
    /** The channel this build is published in, its version code (the manifest's) and the kind of device, as play requests carry them. */
    public static String channel = "official";
    /** How this build reached the phone (the update check sends it): "apk", a package installed by hand. */
    public static String installResourceType = "apk";
    public static int versionCode = 1;
    public static String deviceType = "phone";
    /** The linked TV's channel type and number, as its login packet tells them; the film pages' addresses carry them. */
    public static String channelType = "";
    public static String channelNumber = "";
    /** The channel this build is published in, as the backend's per-channel configuration names it. */
    public static String channelCode = "default";
    /** The kind of client the page reports (page shown, time stayed) come from. */
    public static String pageType = "android";

    /** The push alias of this phone (its id, once getDeviceId has run at start): the push client binds it and the backend keeps it. */
    public static String clientId;
    /** The name this phone gives itself on the TV link. */
    public static String localDeviceName = android.os.Build.MODEL;

    /** The product the start's advert and boot picture requests name (the backend's channel key) and the splash advert's place. */
    public static String productId = channelCode;
    public static int channelId = 1;

    /** What the start reads once: this build's version code and this phone's id. */
    public static void init(android.content.Context context) {
        versionCode = app.media.util.AppVersionUtils.getVersionCode(context);
        getDeviceId();
    }

    /** This phone's id: made once, then kept in the preferences. */
    public static String getDeviceId() {
        if (deviceId == null) {
            SharedPreferences prefs = AppContext.mContext.getSharedPreferences("device", 0);
            deviceId = prefs.getString("device_id", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_id", deviceId).apply();
            }
        }
        clientId = deviceId;
        return deviceId;
    }
}
