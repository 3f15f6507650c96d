/*
 * Listens on a UDP port for device announcements, parses each datagram as a TvReceiveInfo from
 * plain or Base64-wrapped JSON, and feeds the result into device discovery and the TV connection.
 * The constructor binds the first port in portList that works and falls back to the next one on
 * failure. In run, each valid packet records the MAC in macList and matches the sender's tags
 * against DeviceSearcher's resource list to fill deviceResMap. It also adds a new DevInfo for an
 * unseen IP and, when the sender is the current device, posts the info on EventBus and connects or
 * reconnects TvConnection to the announced port. stopReceiving clears running and closes the
 * socket, which makes the blocked receive throw and end the loop.
 */
package app.net.discovery;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;

import app.common.AppConfig;
import app.common.AppContext;
import app.common.DeviceConfig;
import app.common.NotificationSettings;
import app.tv.adb.ConnectionManager;
import app.tv.adb.TvConnection;
import app.discovery.BoxInfoFactory;
import app.discovery.DeviceSearcher;

import com.braderio.m9ikandian.base.entity.BoxInfo;
import com.braderio.m9ikandian.base.entity.DevInfo;
import com.braderio.m9ikandian.base.entity.DeviceRes;
import com.braderio.m9ikandian.base.entity.TvReceiveInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UdpReceiveThread extends Thread {

    /**
     * First candidate port the constructor tries to bind.
     */
    public static final int DISCOVERY_PORT = 21087;
    /**
     * Box id given to devices that report boxId 0.
     */
    public static final int DEFAULT_BOX_ID = -100;
    public final String LOG_TAG = "UDPReceiveThread";
    /**
     * Static and shared by all instances: the upper-cased MAC of every sender seen, each stored
     * once.
     */
    public static List<String> macList = new ArrayList<>();
    public static final List<Integer> portList = new ArrayList<>();
    /**
     * Maps a sender IP to the first DeviceRes whose relevance id matched one of its tags; once an
     * IP is mapped it is not matched again.
     */
    public static Map<String, DeviceRes> deviceResMap = new HashMap<>();
    public DatagramSocket socket;
    public DatagramPacket packet;
    public Gson gson;
    public String receivedData = "";
    /**
     * Reused receive buffer; a datagram longer than 16384 bytes is truncated to this size.
     */
    public byte[] buffer = new byte[16384];
    public int len = 0;
    public boolean listening = false;
    public boolean running = false;

    public UdpReceiveThread(int port) {
        // Candidate ports, tried in order until one can be bound
        portList.clear();
        portList.add(DISCOVERY_PORT);
        portList.add(42762);
        openSocket(portList.get(0));
    }

    /**
     * On SocketException the failed port is removed from portList and the next is tried
     * recursively, so with every candidate busy the socket stays null and run returns at once.
     * packet and gson are created only after a bind succeeds.
     */
    private void openSocket(int port) {
        try {
            if (socket == null) {
                socket = new DatagramSocket(port);
            }
            packet = new DatagramPacket(buffer, buffer.length);
            gson = new Gson();
        } catch (SocketException e) {
            portList.remove(Integer.valueOf(port));
            if (portList.size() > 0) {
                openSocket(portList.get(0));
            }
            e.printStackTrace();
        }
    }

    public void setListening(boolean listening) {
        this.listening = listening;
    }

    @Override
    public void run() {
        try {
            // Set before the loop so isListening reports true while the thread runs.
            listening = true;
            running = true;
            while (running) {
                if (socket != null && packet != null) {
                    // Blocks until a datagram arrives; closing the socket in stopReceiving makes
                    // this throw, which ends the loop through the IOException handler.
                    socket.receive(packet);
                    len = packet.getLength();
                    if (len > 0) {
                        // Decoded with the platform default charset.
                        receivedData = new String(buffer, 0, len);
                        TvReceiveInfo receiveInfo = null;
                        // The payload is JSON, sent either plain or Base64-encoded
                        try {
                            // Gson can return null for empty input, which the null check below
                            // drops.
                            receiveInfo = gson.fromJson(receivedData, TvReceiveInfo.class);
                        } catch (JsonSyntaxException e) {
                            try {
                                // Base64.decode throws IllegalArgumentException on bad input; that
                                // and a JSON error are both caught, the datagram is dropped and
                                // the loop waits for the next one.
                                String decoded = new String(Base64.decode(receivedData, Base64.NO_WRAP));
                                receiveInfo = gson.fromJson(decoded, TvReceiveInfo.class);
                            } catch (JsonSyntaxException | IllegalArgumentException e1) {
                                continue;
                            }
                        }
                        if (receiveInfo == null) {
                            continue;
                        }
                        String packageName = receiveInfo.getPackageName();
                        String ip = receiveInfo.getIp();
                        if (!"0.0.0.0".equals(ip) && receiveInfo.getMac() != null) {
                            String port = receiveInfo.getServerPort();
                            // Upper-casing makes macList case-insensitive, so "aa:bb" and "AA:BB"
                            // count as one entry.
                            String mac = receiveInfo.getMac().toUpperCase();
                            int boxId = receiveInfo.getBoxId();
                            if (!macList.contains(mac)) {
                                macList.add(mac);
                            }
                            boolean isFind = false;
                            // Each tag is tested for containing a lower-cased relevance id, and
                            // the first hit sets isFind and ends all three loops. Example: tag
                            // "box-x1" and id "X1" match because "x1" is inside the tag.
                            if (deviceResMap.get(ip) == null) {
                                for (DeviceRes deviceRes : DeviceSearcher.deviceResList) {
                                    List<String> ids = deviceRes.getRelevanceId();
                                    if (ids != null && ids.size() > 0 && receiveInfo.getTags() != null) {
                                        for (String tag : receiveInfo.getTags()) {
                                            for (String id : ids) {
                                                if (tag.contains(id.toLowerCase())) {
                                                    deviceResMap.put(ip, deviceRes);
                                                    isFind = true;
                                                    break;
                                                }
                                            }
                                            if (isFind)
                                                break;
                                        }
                                        if (isFind)
                                            break;
                                        receiveInfo.getTags();
                                    }
                                }
                            }
                            // Only an IP not yet known to DeviceSearcher becomes a new DevInfo;
                            // later packets from the same IP skip this block.
                            if (!DeviceSearcher.containsIp(ip)) {
                                DevInfo devInfo = new DevInfo();
                                devInfo.setMac(mac);
                                devInfo.setIp(ip);
                                // boxId 0 bypasses BoxInfoFactory: the reported TV name and
                                // DEFAULT_BOX_ID are used, and no port, push flag, priority or
                                // tags are set.
                                if (boxId == 0) {
                                    devInfo.setBoxName(receiveInfo.getTvName());
                                    devInfo.setBoxId(DEFAULT_BOX_ID);
                                } else {
                                    BoxInfo boxInfo = BoxInfoFactory.getInstance().getBoxInfo(boxId);
                                    String boxName = boxInfo.getBoxName();
                                    int boxPort = boxInfo.getPort();
                                    int canPush = boxInfo.getCanPush();
                                    int priority = boxInfo.getPriority();
                                    // The reported TV name is kept unless it equals this fixed
                                    // literal, in which case the factory's box name is used
                                    // instead.
                                    if (!"智能设备".equals(receiveInfo.getTvName())) {
                                        devInfo.setBoxName(receiveInfo.getTvName());
                                    } else {
                                        devInfo.setBoxName(boxName);
                                    }
                                    devInfo.setBoxId(boxId);
                                    devInfo.setPort(boxPort);
                                    devInfo.setCanPush(canPush);
                                    devInfo.setPriority(priority);
                                    devInfo.setTags(receiveInfo.getTags());
                                }
                                Log.d(LOG_TAG, "onReceive() called with: ip = [" + ip + "], port = [" + "xxx" + "], data = [" + "UDP" + "]");

                                DeviceSearcher.getInstance(AppContext.getInstance()).addDevice(devInfo);
                            }

                            // Connection handling applies only to packets from the currently
                            // selected device.
                            if (DeviceSearcher.currentDev.getIp().equals(ip)) {
                                if (NotificationSettings.isEnabled(AppContext.mContext)) {
                                    // Posted sticky, so a subscriber that registers later still
                                    // receives the latest announcement.
                                    EventBus.getDefault().postSticky(receiveInfo);
                                }
                                int devPort;
                                try {
                                    // A missing or non-numeric server port skips the connection
                                    // step; parseInt on null also throws NumberFormatException.
                                    devPort = Integer.parseInt(port);
                                } catch (NumberFormatException e) {
                                    continue;
                                }
                                // Rejects anything outside the valid port range 1 to 65535.
                                if (devPort <= 0 || devPort > 65535) {
                                    continue;
                                }
                                // Stored on every valid packet from the current device, whether or
                                // not a connection follows.
                                ConnectionManager.serverPort = devPort;
                                // When not connected, connects to the current device and passes
                                // the announcing package as extra info. When already connected, it
                                // reconnects only if the packet comes from
                                // DeviceConfig.PACKAGE_NAME and the existing connection's extra
                                // info is a different package, so that package takes over the
                                // connection.
                                if (!AppConfig.isConnected) {
                                    TvConnection.getInstance().connectWithExtra(DeviceSearcher.currentDev.getIp(), devPort, packageName);
                                } else if (!TextUtils.equals(TvConnection.getInstance().getExtraInfo(), DeviceConfig.PACKAGE_NAME) && TextUtils.equals(DeviceConfig.PACKAGE_NAME, packageName)) {
                                    TvConnection.getInstance().disconnect();
                                    TvConnection.getInstance().connectWithExtra(DeviceSearcher.currentDev.getIp(), devPort, packageName);
                                }
                            }
                        }
                    }
                } else {
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            running = false;
            listening = false;
        }
    }

    public boolean isListening() {
        return listening;
    }

    /**
     * Clearing running alone would leave receive blocked; closing the socket unblocks it.
     */
    public void stopReceiving() {
        running = false;
        if (socket != null) {
            socket.disconnect();
            socket.close();
        }
        socket = null;
    }
}
