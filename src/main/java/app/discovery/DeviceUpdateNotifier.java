package app.discovery;

/**
 * Tells the listeners that the current device got its picture and name from a later answer: the
 * list is shown again, as for any change of it.
 */
public class DeviceUpdateNotifier extends DeviceListNotifier {

    public DeviceUpdateNotifier(DeviceSearcher deviceSearcher) {
        super(deviceSearcher);
    }
}
