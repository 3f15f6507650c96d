/*
 * Finds TV boxes on the local network and keeps a deduplicated, ordered list of them for UI
 * listeners. startSearch or restartSearch runs a SearchTask on a new thread, which loads the
 * IP/MAC table and then either sends one kind of UDP probe, whose callbacks feed replies back
 * through the static dispatch methods, or queues one QueryTask per known host on a thread pool.
 * Every confirmed device goes through reportDevice or protocolReceive into registerDevice, which
 * merges entries by MAC, keeps the lower priority number, and rebuilds the list for the box type
 * searched last. Each change is then posted to the main looper as onListChanged.
 */
package app.search;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.braderio.m9ikandian.base.entity.BoxInfo;
import com.braderio.m9ikandian.base.entity.DevInfo;
import com.braderio.m9ikandian.base.entity.ITvProtocol;
import com.braderio.m9ikandian.model.connect.packet.ShiJiaPacket;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.DeviceInfo;
import app.network.ApiClient;
import app.network.api.HttpApi;
import app.common.storage.DeviceStorage;
import app.tv.adb.ConnectionManager;
import app.discovery.BoxInfoFactory;
import app.discovery.DeviceSearcher;
import app.discovery.IpMacResolver;
import app.discovery.IpMacTableLoader;
import app.adb.TProtocolSearcher;
import app.adb.WProtocolSearcher;
import app.udp.UdpSender;

public class DevSearchManager implements ITvProtocol.OnProtocolReceiver {

    public static final String TAG = "SingleSearchDevManager";

    /**
     * Passed as the timeout value to every UdpSender in this class.
     */
    public static final int LOCAL_PORT = 7000;

    /**
     * Static and shared by all instances; a box id of -1 means no device is current, and -100 lets
     * registerDevice replace it with a matching, newly found device whose box id is positive.
     */
    public static DevInfo currentDev = new DevInfo();

    /**
     * Set only by getInstance; newInstance and the public constructor create instances that are
     * not stored here.
     */
    public static DevSearchManager mInstance;

    public Context mContext;
    public DeviceStorage storage;
    public List<DevInfo> savedDevices;
    /**
     * Stays null until a SearchTask has run, yet every process* method calls getMac on it, so a
     * search must start before any reply is handled.
     */
    public IpMacResolver ipMacResolver;

    /**
     * Guards listeners and the rebuild of devices; registerDevice itself synchronizes on this
     * instance, which is a separate monitor.
     */
    public final Object lock = new Object();

    /**
     * Holds one DevInfo per MAC, the first one seen; later, better results are copied into that
     * same object, so references held elsewhere stay current.
     */
    public Map<String, DevInfo> devicesByMac = new HashMap<>();

    /**
     * The list the UI reads: addDevice appends to it, rebuildDeviceList filters and reorders it,
     * and the restart and clear methods empty it.
     */
    public List<DevInfo> devices = new ArrayList<>();

    /**
     * Set from the BoxInfo on each start or restart; pendingBoxId decides which entries
     * rebuildDeviceList keeps.
     */
    public BoxInfo pendingBox;
    public int pendingBoxId;
    public int pendingPort;
    public String pendingBoxName;

    /**
     * Bound to the main looper so listener callbacks run on the UI thread, whatever thread found
     * the device.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Always returns a new manager and leaves mInstance untouched.
     */
    public static DevSearchManager newInstance(Context context) {
        return new DevSearchManager(context);
    }

