/*
 * Keeps one shared, duplicate-free observer list, guarded by the list's own monitor, and passes an
 * int state to each observer in registration order on the caller's thread.
 */
package app.observer;

import java.util.ArrayList;
import java.util.List;

public class IntSubject {

    public static final int STATE_IDLE = 1;

    public static IntSubject instance;
    public final List<IntObserver> mObservers = new ArrayList<>();

    public static IntSubject getInstance() {
        if (instance == null) {
            instance = new IntSubject();
        }
        return instance;

    }

    public void addObserver(IntObserver observer) {
        synchronized (mObservers) {
            // contains compares with equals, so an observer equal to one already registered is
            // skipped rather than notified twice.
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    public void removeObserver(IntObserver observer) {
        synchronized (mObservers) {
            if (mObservers.contains(observer)) {
                mObservers.remove(observer);
            }
        }
    }

    public void notifyStateChanged(int state) {
        synchronized (mObservers) {
            for (IntObserver notifier : mObservers) {
                notifier.onStateChanged(state);
            }
        }
    }
}
