package app.client.core.device.connect;

import app.common.AppConfig;
import app.common.AppContext;
import app.common.DeviceInfo;
import app.discovery.DeviceSearcher;
import app.tv.adb.thread.ConnectThread;

/**
 * Links the phone to a box of a known kind at an address (the main screen's reconnect to the last
 * box): waits for the TV link, then counts the box as linked and keeps its MAC as the last box's.
 * autoConnecting is set while such a link started by the app itself is under way.
 */
public class BoxConnector implements ConnectThread.Callback {

    public static boolean autoConnecting;

    private static BoxConnector instance;

    public int boxId;

    public static synchronized BoxConnector getInstance() {
        if (instance == null) {
            instance = new BoxConnector();
        }
        return instance;
    }

    public void connect(String ip, int boxId) {
        this.boxId = boxId;
        new ConnectThread(ip, this).start();
    }

    @Override
    public void onConnectResult(String ip, boolean connected) {
        autoConnecting = false;
        AppConfig.hasBoxConnected = connected;
        if (connected && ip.equals(DeviceSearcher.currentDev.getIp()) && DeviceSearcher.currentDev.getMac() != null) {
            DeviceInfo.saveLastBoxMac(AppContext.mContext, DeviceSearcher.currentDev.getMac());
        }
    }
}
