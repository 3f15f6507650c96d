package app.common.net;

import android.content.Context;

/**
 * The request engine under the name the search screen uses, which also tells the app's id (its
 * package name) to the splash screen.
 */
public class ConfigManager extends HttpEngine {

    public static ConfigManager instance;

    public Context context;

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public static ConfigManager getInstance(Context context) {
        getInstance().context = context.getApplicationContext();
        return instance;
    }

    public String getAppId() {
        return context.getPackageName();
    }
}
