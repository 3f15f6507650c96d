package app.search;

import app.udp.UdpSender;

/**
 * Answers to the ShiJia (ysten) search of a single-box search.
 */
public class ShiJiaSearchCallback implements UdpSender.PacketListener {

    public final DevSearchManager manager;

    public ShiJiaSearchCallback(DevSearchManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPacketReceived(String ip, int port, byte[] data) {
        DevSearchManager.dispatchShijia(manager, ip, port, data);
    }
}
