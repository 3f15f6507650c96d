/*
 * Broadcasts int state codes through one shared notifier that getInstance creates on first call.
 * addObserver and removeObserver edit its callback list under the list's own monitor.
 * notifyStateChanged calls each callback in registration order on the caller's thread, still
 * holding that monitor.
 */
package app.observer;

import java.util.ArrayList;
import java.util.List;

public class IntNotifier {

    public static final int STATE_ACTIVE = 1;
    public static final int STATE_INACTIVE = 2;

    public static IntNotifier instance;
    public final List<IntCallback> mObservers = new ArrayList<>();

    public static IntNotifier getInstance() {
        if (instance == null) {
            instance = new IntNotifier();
        }
        return instance;

    }

    public void addObserver(IntCallback callback) {
        synchronized (mObservers) {
            if (!mObservers.contains(callback)) {
                mObservers.add(callback);
            }
        }
    }

    public void removeObserver(IntCallback callback) {
        synchronized (mObservers) {
            if (mObservers.contains(callback)) {
                mObservers.remove(callback);
            }
        }
    }

    /**
     * A callback that adds or removes an observer from inside onStateChanged changes the list
     * mid-loop, and the for-each iterator can then throw ConcurrentModificationException.
     */
    public void notifyStateChanged(int state) {
        synchronized (mObservers) {
            for (IntCallback notifier : mObservers) {
                notifier.onStateChanged(state);
            }
        }
    }
}
