package app.discovery;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells every listener of a global search that its device list changed (onSearchFinished2), on
 * the main thread.
 */
public class DeviceListNotifier implements Runnable {

    public final DeviceSearcher deviceSearcher;

    public DeviceListNotifier(DeviceSearcher deviceSearcher) {
        this.deviceSearcher = deviceSearcher;
    }

    /** A copy of the searcher's listeners, taken under its lock, to call outside it. */
    public static List<DeviceSearcher.SearchListener> listeners(DeviceSearcher deviceSearcher) {
        synchronized (DeviceSearcher.getLock(deviceSearcher)) {
            return new ArrayList<DeviceSearcher.SearchListener>(DeviceSearcher.getListeners(deviceSearcher));
        }
    }

    @Override
    public void run() {
        for (DeviceSearcher.SearchListener listener : listeners(deviceSearcher)) {
            listener.onSearchFinished2();
        }
    }
}
