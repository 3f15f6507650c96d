package app.tv.adb;

/**
 * What discovery learns about the TV the phone is paired with: the control port the TV announced,
 * and the address and box id of the current device when a search finds it again (the box id goes
 * out with every packet through DeviceSearcher.currentDev, which the callers have just pointed at
 * that device).
 */
public class ConnectionManager {

    /** The control port the TV last announced; 0 until one was heard. */
    public static int serverPort;

    private static ConnectionManager instance;

    private String ip;
    private int boxId;

    public static synchronized ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    /**
     * The current device was found at ip with boxId. A live TV link that goes to another address
     * is moved to the new one, on the port the TV announced.
     */
    public void updateDevice(String ip, int boxId) {
        this.ip = ip;
        this.boxId = boxId;
        TvConnection connection = TvConnection.getInstance();
        String linkIp = connection.getIp();
        if (linkIp != null && ip != null && !linkIp.equals(ip)) {
            int port = serverPort > 0 ? serverPort : connection.getPort();
            connection.connectWithExtra(ip, port, connection.getExtraInfo());
        }
    }

    public String getIp() {
        return ip;
    }

    public int getBoxId() {
        return boxId;
    }

    /** Whether a TV is linked: the state of the live TV link. */
    public boolean isConnected() {
        return TvConnection.getInstance().isConnected();
    }
}
