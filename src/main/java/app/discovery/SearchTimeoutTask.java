package app.discovery;

/**
 * Ends a global search (posted 15 s after it started): every listener hears
 * onListenerChanged, and finds the search's result in DeviceSearcher.getDevices(), empty when no
 * box was found.
 */
public class SearchTimeoutTask implements Runnable {

    public final DeviceSearcher deviceSearcher;

    public SearchTimeoutTask(DeviceSearcher deviceSearcher) {
        this.deviceSearcher = deviceSearcher;
    }

    @Override
    public void run() {
        for (DeviceSearcher.SearchListener listener : DeviceListNotifier.listeners(deviceSearcher)) {
            listener.onListenerChanged(listener);
        }
    }
}
