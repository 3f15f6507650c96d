package app.search;

import app.udp.UdpSender;

/**
 * Answers to the Skyworth queries of a single-box search.
 */
public class SkyworthSearchCallback implements UdpSender.PacketListener {

    public final DevSearchManager manager;

    public SkyworthSearchCallback(DevSearchManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPacketReceived(String ip, int port, byte[] data) {
        DevSearchManager.dispatchSkyworth(manager, ip, port, data);
    }
}
