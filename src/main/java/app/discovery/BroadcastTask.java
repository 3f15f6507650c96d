package app.discovery;

/**
 * Sends every UDP probe of a global search once, each on its own socket that listens for answers
 * for the receive timeout: the 8000/8066 search packet, the Skyworth queries, the ShiJia (ysten)
 * search, the Amlogic request, both Anymote queries, FINDDEVICE and the SSDP search for media
 * renderers.
 */
public class BroadcastTask implements Runnable {

    public final DeviceSearcher deviceSearcher;

    public BroadcastTask(DeviceSearcher deviceSearcher) {
        this.deviceSearcher = deviceSearcher;
    }

    @Override
    public void run() {
        DeviceSearcher.sendSearchPacketStatic(deviceSearcher);
        DeviceSearcher.searchSkyworthStatic(deviceSearcher);
        DeviceSearcher.sendYstenSearchStatic(deviceSearcher);
        DeviceSearcher.sendAmlogicRequestStatic(deviceSearcher);
        DeviceSearcher.sendAnymoteDiscoverStatic(deviceSearcher);
        DeviceSearcher.sendAnymoteSearchStatic(deviceSearcher);
        DeviceSearcher.sendFindDeviceStatic(deviceSearcher);
        DeviceSearcher.sendSsdpWithListenerStatic(deviceSearcher);
    }
}