    /**
     * Lazily creates the shared manager; the check and assignment are not synchronized, and any
     * later context argument is ignored.
     */
    public static DevSearchManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DevSearchManager(context);
        }
        return mInstance;
    }

    public DevSearchManager(Context context) {
        init(context);
    }

    private void init(Context context) {
        storage = DeviceStorage.getInstance(context);
        mContext = context;
    }

    /**
     * Entries are added and cleared under lock, and both notification paths iterate the list under
     * lock too.
     */
    public final List<DevSearchListener> listeners = new ArrayList<>();

    /**
     * onSearchFinished fires only from restartSearch's 15 s timer; onListChanged fires after every
     * registerDevice call.
     */
    public interface DevSearchListener {
        void onSearchFinished();

        void onListChanged();
    }

    public void clearListeners() {
        synchronized (lock) {
            listeners.clear();
        }
    }

    public void addListener(DevSearchListener listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }

    /**
     * 是否已有当前设备
     */
    public static boolean hasCurrentDevice() {
        // A box id of -1 is the only value treated as having no current device.
        return currentDev.getBoxId() != -1;
    }

    /**
     * 添加设备到列表
     */
    private void addDevice(DevInfo dev) {
        // The device whose MAC matches the current device goes to index 0; every other device is
        // appended.
        if (hasCurrentDevice()) {
            if (currentDev.getMac().equals(dev.getMac())) {
                devices.add(0, dev);
            } else {
                devices.add(dev);
            }
        } else {
            // With no current device, the MAC from DeviceInfo.getMac(mContext) decides which
            // device goes to the front.
            if (DeviceInfo.getMac(mContext).equals(dev.getMac())) {
                devices.add(0, dev);
            } else {
                devices.add(dev);
            }
        }
    }

    /**
     * Gives a found device the name the user saved for the same MAC, overwriting both changeName
     * and boxName.
     */
    private void applySavedName(DevInfo devInfo) {
        // Loads from storage once and caches the list; a null result is retried on the next call
        // because the field stays null.
        if (savedDevices == null) {
            savedDevices = storage.getDevices();
        }
        if (savedDevices == null) {
            return;
        }
        for (DevInfo saved : savedDevices) {
            String name = saved.getChangeName();
            // Only the first saved entry with this MAC and a non-empty name is used; entries
            // without a name are skipped.
            if (saved.getMac().equals(devInfo.getMac()) && !TextUtils.isEmpty(name)) {
                devInfo.setChangeName(name);
                devInfo.setBoxName(name);
                break;
            }
        }
    }

    /**
     * Broadcasts one framed query to port 5000 from a sender created with 5001;
     * ShiJiaSearchCallback hands the replies to dispatchShijia.
     */
    public void sendShiJiaSearch() {
        byte[] searchData = ByteBuffer.allocate(4).putInt(1).array();
        final UdpSender sender = new UdpSender(5001);
        sender.open();
        sender.setTimeout(LOCAL_PORT);
        sender.setListener(new ShiJiaSearchCallback(this));

        // Eight 4-byte ints give the 32: four header ints, three length prefixes and one trailer
        // int, plus the two class-name strings and the 4-byte body.
        int length = 4 * 8
                + "com.ysten.istouch.client.screenmoving.application.MainApplication".getBytes().length
                + "com.ysten.istouch.server.service.NetworkService".getBytes().length
                + searchData.length;
        ByteBuffer buffer = ByteBuffer.allocate(length);

        // Four header ints: a leading marker constant, 1, 0, and a second marker that also closes
        // the frame.
        buffer.putInt(0xABCDEFFF);
        buffer.putInt(1);
        buffer.putInt(0);
        buffer.putInt(0xFFFEDCBA);

        buffer.putInt("com.ysten.istouch.client.screenmoving.application.MainApplication".getBytes().length);
        buffer.put("com.ysten.istouch.client.screenmoving.application.MainApplication".getBytes());

        buffer.putInt("com.ysten.istouch.server.service.NetworkService".getBytes().length);
        buffer.put("com.ysten.istouch.server.service.NetworkService".getBytes());

        buffer.putInt(searchData.length);
        buffer.put(searchData);

        // The trailer repeats the fourth header value, so the buffer is filled exactly to its
        // allocated length.
        buffer.putInt(0xFFFEDCBA);
        sender.broadcast(buffer.array(), 5000);
    }

    public void sendUpnpSearch() {
        final String ip = "239.255.255.250";
        final int port = 1900;
        byte[] searchData = ("M-SEARCH * HTTP/1.1\r\n" +
                "HOST: " + ip + ":" + port + "\r\n" +
                "MAN: \"ssdp:discover\"\r\n" +
                "ST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n" +
                "MX: 5\r\n" +
                "\r\n").getBytes();
        final UdpSender sender = new UdpSender();
        sender.open();
        sender.setTimeout(LOCAL_PORT);
        sender.setListener(new UpnpSearchCallback(this));
        sender.send(searchData, ip, port);
    }

    /**
     * Broadcasts a fixed text request to port 7001; processAmlogicDev accepts only the exact
     * matching reply text.
     */
    public void sendAmlogicRequest() {
        final int port = 7001;
        byte[] searchData = ("amlogic-client-request-connect").getBytes();
        final UdpSender sender = new UdpSender();
        sender.open();
        sender.setTimeout(LOCAL_PORT);
        sender.setListener(new AmlogicRequestCallback(this));
        sender.broadcast(searchData, port);
    }

    /**
     * Used for box id 8: broadcasts the discover line to port 9101 with 16789 in its text, while
     * sendAnymoteDiscover, used for box id 18, sends 9101 there.
     */
    public void sendAnymoteSearch() {
        final int port = 9101;
        byte[] searchData = ("discover _anymote._tcp 16789\n").getBytes();
        final UdpSender sender = new UdpSender();
        sender.open();
        sender.setTimeout(LOCAL_PORT);
        sender.setListener(new AnymoteSearchCallback(this));
        sender.broadcast(searchData, port);
    }

    /**
     * Builds a 12-byte binary header of two shorts, an int 0 and two shorts, followed by the
     * device model name, the same layout processKonkaDev parses from replies.
     */
    public void sendModelBroadcast() {
        final String ip = "255.255.255.255";
        final int port = 8000;
        // Sized from the character count of Build.MODEL; for an ASCII model such as an 8-character
        // name the buffer is 20 bytes.
        ByteBuffer headerBuffer = ByteBuffer.allocate(12 + Build.MODEL.length());
        headerBuffer.putShort((short) 0x0d);
        headerBuffer.putShort((short) 0x70);
        headerBuffer.putInt(0);
        headerBuffer.putShort((short) 5);
        headerBuffer.putShort((short) 0x100);
        headerBuffer.put(Build.MODEL.getBytes());
        byte[] searchData = headerBuffer.array();

        final UdpSender sender = new UdpSender();
        sender.open();
        sender.setTimeout(LOCAL_PORT);
        sender.setListener(new ModelBroadcastCallback(this));
        sender.send(searchData, ip, port);
        // The same packet goes to the limited broadcast address on ports 8000 and 8066 through one
        // sender and one listener.
        sender.send(searchData, ip, 8066);
    }

    public void sendSkyworthSearch() {
        Log.i(TAG, "searchSkyworth: start");
        JSONObject object = new JSONObject();
        try {
            object.put("cmd", "FINDSP");
            object.put("param", "");
            object.put("type", "search");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final UdpSender udpSender = new UdpSender();
        udpSender.open();
        udpSender.setTimeout(LOCAL_PORT);
        udpSender.setListener(new SkyworthSearchCallback(this));
        // processSkyworthDev only accepts JSON replies, so replies to the text query in the
        // following sends are dropped there.
        udpSender.send(object.toString().getBytes(), "239.253.0.1", 1980);
        udpSender.broadcast(object.toString().getBytes(), 1980);
        udpSender.send("@str:command=SQ;services=AliveService/CommandService/InfoService/SkyInput/SkySensor/;".getBytes(), "239.253.0.1", 1980);
        udpSender.broadcast("@str:command=SQ;services=AliveService/CommandService/InfoService/SkyInput/SkySensor/;".getBytes(), 1980);
        udpSender.send("@str:command=SQ;services=AliveService/CommandService/InfoService/SkyInput/SkySensor/;".getBytes(), "239.253.0.1", 1979);
        Log.i(TAG, "searchSkyworth: end");
    }

    /**
     * Sends the plain text FINDDEVICE to the limited broadcast address on port 16745, using a
     * sender created with localPort 16748.
     */
    public void sendFindDevice() {
        String text = "FINDDEVICE";
        byte[] bytes = text.getBytes();
        String ip = "255.255.255.255";
        int port = 16745;
        int localPort = 16748;

        final UdpSender sender = new UdpSender(localPort);
        sender.open();
        sender.setTimeout(LOCAL_PORT);
        sender.setListener(new FindDeviceCallback(this));
        sender.send(bytes, ip, port);
    }

    /**
     * 按当前搜索的盒子类型重建设备列表，当前连接的设备排在最前
     */
    private void rebuildDeviceList() {
        // Deduplicates by MAC and keeps only entries whose box id equals pendingBoxId; for
        // example, [A id 5, B id 7] with pendingBoxId 7 becomes [B].
        synchronized (lock) {
            Map<String, DevInfo> map = new HashMap<>();
            for (int i = 0; i < devices.size(); i++) {
                DevInfo devInfo = devices.get(i);
                if (devInfo != null && devInfo.getBoxId() == pendingBoxId) {
                    map.put(devInfo.getMac(), devInfo);
                }
            }
            // Uses DeviceSearcher's connection state and current device, not this class's
            // currentDev.
            if (DeviceSearcher.isBoxConnected() && DeviceSearcher.currentDev != null) {
                map.put(DeviceSearcher.currentDev.getMac(), DeviceSearcher.currentDev);
            }

            // If nothing matched, the list is left unchanged: with pendingBoxId 9 and no matching
            // entries, [A, B] stays as it is.
            if (map.size() > 0) {
                devices.clear();
            }

            // Order follows HashMap iteration, except that the entry with
            // DeviceSearcher.currentDev's MAC is moved to index 0.
            for (Map.Entry<String, DevInfo> entry : map.entrySet()) {
                if (DeviceSearcher.currentDev.getMac().equals(entry.getKey())) {
                    devices.add(0, entry.getValue());
                } else {
                    devices.add(entry.getValue());
                }
            }
        }
    }

    /**
     * Empties both the list and the MAC map without taking lock and without notifying listeners.
     */
    public void clearDevices() {
        devices.clear();
        devicesByMac.clear();
    }

    /**
     * Returns the live list that searches keep changing, not a copy.
     */
    public List<DevInfo> getDevices() {
        return devices;
    }

    /**
     * Returns null on an empty list; otherwise index 0, which addDevice and rebuildDeviceList
     * reserve for the current device when it is present.
     */
    public DevInfo getFirstDevice() {
        if (devices.size() > 0) {
            return devices.get(0);
        }
        return null;
    }

    /**
     * Registers with reason 0 and no protocol, the path every probe reply takes through
     * reportDevice.
     */
    public void addFoundDevice(DevInfo dev) {
        registerDevice(dev, 0, null);
    }

    public boolean containsDevice(DevInfo dev) {
        return devices.contains(dev);
    }

    public int getDeviceCount() {
        return devices.size();
    }

    /**
     * Returns null when the index is at or beyond the end of the list.
     */
    public DevInfo getDeviceAt(int index) {
        if (devices.size() > index) {
            return devices.get(index);
        }
        return null;
    }

    /**
     * 开始搜索指定类型的设备
     */
    public void startSearch(BoxInfo box) {
        // Keeps earlier results and schedules no finish callback; a null box does nothing.
        if (box != null) {
            pendingBox = box;
            pendingBoxId = box.getBoxId();
            pendingBoxName = box.getBoxName();
            pendingPort = box.getPort();
            new Thread(new SearchTask(box)).start();
        }
    }

    /**
     * Same as startSearch, but it first empties the list and the MAC map, and 15 s later it
     * reports onSearchFinished to every listener, whether or not anything was found.
     */
    public void restartSearch(BoxInfo box) {
        if (box != null) {
            pendingBox = box;
            pendingBoxId = box.getBoxId();
            pendingBoxName = box.getBoxName();
            pendingPort = box.getPort();
            // Cleared before the new task starts so that old results cannot merge into the fresh
            // search.
            devices.clear();
            devicesByMac.clear();
            new Thread(new SearchTask(box)).start();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 搜索结束后提示UI用户没有找到设备
                    synchronized (lock) {
                        for (DevSearchListener listener : listeners) {
                            listener.onSearchFinished();
                        }
                    }
                }
            }, 1000 * 15);
        }
    }

    /**
     * Runs off the main thread; for each box id it picks exactly one discovery method, and ids
     * outside the listed ones do nothing after the table is loaded.
     */
    class SearchTask implements Runnable {

        public BoxInfo boxInfo;

        public SearchTask(BoxInfo info) {
            this.boxInfo = info;
        }

        @Override
        public void run() {
            if (boxInfo != null) {
                // Loaded first and stored in the shared field, because both the per-IP probes and
                // the later UDP reply handlers look up MACs in it.
                ipMacResolver = new IpMacTableLoader().load(mContext);

                int boxId = boxInfo.getBoxId();
                // Ids 5, 7, 8, 9, 11, 12, 16 and 18 each send one UDP probe; the long list of ids
                // below probes each host from the table instead.
                if (boxId == 5) {
                    //查找创维
                    sendSkyworthSearch();
                } else if (boxId == 7) {
                    //查找康佳
                    sendModelBroadcast();
                } else if (boxId == 8) {
                    sendAnymoteSearch();
                } else if (boxId == 9) {
                    sendUpnpSearch();
                } else if (boxId == 18) {
                    sendAnymoteDiscover();
                } else if (boxId == 11) {
                    sendShiJiaSearch();
                } else if (boxId == 12) {
                    sendAmlogicRequest();
                } else if (boxId == 16) {
                    sendFindDevice();
                } else if (boxId == 1 ||
                        boxId == 2 || boxId == 4
                        || boxId == 6 || boxId == 10
                        || boxId == 13 || boxId == 14
                        || boxId == 100 || boxId == 15
                        || boxId == 17 || boxId == 101) {
                    //逐个探测局域网内的设备
                    ExecutorService service = Executors.newFixedThreadPool(300);
                    // Queues one QueryTask per table entry on up to 300 threads; shutdown then
                    // stops new submissions without waiting, so run returns while probes are still
                    // running.
                    if (ipMacResolver.size() != 0) {
                        for (int i = 0; i < ipMacResolver.size(); i++) {
                            String ip = ipMacResolver.getIp(i);
                            String mac = ipMacResolver.getMac(ip);
                            service.execute(new QueryTask(this, ip, mac));
                        }
                    }

                    //shutdown分两种，shutdown和shutdownNow，前者优雅的，后者暴力的
                    service.shutdown();
                }
            }
        }
    }

    /**
     * Sender is created with 9101 and broadcasts to 9101; AnymoteDiscoverCallback handles the
     * replies.
     */
    private void sendAnymoteDiscover() {
        String request = "discover _anymote._tcp 9101";
        final int port = 9101;
        final UdpSender udpSender = new UdpSender(9101);
        udpSender.open();
        udpSender.setTimeout(LOCAL_PORT);
        udpSender.setListener(new AnymoteDiscoverCallback(this));
        udpSender.broadcast(request.getBytes(), port);
    }

    /**
     * 供搜索回调分发收到的数据
     */
    public static void dispatchSkyworth(DevSearchManager mgr,String ip, int port, byte[] data) {
        // These static entry points let the callback objects, each built with this manager, reach
        // the private process methods.
        mgr.processSkyworthDev(ip, port, data);
    }

    public static void dispatchShijia(DevSearchManager mgr,String ip, int port, byte[] data) {
        mgr.processShiJiaDev(ip, port, data);
    }

    public static void dispatchUpnp(DevSearchManager mgr,String ip, int port, byte[] data) {
        mgr.processUpnpDev(ip, port, data);
    }

    public static void dispatchAmlogic(DevSearchManager mgr,String ip, int port, byte[] data) {
        mgr.processAmlogicDev(ip, port, data);
    }

    public static void dispatchPipe(DevSearchManager mgr,String ip, int port, byte[] data) {
        mgr.processPipeDev(ip, port, data);
    }

    public static void dispatchKonka(DevSearchManager mgr,String ip, int port, byte[] data) {
        mgr.processKonkaDev(ip, port, data);
    }

    /**
     * Receives results from the W and T protocol searchers. Type 1 gets priority 3 and reason 0,
     * type 2 gets priority 4 and reason 1, and other types are dropped; because lower numbers win,
     * a type 1 result replaces a type 2 one for the same MAC.
     */
    @Override
    public void protocolReceive(int type, BoxInfo box, String ip, String mac, ITvProtocol protocol) {
        String boxName = box.getBoxName();
        int boxId = box.getBoxId();
        int port = box.getPort();
        int canPush = box.getCanPush();

        DevInfo dev = new DevInfo();
        dev.setBoxName(boxName);
        dev.setBoxId(boxId);
        dev.setPort(port);
        dev.setCanPush(canPush);
        dev.setMac(mac);
        dev.setIp(ip);

        if (type == 1) {
            dev.setPriority(3);
            registerDevice(dev, 0, protocol);
        } else if (type == 2) {
            dev.setPriority(4);
            registerDevice(dev, 1, protocol);
        }
    }

    /**
     * HEAD probe of port 20000 on the host; the timestamp argument has no placeholder in the
     * format, so the URL ends at cmd=.
     */
    public void queryCmdServer(final BoxInfo box, final String ip, final String mac) {
        String url = String.format("http://%s:20000/?cmd=", ip, System.currentTimeMillis());
        probeHttpHead(url, box, ip, mac);
    }

    /**
     * Reports the box only when the GET returns 200; connect failures and other codes are dropped
     * after printing any IOException.
     */
    public void probeControlServer(final BoxInfo box, final String ip, final String mac) {
        String url = null;
        // The current time in the _ parameter makes each request URL different.
        url = String.format("http://%s:8080/control_op?callback=wechat&op=&_=%s", ip, System.currentTimeMillis());
        HttpURLConnection connection = null;
        try {
            URL domain = new URL(url);
            connection = (HttpURLConnection) domain.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(2000);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

            // Only the connect timeout is set, so reading the response uses the connection's
            // default read timeout.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                reportDevice(box, ip, mac, "");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reports the box with empty args only on HTTP 200; any IOException is printed and ignored,
     * and the connection is always disconnected.
     */
    private void probeHttpHead(String path, final BoxInfo box, final String ip, final String mac) {
        HttpURLConnection connection = null;
        try {
            URL domain = new URL(path);
            connection = (HttpURLConnection) domain.openConnection();
            connection.setRequestMethod("HEAD");
            //连接超时2秒
            connection.setConnectTimeout(2000);

            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");

            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                reportDevice(box, ip, mac, "");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * A zero port or an empty ip skips the probe. The connect, like the reads after it, gives up
     * after 5 s. On port 8899 the device is confirmed by an
     * HTTP GET to /get. On other ports an open connection alone reports it. Unreachable hosts are
     * silently skipped.
     */
    public void probePort(final BoxInfo box, final String ip, final String mac) {
        // Called from the per-host probe path; the socket is created before the port check, so an
        // early return leaves it unconnected.
        Socket client = new Socket();
        final int port = box.getPort();
        if (port == 0 || TextUtils.isEmpty(ip)) {
            return;
        }
        try {
            client.connect(new InetSocketAddress(ip, port), 5000);
            client.setSoTimeout(5000);
            client.setKeepAlive(false);
            // On 8899 the HTTP request is only enqueued and the socket is closed at once, so
            // PortPageCallback decides later whether the device is reported.
            if (port == 8899) {
                //发起http请求
                String url = String.format("http://%s:8899/get", ip);
                ApiClient.createService(HttpApi.class)
                        .getPage(url)
                        .enqueue(new PortPageCallback(this, box, ip, mac));
                client.close();
                return;
            }
            // An accepted TCP connection is enough here; the 1 s sleep afterwards keeps the
            // calling pool thread busy.
            reportDevice(box, ip, mac, "");
            client.close();
            Thread.sleep(1000);
        } catch (IOException e) {
        } catch (InterruptedException e) {
        }
    }

    /**
     * Tries both searchers on the same host with this manager as their receiver, so any match
     * comes back through protocolReceive.
     */
    public void searchProtocol(BoxInfo box, String ip, String mac) {
        searchWithProtocolW(box, ip, mac);
        searchWithProtocolT(box, ip, mac);
    }

    private void searchWithProtocolW(BoxInfo box, String ip, String mac) {
        WProtocolSearcher searcher = new WProtocolSearcher(ip);
        searcher.setOnProtocolReceiver(this);
        searcher.searchProtocol(box, ip, mac);
    }

    private void searchWithProtocolT(BoxInfo box, String ip, String mac) {
        TProtocolSearcher searcher = new TProtocolSearcher(ip);
        searcher.setOnProtocolReceiver(this);
        searcher.searchProtocol(box, ip, mac);
    }

    /**
     * Handles SSDP replies: it needs a Location header, and only fetches the device description
     * when that URL points back at the replying IP.
     */
    private void processUpnpDev(String ip, int port, byte[] data) {
        String response = new String(data).trim();
        if (TextUtils.isEmpty(response)) {
            return;
        }
        if (!response.toLowerCase().contains("location:")) {
            return;
        }
        String[] lines = response.split("\\r\\n");
        String location = null;
        for (String line : lines) {
            if (line != null && line.toLowerCase().contains("location:")) {
                int index = line.indexOf(":");
                location = line.substring(index + 1).trim();
                break;
            }
        }
        // The description request is asynchronous; UpnpLocationCallback receives the sender's IP
        // for whatever it reports.
        if (location != null && location.contains("http") && isLocationOnHost(location, ip)) {
            ApiClient.createService(HttpApi.class)
                    .getDeviceDescription(location)
                    .enqueue(new UpnpLocationCallback(this, ip));
        }
    }

    /**
     * Returns true only for an http or https URL whose host equals ip, ignoring case; an empty ip
     * or a malformed URL gives false.
     */
    private boolean isLocationOnHost(String location, String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        try {
            URL url = new URL(location);
            String protocol = url.getProtocol();
            if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                return false;
            }
            String host = url.getHost();
            // A bracketed IPv6 literal has its brackets removed so that it can equal a bare
            // address string.
            if (host != null && host.startsWith("[") && host.endsWith("]")) {
                host = host.substring(1, host.length() - 1);
            }
            return ip.equalsIgnoreCase(host);
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Expects fields separated by " | "; with at least three fields the third is the control port,
     * so a reply "x | Name | 6466" is reported as box 8 with args {"port":6466}.
     */
    private void processPipeDev(String ip, int port, byte[] data) {
        String response = new String(data).trim();
        String[] array = response.split(" \\| ");
        if (array.length > 2) {
            String boxName = array[1];
            String controlPort = array[2];
            // A non-numeric third field throws NumberFormatException out of this method.
            int cp = Integer.parseInt(controlPort);
            BoxInfo box = BoxInfoFactory.getInstance().getBoxInfo(8);
            JSONObject object = new JSONObject();
            try {
                object.put("port", array[2]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            object.toString();
            object = new JSONObject();
            try {
                object.put("port", cp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only this second object, with the port stored as a number, reaches reportDevice.
            String args = object.toString();
            reportDevice(box, ip, ipMacResolver.getMac(ip), args);
        }
    }

    /**
     * Accepts a reply only if ShiJiaPacket.check passes and the body's first four bytes, read
     * big-endian, equal 0x10000001; it is then reported as box 11.
     */
    private void processShiJiaDev(String ip, int port, byte[] data) {
        ShiJiaPacket tmp = new ShiJiaPacket();
        if (tmp.check(data)) {
            int type = ByteBuffer.wrap(tmp.getBody()).getInt();
            if (type == 0x10000001) {
                BoxInfo box = BoxInfoFactory.getInstance().getBoxInfo(11);
                reportDevice(box, ip, ipMacResolver.getMac(ip), "");
                Log.i(TAG, "onReceive() called with: " +
                        "ip = [" + ip + "]" +
                        ", port = [" + port + "]" +
                        ", data = [" + "Shijia" + "]");
                Log.i(TAG, "onReceive: " + new String(data).trim());
            }
        }
    }

    /**
     * Accepts JSON whose cmd is FINDSP; any reply that is not JSON, or whose param is not itself a
     * JSON object string, throws JSONException and is silently ignored.
     */
    private void processSkyworthDev(String ip, int port, byte[] data) {
        try {
            String response = new String(data).trim();
            Log.d(TAG, "processSkyworthDev: " + response);
            JSONObject object = new JSONObject(response);
            if (!TextUtils.isEmpty(object.optString("cmd")) && object.optString("cmd").equals("FINDSP")) {
                BoxInfo box = BoxInfoFactory.getInstance().getBoxInfo(5);
                String param = object.optString("param");
                // param holds a JSON object encoded as a string, so it is parsed a second time.
                JSONObject paramObj = new JSONObject(param);

                JSONObject args = new JSONObject();
                // opt returns null for a missing key, and putting a null removes that key, so
                // absent fields are simply left out of args.
                args.put("servicesName", paramObj.opt("servicesName"));
                args.put("version", paramObj.opt("version"));

                reportDevice(box, ip, ipMacResolver.getMac(ip), args.toString());
                Log.i(TAG, "onReceive() called with: " +
                        "ip = [" + ip + "]" +
                        ", port = [" + port + "]" +
                        ", data = [" + "Skyworth" + "]");
                Log.i(TAG, "onReceive: " + new String(data).trim());
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Parses the same 12-byte header that sendModelBroadcast writes and reports box 7 only when
     * the fourth short is 0x02FF.
     */
    private void processKonkaDev(String ip, int port, byte[] data) {
        String text = new String(data).trim();
        String end = "";
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // Reads two shorts, an int, and two shorts in big-endian order, so the reply must be at
        // least 12 bytes long.
        short swidth = buffer.getShort();
        short sheight = buffer.getShort();
        int result1 = buffer.getInt();
        int code2 = buffer.getShort();
        int message_type = buffer.getShort();
        end += ", type = [" + message_type + "]\n";

        // The rest after the 12-byte header; a 20-byte reply leaves 8 bytes, which are used only
        // in the log line.
        int info_len = data.length - 12;
        String info = PacketUtils.readString(buffer, info_len).trim();
        if (message_type == 0x02FF) {
            BoxInfo box = BoxInfoFactory.getInstance().getBoxInfo(7);
            reportDevice(box, ip, ipMacResolver.getMac(ip), "");
            Log.i(TAG, "onReceive() called with: " +
                    "ip = [" + ip + "]" +
                    ", port = [" + port + "]" +
                    ", data = [" + "Konka" + "]");
        } else {
            byte[] out = (new String(data) + end).getBytes();
            Log.d(TAG, "processKonkaDev : not konka tv, type = " + message_type + " info = " + info);
        }
        byte[] out = (text + end).getBytes();
    }

    /**
     * Reports box 12 only when the trimmed reply equals the expected text exactly.
     */
    private void processAmlogicDev(String ip, int port, byte[] data) {
        if ("amlogic-client-request-connect-yes?".equals(new String(data).trim())) {
            reportDevice(BoxInfoFactory.getInstance().getBoxInfo(12), ip, ipMacResolver.getMac(ip), "");
        }
    }

    /**
     * 列表中是否已有该ip的设备
     */
    public boolean hasDeviceIp(String ip) {
        // Walks a toArray copy of the list rather than the live list; a null ip always gives
        // false.
        if (ip == null) {
            return false;
        }
        Object[] array = devices.toArray();
        for (Object element : array) {
            DevInfo dev = (DevInfo) element;
            if (ip.equals(dev.getIp())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same snapshot scan as hasDeviceIp, matching on MAC instead.
     */
    public boolean hasDeviceMac(String mac) {
        if (mac == null) {
            return false;
        }
        Object[] array = devices.toArray();
        for (Object element : array) {
            DevInfo dev = (DevInfo) element;
            if (mac.equals(dev.getMac())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the box's name, id, port, push flag and priority into a new DevInfo; a null args
     * leaves the DevInfo's own default.
     */
    private DevInfo buildDevInfo(BoxInfo box, String ip, String mac, String args) {
        String boxName = box.getBoxName();
        int boxId = box.getBoxId();
        int port = box.getPort();
        int canPush = box.getCanPush();
        int priority = box.getPriority();

        DevInfo dev = new DevInfo();
        dev.setBoxName(boxName);
        dev.setBoxId(boxId);
        dev.setPort(port);
        dev.setCanPush(canPush);
        dev.setPriority(priority);
        dev.setMac(mac);
        dev.setIp(ip);
        if (args != null) {
            dev.setArgs(args);
        }

        return dev;
    }

    /**
     * Returns the merged entry for this MAC, or null if it has not been registered since the last
     * clear.
     */
    public DevInfo getDeviceByMac(String mac) {
        return devicesByMac.get(mac);
    }

    /**
     * Shared funnel for every probe and reply handler: it builds the device from the box template
     * and registers it with reason 0.
     */
    public void reportDevice(BoxInfo box, String ip, String mac, String args) {
        DevInfo dev = buildDevInfo(box, ip, mac, args);
        addFoundDevice(dev);
    }

    /**
     * Merges one discovery result into the MAC map and the list, then always rebuilds the list and
     * notifies listeners, even when nothing changed.
     */
    public synchronized void registerDevice(DevInfo dev, int why, ITvProtocol protocol) {
        String mac = dev.getMac();
        String ip = dev.getIp();
        // A device without a MAC cannot be keyed, so it is logged and dropped before any state
        // changes.
        if (TextUtils.isEmpty(mac)) {
            Log.e(TAG, "addDevInfo: this mac is null or \"\"");
            return;
        }
        // Applied before the merge, so a saved name also travels with a higher-priority update
        // copied into an existing entry.
        applySavedName(dev);
        DevInfo device = devicesByMac.get(mac);
        if (device == null) {
            devicesByMac.put(mac, dev);
            Log.d(TAG, "搜索到设备1 called with: " +
                    "ip = [" + ip + "]" +
                    ", boxName = [" + dev.getBoxName() + "]" +
                    "port = [" + dev.getPort() + "]" +
                    ", mac = ['" + dev.getMac() + "']" +
                    ", data = [" + "conn" + "]");
            // For box id 101 the protocol is stored under its reason key, 0 or 1, so one device
            // can hold both protocols.
            if (dev.getBoxId() == 101) {
                if (protocol != null) {
                    dev.getProtocolTypes().put(why, protocol);
                }
            }
            addDevice(dev);
            // Only a current device marked -100 is replaced, and only by a result with a positive
            // box id; ConnectionManager then gets the new IP and id.
            if (dev.getMac().equals(currentDev.getMac()) && currentDev.getBoxId() == -100 && dev.getBoxId() > 0) {
                currentDev = dev;
                ConnectionManager.getInstance().updateDevice(dev.getIp(), dev.getBoxId());
            }
        } else {
            // Box id 101 results only add their protocol to the existing entry and never overwrite
            // its other fields.
            if (dev.getBoxId() == 101) {
                if (protocol != null) {
                    device.getProtocolTypes().put(why, protocol);
                }
            } else {
                // All fields are copied into the existing object; for example, an entry with
                // priority 4 is replaced by a result with priority 3, but not by one with an equal
                // or higher number.
                if (isHigherPriority(dev, device)) {
                    device.setBoxId(dev.getBoxId());
                    device.setBoxName(dev.getBoxName());
                    device.setPort(dev.getPort());
                    device.setCanPush(dev.getCanPush());
                    device.setPriority(dev.getPriority());
                    device.setMac(dev.getMac());
                    device.setIp(dev.getIp());
                    device.setArgs(dev.getArgs());
                    device.setChangeName(dev.getChangeName());
                    device.setProtocolTypes(dev.getProtocolTypes());
                    // If the updated entry is the current device, currentDev points at it and
                    // ConnectionManager is updated.
                    if (device.getMac().equals(currentDev.getMac())) {
                        currentDev = device;
                        ConnectionManager.getInstance().updateDevice(device.getIp(), device.getBoxId());
                    }
                    Log.d(TAG, "搜索到设备2 called with: " +
                            "ip = [" + ip + "]" +
                            ", port = [" + dev.getPort() + "]" +
                            ", mac = ['" + dev.getMac() + "']" +
                            ", data = [" + "conn" + "]");
                }
            }
        }
        // Runs after every registration so the list keeps matching pendingBoxId and the current
        // device stays first.
        rebuildDeviceList();
        // Listeners run on the main looper while holding lock, which addListener and
        // clearListeners take too.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    for (DevSearchListener listener : listeners) {
                        listener.onListChanged();
                    }
                }
            }
        });
    }

    /**
     * A lower priority number wins, and ties return false, so the entry seen first stays.
     */
    private boolean isHigherPriority(DevInfo newDev, DevInfo oldDev) {
        return newDev.getPriority() < oldDev.getPriority();
    }
}
