package app.discovery;

import com.braderio.m9ikandian.base.entity.BoxInfo;

/**
 * Probes one host for one kind of box (the index-th of BoxInfoFactory), by the kind's port: 20000
 * is a command server (HEAD http://ip:20000/?cmd=), 8080 a control page (HEAD
 * http://ip:8080/connect), any other port a TCP connect (and on 8899 the info page /get). Kind 101
 * is also asked for its own protocols (WProtocolSearcher, TProtocolSearcher). search is the
 * global search that queued the probe; it runs on the shared searcher (DeviceSearcher.getInstance),
 * the one every caller of the search uses.
 */
public class ProbeTask implements Runnable {

    public static final int PROTOCOL_BOX_ID = 101;

    public final Runnable search;
    public final int index;
    public final String ip;
    public final String mac;

    public ProbeTask(Runnable search, int index, String ip, String mac) {
        this.search = search;
        this.index = index;
        this.ip = ip;
        this.mac = mac;
    }

    @Override
    public void run() {
        DeviceSearcher deviceSearcher = DeviceSearcher.mInstance;
        BoxInfo boxInfo = BoxInfoFactory.getInstance().getBoxInfoAt(index);
        if (deviceSearcher == null || boxInfo == null) {
            return;
        }
        if (boxInfo.getBoxId() == PROTOCOL_BOX_ID) {
            DeviceSearcher.searchProtocolStatic(deviceSearcher, boxInfo, ip, mac);
        }
        switch (boxInfo.getPort()) {
            case 20000:
                DeviceSearcher.probeHttp20000Static(deviceSearcher, boxInfo, ip, mac);
                break;
            case 8080:
                DeviceSearcher.probeHttp8080Static(deviceSearcher, boxInfo, ip, mac);
                break;
            default:
                DeviceSearcher.probeSocketStatic(deviceSearcher, boxInfo, ip, mac);
                break;
        }
    }
}
