package app.common;

import android.util.Log;

/**
 * The app's log lines, under one tag when the caller gives none.
 */
public class AppLogger {

    public static final String TAG = "m9i";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
