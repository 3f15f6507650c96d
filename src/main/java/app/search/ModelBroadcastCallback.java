package app.search;

import app.udp.UdpSender;

/**
 * Answers to the 8000/8066 model broadcast of a single-box search (Konka's 12-byte header).
 */
public class ModelBroadcastCallback implements UdpSender.PacketListener {

    public final DevSearchManager manager;

    public ModelBroadcastCallback(DevSearchManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPacketReceived(String ip, int port, byte[] data) {
        DevSearchManager.dispatchKonka(manager, ip, port, data);
    }
}
