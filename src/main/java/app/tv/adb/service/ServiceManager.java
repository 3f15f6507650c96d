package app.tv.adb.service;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the state of the app's service on the TV (e.g. 2 while it is being started) to every
 * screen that listens for it. The add/register/addObserver names are the same registration, as
 * the screens use all three.
 */
public class ServiceManager {

    private static ServiceManager instance;

    private final List<ServiceStateListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    public void addListener(ServiceStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ServiceStateListener listener) {
        listeners.remove(listener);
    }

    public void register(ServiceStateListener listener) {
        addListener(listener);
    }

    public void unregister(ServiceStateListener listener) {
        removeListener(listener);
    }

    public void addObserver(ServiceStateListener listener) {
        addListener(listener);
    }

    public void removeObserver(ServiceStateListener listener) {
        removeListener(listener);
    }

    /** Tells every listener, on the caller's thread. */
    public void notifyObservers(Object state) {
        for (ServiceStateListener listener : listeners) {
            listener.onServiceStateChanged(state);
        }
    }
}
