package app.search;

import app.discovery.BoxInfoFactory;
import app.discovery.FindDeviceListener;
import app.udp.UdpSender;

/**
 * Answers to FINDDEVICE in a single-box search: as in the global search (FindDeviceListener),
 * every host that answers is a box of the FINDDEVICE kind.
 */
public class FindDeviceCallback implements UdpSender.PacketListener {

    public final DevSearchManager manager;

    public FindDeviceCallback(DevSearchManager manager) {
        this.manager = manager;
    }

    @Override
    public void onPacketReceived(String ip, int port, byte[] data) {
        String args = FindDeviceListener.answerArgs(data);
        if (args != null && manager.ipMacResolver != null) {
            manager.reportDevice(BoxInfoFactory.getInstance().getBoxInfo(FindDeviceListener.FIND_DEVICE_BOX_ID),
                    ip, manager.ipMacResolver.getMac(ip), args);
        }
    }
}
