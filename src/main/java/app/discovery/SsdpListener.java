package app.discovery;

import app.udp.UdpSender;

/**
 * Answers to the SSDP search: only those that carry a Location (search answers and NOTIFYs, not
 * other phones' M-SEARCH) go on to the searcher, which fetches the description there.
 */
public class SsdpListener implements UdpSender.PacketListener {

    public final DeviceSearcher deviceSearcher;

    public SsdpListener(DeviceSearcher deviceSearcher) {
        this.deviceSearcher = deviceSearcher;
    }

    @Override
    public void onPacketReceived(String ip, int port, byte[] data) {
        String text = new String(data).trim();
        if (!text.startsWith("M-SEARCH") && text.toLowerCase().contains("location:")) {
            deviceSearcher.onPacketReceived(ip, port, data);
        }
    }
}
