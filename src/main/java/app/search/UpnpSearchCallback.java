package app.search;

import app.udp.UdpSender;

/**
 * Answers to the SSDP search of a single-box search (their Location is fetched).
 */
public class UpnpSearchCallback implements UdpSender.PacketListener {

    public final DevSearchManager manager;

    public UpnpSearchCallback(DevSearchManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPacketReceived(String ip, int port, byte[] data) {
        DevSearchManager.dispatchUpnp(manager, ip, port, data);
    }
}
