package app.client.core.stats.version;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The version of the app's configuration: the installed build's version code, so an update
 * counts as a new configuration.
 */
public class ConfigVersion {

    public static int getConfigVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
