package app.discovery;

import android.text.TextUtils;

import app.udp.UdpSender;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers to FINDDEVICE: any host that answers something other than the query itself is a box of
 * the FINDDEVICE kind (box id 16); an answer that is a JSON object is kept as the device's args.
 */
public class FindDeviceListener implements UdpSender.PacketListener {

    public static final int FIND_DEVICE_BOX_ID = 16;

    public final DeviceSearcher deviceSearcher;

    public FindDeviceListener(DeviceSearcher deviceSearcher) {
        this.deviceSearcher = deviceSearcher;
    }

    /** The args of a FINDDEVICE answer, null when it is no answer (empty, or the query itself). */
    public static String answerArgs(byte[] data) {
        String text = new String(data).trim();
        if (TextUtils.isEmpty(text) || "FINDDEVICE".equals(text)) {
            return null;
        }
        try {
            return new JSONObject(text).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public void onPacketReceived(String ip, int port, byte[] data) {
        String args = answerArgs(data);
        IpMacResolver hosts = DeviceSearcher.getHostTable(deviceSearcher);
        if (args != null && hosts != null) {
            deviceSearcher.addDeviceFromBox(BoxInfoFactory.getInstance().getBoxInfo(FIND_DEVICE_BOX_ID),
                    ip, hosts.getMac(ip), args);
        }
    }
}
