package app.search;

import app.udp.UdpSender;

/**
 * Answers on port 9101 to the Anymote discover of a single-box search; its own query, heard on the same port, has no " | " fields and is passed over.
 */
public class AnymoteDiscoverCallback implements UdpSender.PacketListener {

    public final DevSearchManager manager;

    public AnymoteDiscoverCallback(DevSearchManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPacketReceived(String ip, int port, byte[] data) {
        DevSearchManager.dispatchPipe(manager, ip, port, data);
    }
}
