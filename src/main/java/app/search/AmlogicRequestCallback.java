package app.search;

import app.udp.UdpSender;

/**
 * Answers to the Amlogic connect request of a single-box search.
 */
public class AmlogicRequestCallback implements UdpSender.PacketListener {

    public final DevSearchManager manager;

    public AmlogicRequestCallback(DevSearchManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPacketReceived(String ip, int port, byte[] data) {
        DevSearchManager.dispatchAmlogic(manager, ip, port, data);
    }
}
