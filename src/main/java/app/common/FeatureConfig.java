package app.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Switches for features the lite package offers only in part; kept in the "feature_config"
 * preferences, off until set.
 */
public class FeatureConfig {

    public static final String KEY_UPGRADE = "upgrade_enabled";

    private static FeatureConfig instance;

    private final SharedPreferences prefs;

    private FeatureConfig(Context context) {
        prefs = context.getSharedPreferences("feature_config", Context.MODE_PRIVATE);
    }

    public static synchronized FeatureConfig getInstance() {
        if (instance == null) {
            instance = new FeatureConfig(AppContext.mContext);
        }
        return instance;
    }

    /** Whether the lite package may offer the upgrade to the full app. */
    public boolean isUpgradeEnabled() {
        return prefs.getBoolean(KEY_UPGRADE, false);
    }
}
