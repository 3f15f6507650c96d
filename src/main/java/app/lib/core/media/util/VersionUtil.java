package app.lib.core.media.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * This app's version, from its package info.
 */
public class VersionUtil {

    /** The versionCode of the app; 0 if the package manager does not know it. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
