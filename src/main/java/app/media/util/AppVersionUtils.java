/*
 * Both methods ask the package manager about this app's own package. The not-found branch gives 0
 * or "" instead of throwing.
 */
package app.media.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own version, as its package declares it.
 */
public class AppVersionUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * A manifest without a versionName gives null here, which differs from the catch's "".
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
