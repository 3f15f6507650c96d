package app.common.net;

import android.content.Context;

/**
 * The app's session: the application Context its requests are made in.
 */
public class SessionManager {

    public static SessionManager instance;

    public final Context context;

    public SessionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }
}
