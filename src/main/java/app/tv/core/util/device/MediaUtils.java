package app.tv.core.util.device;

import android.content.Context;
import android.os.Build;

/**
 * Facts about this phone that device requests carry.
 */
public class MediaUtils {

    /** The phone's kind as the backend records it: its maker and model. */
    public static String getDeviceMark(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
