package app.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether a film's detail page was last opened logged in (1) or not (0), per resource id, so the
 * page can be opened the same way while the phone is offline.
 */
public class ResourceStatusStore {

    public static final int UNKNOWN = -1;

    private static ResourceStatusStore instance;

    private final SharedPreferences prefs;

    private ResourceStatusStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("resource_status", Context.MODE_PRIVATE);
    }

    public static synchronized ResourceStatusStore getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceStatusStore(context);
        }
        return instance;
    }

    /** The stored status of resourceId, UNKNOWN when none was stored. */
    public int getStatus(String resourceId) {
        return prefs.getInt(resourceId, UNKNOWN);
    }

    public void setStatus(String resourceId, int status) {
        prefs.edit().putInt(resourceId, status).apply();
    }
}
