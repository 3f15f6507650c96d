package app.common;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Facts about this phone and this build that requests carry.
 */
public class DeviceConfig {

    public static String deviceId;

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
        return deviceId;
    }
}
