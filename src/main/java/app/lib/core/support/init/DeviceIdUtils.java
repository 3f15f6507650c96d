package app.lib.core.support.init;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's own ids as the system gives them.
 */
public class DeviceIdUtils {

    /** The phone's IMEI, "" without a phone or without the phone-state permission. */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
