/*
 * Hands any object to each registered ObjectObserver in registration order through one shared
 * subject that getInstance creates on first call. A separate lock object guards every read and
 * change of the observer list.
 */
package app.observer;

import java.util.ArrayList;
import java.util.Iterator;

public class ObjectSubject {

    /**
     * These are int codes, but notifyObservers takes Object, so passing one boxes it to an
     * Integer.
     */
    public static final int STATE_PAUSE = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_RESUME = 3;
    public static final int STATE_DESTROY = 4;
    public static final int STATE_ERROR = 5;

    public static ObjectSubject instance;
    public final Object lock = new Object();
    public final ArrayList<ObjectObserver> mObservers = new ArrayList<>();

    public static ObjectSubject getInstance(){
        if (instance == null) {
            instance = new ObjectSubject();
        }
        return instance;
    }

    public void addObserver(ObjectObserver observer) {
        // Null is rejected here, while removeObserver ignores it silently.
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (lock) {
            if (mObservers.contains(observer)) {
                return;
            }
            mObservers.add(observer);
        }
    }

    public void removeObserver(ObjectObserver observer) {
        if (observer == null) {
            return;
        }
        synchronized (lock) {
            // addObserver keeps the list free of duplicates, so removing the first match by index
            // removes the observer entirely.
            int i = mObservers.indexOf(observer);
            if (i == -1) {
                return;
            }
            mObservers.remove(i);
        }
    }

    public void notifyObservers(Object state) {
        // Observers run inside the lock on the caller's thread, so adding or removing an observer
        // from onObjectChanged can make the iterator throw ConcurrentModificationException.
        synchronized (lock) {
            Iterator<ObjectObserver> iterator = mObservers.iterator();
            while (iterator.hasNext()) {
                ObjectObserver observer = iterator.next();
                observer.onObjectChanged(state);
            }
        }
    }
}
