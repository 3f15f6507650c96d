package app.kit.base.track;

import android.os.SystemClock;
import android.util.Log;

/**
 * Keeps, on the phone, how long the user has been on the casting and live pages: a page start
 * opens a session (and counts it), an exit logs its length, reset forgets it.
 */
public class SessionTracker {

    private static final String TAG = "SessionTracker";
    private static SessionTracker instance;

    private long startedAt;
    private int pageStarts;
    private String owner;

    public static synchronized SessionTracker getInstance() {
        if (instance == null) {
            instance = new SessionTracker();
        }
        return instance;
    }

    public synchronized void onPageStart() {
        pageStarts++;
        if (startedAt == 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void register(Object page) {
        owner = page.getClass().getSimpleName();
        onPageStart();
    }

    public synchronized void reportExit() {
        if (startedAt != 0) {
            Log.d(TAG, owner + ": " + pageStarts + " page starts, "
                    + (SystemClock.elapsedRealtime() - startedAt) + " ms");
        }
        reset();
    }

    public synchronized void reset() {
        startedAt = 0;
        pageStarts = 0;
        owner = null;
    }
}
