package app.search;

import com.braderio.m9ikandian.base.entity.BoxInfo;

/**
 * Probes one host for the kind a single-box search looks for, by the kind's port as the global
 * search does (app.discovery.ProbeTask): 20000 the command server, 8080 the control page, any
 * other port a TCP connect (on 8899 with the info page /get); kind 101 is asked for its own
 * protocols. The search runs on the shared manager (DevSearchManager.getInstance).
 */
public class QueryTask implements Runnable {

    public static final int PROTOCOL_BOX_ID = 101;

    public final DevSearchManager.SearchTask task;
    public final String ip;
    public final String mac;

    public QueryTask(DevSearchManager.SearchTask task, String ip, String mac) {
        this.task = task;
        this.ip = ip;
        this.mac = mac;
    }

    @Override
    public void run() {
        DevSearchManager manager = DevSearchManager.mInstance;
        BoxInfo box = task.boxInfo;
        if (manager == null || box == null) {
            return;
        }
        if (box.getBoxId() == PROTOCOL_BOX_ID) {
            manager.searchProtocol(box, ip, mac);
        }
        switch (box.getPort()) {
            case 20000:
                manager.queryCmdServer(box, ip, mac);
                break;
            case 8080:
                manager.probeControlServer(box, ip, mac);
                break;
            default:
                manager.probePort(box, ip, mac);
                break;
        }
    }
}
