package app.discovery;

import app.udp.UdpSender;

/**
 * Answers on port 9101 to the Anymote query. The socket is bound to the port it broadcast to, so
 * it hears its own query and other phones' queries too: those ("discover ...") are dropped, the
 * rest go to the searcher ("x | name | port" lists the box).
 */
public class AnymoteListener implements UdpSender.PacketListener {

    public final DeviceSearcher deviceSearcher;

    public AnymoteListener(DeviceSearcher deviceSearcher) {
        this.deviceSearcher = deviceSearcher;
    }

    @Override
    public void onPacketReceived(String ip, int port, byte[] data) {
        if (!new String(data).trim().startsWith("discover ")) {
            deviceSearcher.onPacketReceived(ip, port, data);
        }
    }
}
