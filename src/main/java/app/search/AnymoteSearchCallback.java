package app.search;

import app.udp.UdpSender;

/**
 * Answers to the Anymote query of a single-box search ("x | name | port").
 */
public class AnymoteSearchCallback implements UdpSender.PacketListener {

    public final DevSearchManager manager;

    public AnymoteSearchCallback(DevSearchManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPacketReceived(String ip, int port, byte[] data) {
        DevSearchManager.dispatchPipe(manager, ip, port, data);
    }
}
