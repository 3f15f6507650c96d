package app.media.util;

import android.content.Context;

import app.util.NetworkChecker;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * What the phone's Wi-Fi is.
 */
public class NetworkUtils {

    /** The system's SSID when it can't tell one (no Wi-Fi, or no location permission). */
    public static final String UNKNOWN_SSID = "<unknown ssid>";

    /**
     * The name of the Wi-Fi network the phone is on, as the system gives it (in double quotes when
     * it is text); "" when there is none or the system won't tell.
     */
    public static String getWifiSSID(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid;
    }

    public static boolean isWifi(Context context) {
        return NetworkChecker.isWifi(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkChecker.isConnected(context);
    }

    /** Opens the system's Wi-Fi settings. */
    public static void openWifiSettings(Context context) {
        context.startActivity(new android.content.Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
    }
}
