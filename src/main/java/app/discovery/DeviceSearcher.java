/*
 * Finds devices on the local Wi-Fi network from three sources and merges every hit into one shared
 * device list. UDP broadcast and multicast replies go through onPacketReceived to a set of format
 * parsers. Per-host TCP and HTTP probes are fanned out by SearchRunnable over the ip-to-mac table.
 * Protocol searchers report back through protocolReceive. All of these build a DevInfo and funnel
 * it into addDevInfo, which dedupes by IP, applies saved renames and resource names, and posts
 * notifications to the main thread. startSearch must run first: it resets the lists and loads
 * stored devices, and the collections and currentDev are static, so every instance shares them.
 */
package app.discovery;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import android.support.annotation.NonNull;

import app.adb.TProtocolSearcher;
import app.adb.WProtocolSearcher;
import app.common.AppContext;
import app.common.DeviceConfig;
import app.common.DeviceInfo;
import app.common.report.Reporter;
import app.common.storage.DeviceStorage;
import app.net.discovery.UdpReceiveThread;
import app.network.ApiClient;
import app.network.api.HttpApi;
import app.search.PacketUtils;
import app.tv.adb.ConnectionManager;
import app.tv.adb.R;
import app.udp.UdpSender;
import app.util.NetworkChecker;

import com.braderio.m9ikandian.base.entity.BoxInfo;
import com.braderio.m9ikandian.base.entity.DevInfo;
import com.braderio.m9ikandian.base.entity.DeviceRes;
import com.braderio.m9ikandian.base.entity.ITvProtocol;
import com.braderio.m9ikandian.model.connect.packet.ShiJiaPacket;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSearcher implements UdpSender.PacketListener, ITvProtocol.OnProtocolReceiver {

    /**
     * Same value as the 7000 passed to setTimeout by each UdpSender created in this class.
     */
    public static final int RECEIVE_TIMEOUT = 7000;

    public static final String TAG = "SearchDeviceManagerAll";

    /**
     * Resource entries matched by box id string in addDevInfo to fill the image and name when
     * UdpReceiveThread has no entry for the IP.
     */
    public static List<DeviceRes> deviceResList = new ArrayList<>();
    /**
     * IP index kept in step with devices; addDevInfo holds this map's monitor while it checks and
     * inserts, which makes the IP the dedupe key.
     */
    public static Map<String, DevInfo> devInfoByIp = new HashMap<>();

    /**
     * Ordered result list; insertDevice puts the entry whose MAC matches currentDev (or
     * DeviceInfo.getMac when no box is connected) at index 0 and appends the rest.
     */
    public static final List<DevInfo> devices = new ArrayList<>();

    /**
     * Box id -1 means no box is connected (see isBoxConnected); addDevInfo can swap this reference
     * for a newly found entry with the same MAC.
     */
    public static DevInfo currentDev = new DevInfo();

    /**
     * Source of saved devices; tempDev holds its snapshot for applyChangeName, which reloads it
     * lazily when null.
     */
    public DeviceStorage deviceDb;
    public List<DevInfo> tempDev;

    public final String cacheFileName = "processKonkaDev.txt";

    public Context mContext;
    /**
     * Loaded by SearchRunnable or loadHostsAndStart before the broadcast thread starts, so the
     * packet parsers can look up a MAC by reply IP.
     */
    public IpMacResolver hostTable;
    public BoxInfo lastBox;
    /**
     * Guarded by lock; getListeners hands out this same list, so outside iteration should
     * synchronize on getLock as well.
     */
    public final List<SearchListener> listeners = new ArrayList();
    /**
     * Created by the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    public static DeviceSearcher mInstance;

    public final Object lock = new Object();
    /**
     * Bound to the main looper so the timeout task and notifier runnables run on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public Reporter reporter;

    public interface SearchListener {

        void onListenerChanged(SearchListener searchListener);

        void onSearchFinished2();
    }

    /**
     * Returns a fresh searcher that is not stored in mInstance, yet it still reads and writes the
     * same static device collections.
     */
    public static DeviceSearcher newInstance(Context context) {
        return new DeviceSearcher(context);
    }

    public static DeviceSearcher getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DeviceSearcher(context);
        }
        return mInstance;
    }

    public static List<DevInfo> getDevices() {
        return devices;
    }

    public static boolean isBoxConnected() {
        // Compares against the -1 sentinel only; any other box id, including -100, counts as
        // connected.
        return currentDev.getBoxId() != -1;
    }

    public DeviceSearcher(Context context) {
        // All setup is in init; no search starts until startSearch is called.
        init(context);
    }

    private void init(Context context) {
        // 缓存
        deviceDb = DeviceStorage.getInstance(context);
        mContext = context;

        reporter = new Reporter();
    }

    /**
     * 清空设备
     */
    public void resetDevices() {
        // Empties both indexes, then puts back currentDev when it has an IP, so the connected
        // device stays listed across searches and lands at index 0 of the emptied list.
        devices.clear();
        devInfoByIp.clear();
        if (!TextUtils.isEmpty(currentDev.getIp())) {
            devices.add(currentDev);
            devInfoByIp.put(currentDev.getIp(), currentDev);
        }
    }

    public DevInfo getFirstDevice() {
        if (devices.size() > 0) {
            // Index 0 is the device insertDevice promoted, when one was found.
            return devices.get(0);
        }
        return null;
    }

    public int getDeviceCount() {
        return devices.size();
    }

    public DevInfo getDevice(int index) {
        // An index at or past the size gives null; a negative index still reaches get and throws
        // IndexOutOfBoundsException.
        if (devices.size() > index) {
            return devices.get(index);
        }
        return null;
    }

    public DevInfo getDeviceByIp(String ip) {
        return devInfoByIp.get(ip);
    }

    public void addListener(SearchListener searchListener) {
        synchronized (this.lock) {
            this.listeners.add(searchListener);
        }
    }

    public void removeListener(SearchListener searchListener) {
        synchronized (this.lock) {
            this.listeners.remove(searchListener);
        }
    }

    public void clearListeners() {
        synchronized (this.lock) {
            this.listeners.clear();
        }
    }

    public void startSearch() {
        // Off Wi-Fi it returns before resetDevices, so the previous results stay in place.
        if (!NetworkChecker.isWifi(mContext)) {
            return;
        }
        // The reset comes before the box-count check, so even the early return below leaves only
        // currentDev in the list.
        resetDevices();
        // With no box definitions there is nothing to probe for on any host.
        if (BoxInfoFactory.getInstance().getCount() == 0) {
            Log.e("SearchDeviceManagerAll", "boxInfo == null");
            return;
        }
        // Fresh snapshot of stored devices so renames saved since the last search apply to this
        // run.
        tempDev = deviceDb.getDevices();
        // When currentDev has an IP, resetDevices already mapped it, so this call lands in the
        // duplicate branch of addDevInfo and mostly posts a list notification; without an IP it is
        // inserted as new.
        if (currentDev.getBoxId() == 101 && currentDev.getProtocolTypes().size() > 0) {
            addDevice(currentDev);
        }
        // The host scan runs on its own thread because loading the table and the probes block;
        // SearchTimeoutTask is then posted to fire on the main thread 15000 ms later, whatever the
        // scan's state.
        new Thread(new SearchRunnable()).start();
        // 15 秒后搜索结束
        mHandler.postDelayed(new SearchTimeoutTask(this), 15000);
    }

    /**
     * 获取当前局域网所有设备
     */
    class SearchRunnable implements Runnable {

        /**
         * Loads the host table, starts the broadcasts, then submits one ProbeTask per host and box
         * definition to the shared executor; for example 20 hosts and 6 box definitions give 120
         * tasks.
         */
        @Override
        public void run() {
            // 获取ip->mac表
            hostTable = new IpMacTableLoader().load(mContext);
            // 发送广播
            startSearchThread();
            // An empty table skips probing, but the broadcasts were already started and their
            // replies are still handled.
            if (hostTable.size() == 0) return;
            for (int i = 0; i < hostTable.size(); i++) {
                final String ip = hostTable.getIp(i);
                // The MAC comes from the same table by IP, so ip and mac always belong to one row.
                final String mac = hostTable.getMac(ip);
                for (int j = 0; j < BoxInfoFactory.getInstance().getCount(); j++) {
                    AppContext.getInstance().execute(new ProbeTask(this, j, ip, mac));
                }
            }
        }
    }

    private void startSearchThread() {
        // 发送广播
        new Thread(new BroadcastTask(this)).start();
    }

    private void searchProtocol(BoxInfo boxInfo, String ip, String mac) {
        //搜索w系统  主动搜索w的包
        searchWProtocol(boxInfo, ip, mac);
        //搜索T系统  主动搜索 t的包
        searchTProtocol(boxInfo, ip, mac);
    }

    public void searchTProtocol(BoxInfo boxInfo, final String ip, final String mac) {
        // A new searcher per call, bound to the host IP, with this instance as its callback.
        TProtocolSearcher tProtocolSearcher = new TProtocolSearcher(ip);
        tProtocolSearcher.setOnProtocolReceiver(this);
        tProtocolSearcher.searchProtocol(boxInfo, ip, mac);
    }


    private void searchWProtocol(BoxInfo boxInfo, final String ip, final String mac) {
        WProtocolSearcher wProtocolSearcher = new WProtocolSearcher(ip);
        wProtocolSearcher.setOnProtocolReceiver(this);
        wProtocolSearcher.searchProtocol(boxInfo, ip, mac);
    }

    /**
     * Copies the box definition fields but sets priority by protocol type: type 1 gets priority 3
     * and is stored under key 0, type 2 gets priority 4 under key 1, and any other type is
     * dropped. Because lower numbers win in isHigherPriority, a type 1 hit can replace a type 2
     * entry at the same IP when the box id is not 101.
     */
    @Override
    public void protocolReceive(int protocolType, BoxInfo boxInfo, final String ip, final String mac, ITvProtocol protocol) {
        String boxName = boxInfo.getBoxName();
        int boxId = boxInfo.getBoxId();
        int port = boxInfo.getPort();
        int canPush = boxInfo.getCanPush();
        DevInfo devInfo = new DevInfo();
        devInfo.setBoxName(boxName);
        devInfo.setBoxId(boxId);
        devInfo.setPort(port);
        devInfo.setCanPush(canPush);
        devInfo.setMac(mac);
        devInfo.setIp(ip);
        switch (protocolType) {
            case 1:
                devInfo.setPriority(3);
                addDevInfo(devInfo, 0, protocol);
                break;
            case 2:
                devInfo.setPriority(4);
                addDevInfo(devInfo, 1, protocol);
                break;
            default:
                break;
        }
    }

    //搜索tcp端口
    private void probeSocket(final BoxInfo boxInfo, final String ip, final String mac) {
        // A TCP connect to the box port within 3000 ms counts as a hit, except port 8899, where
        // the outcome is left to RouterInfoCallback after an HTTP GET of /get. Refused or
        // timed-out connects end in the swallowed IOException and add nothing.
        Socket socket = new Socket();
        int port = boxInfo.getPort();
        // Port 0 means the box definition has no TCP port to try.
        if (port == 0 || TextUtils.isEmpty(ip)) return;
        try {
            socket.connect(new InetSocketAddress(ip, port), 3000);
            socket.setSoTimeout(3000);
            socket.setKeepAlive(false);
            // For this port an open socket alone is not enough; the asynchronous reply decides,
            // and the socket is closed at once.
            if (port == 8899) {
                ApiClient.createService(HttpApi.class)
                        .getInfo(String.format("http://%s:8899/get", ip))
                        .enqueue(new RouterInfoCallback(this, boxInfo, ip, mac));
                socket.close();
                return;
            }
            //加入设备列表中
            addDeviceFromBox(boxInfo, ip, mac, "");
            Log.i(TAG, "Socket搜索到设备 onReceive() called with: ip = [" + ip + "], port = [" + port + "], data = [" + "conn" + "]");
            socket.close();
            // Holds the executor thread for a second after each hit.
            Thread.sleep(1000);
        } catch (IOException e) {
        } catch (InterruptedException ignored) {
        }
    }

    private void probeHttp20000(final BoxInfo boxInfo, String ip, String mac) {
        String url = String.format("http://%s:20000/?cmd=", ip);
        probeUrlHead(url, boxInfo, ip, mac);
    }

    /**
     * Only an exact 200 adds the device, unlike probeHttp8080 which accepts any 2xx or 3xx.
     * Connect failures are printed and ignored, and the connection is always released in finally.
     */
    private void probeUrlHead(String url, final BoxInfo boxInfo, String ip, String mac) {
        HttpURLConnection httpURLConnection = null;
        try {
            URL probeUrl = new URL(url);
            httpURLConnection = (HttpURLConnection) probeUrl.openConnection();
            httpURLConnection.setRequestMethod("HEAD");
            httpURLConnection.setConnectTimeout(2000);
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            if (httpURLConnection.getResponseCode() == 200) {
                addDeviceFromBox(boxInfo, ip, mac, "");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }

    /**
     * The current time in the query makes every probe URL distinct; a response code from 200 to
     * 399, such as 302, counts as a hit.
     */
    private void probeHttp8080(final BoxInfo boxInfo, String ip, String mac) {
        HttpURLConnection httpURLConnection = null;
        try {
            URL probeUrl = new URL(String.format("http://%s:8080/connect?callback=wechat&_=%s", ip, System.currentTimeMillis()));
            httpURLConnection = (HttpURLConnection) probeUrl.openConnection();
            httpURLConnection.setRequestMethod("HEAD");
            httpURLConnection.setConnectTimeout(2000);
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode >= 200 && responseCode < 400) {
                addDeviceFromBox(boxInfo, ip, mac, "");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }



    /**
     * Every UDP sender here that uses this instance as listener delivers its replies to this
     * method.
     */
    @Override
    public void onPacketReceived(String ip, int port, byte[] data) {
        dispatchPacket(ip, port, data);
    }

    /**
     * 处理所有设备协议
     */
    private void dispatchPacket(String ip, int port, byte[] data) {
        // Each packet is offered to all six parsers in turn; each one checks its own format and
        // returns quietly on a mismatch, so one packet could register under more than one box
        // definition.
        processKonkaPacket(ip, port, data);
        processSkyworthPacket(ip, port, data);
        processShijiaPacket(ip, port, data);
        processPortPacket(ip, port, data);
        processAmlogicReply(ip, port, data);
        processLocationPacket(ip, port, data);
    }

    private void processLocationPacket(final String ip, int port, byte[] data) {
        //处理Location协议
        String recData = new String(data).trim();
        if (TextUtils.isEmpty(recData)) return;
        String locaion = "location:";
        if (!recData.toLowerCase().contains(locaion)) return;

        String[] split = recData.split("\\r\\n");
        String locationValue = null;
        for (String str : split) {
            if (str != null && str.toLowerCase().contains(locaion)) {
                locationValue = str.substring(str.indexOf(":") + 1).trim();
                break;
            }
        }

        // The value must contain "http" before it is fetched; LocationCallback handles the
        // description response.
        if (locationValue == null || !locationValue.contains("http")) {
            return;
        }
        ApiClient.createService(HttpApi.class)
                .getDescription(locationValue)
                .enqueue(new LocationCallback(this, ip));
    }


    private void processAmlogicReply(String ip, int port, byte[] data) {
        String reply = new String(data).trim();
        // Only an exact trimmed match of this reply text counts; it registers box definition 12
        // with the MAC taken from hostTable.
        if ("amlogic-client-request-connect-yes?".equals(reply)) {
            BoxInfo boxInfo = BoxInfoFactory.getInstance().getBoxInfo(12);
            addDeviceFromBox(boxInfo, ip, this.hostTable.getMac(ip), "");
        }
    }

    private void processPortPacket(String ip, int port, byte[] data) {
        String str = new String(data).trim();
        // Splits on " | " and needs at least three fields: for "x | Hall | 9000" the name is
        // "Hall" and the port 9000.
        String[] split = str.split(" \\| ");
        // 需要至少三段: 名称在第二段, 端口在第三段
        if (split.length > 2) {
            String devName = split[1];
            String portStr = split[2];
            int announcedPort;
            try {
                announcedPort = Integer.parseInt(portStr);
            } catch (NumberFormatException e) {
                // A port field that is not an integer drops the packet.
                return;
            }
            BoxInfo boxInfo = BoxInfoFactory.getInstance().getBoxInfo(8);
            JSONObject extra = new JSONObject();
            try {
                extra.put("port", portStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String recData = extra.toString();

            extra = new JSONObject();
            try {
                // The args carry the port as a JSON number, for example {"port":9000}, and the
                // device is registered under box definition 8.
                extra.put("port", announcedPort);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            recData = extra.toString();
            addDeviceFromBox(boxInfo, ip, hostTable.getMac(ip), recData);
        }
    }

    private void processShijiaPacket(String ip, int port, byte[] data) {
        ShiJiaPacket packet = new ShiJiaPacket();
        // Only data that ShiJiaPacket.check accepts reaches the body test.
        if (packet.check(data)) {
            ByteBuffer wrap = ByteBuffer.wrap(packet.getBody());
            // The remaining() check prevents a BufferUnderflowException on bodies shorter than 4
            // bytes; getInt reads big-endian, the ByteBuffer default, and must equal 0x10000001 to
            // register box definition 11.
            if (wrap.remaining() >= 4 && 0x10000001 == wrap.getInt()) {
                //判断是视家设备
                addDeviceFromBox(BoxInfoFactory.getInstance().getBoxInfo(11), ip, hostTable.getMac(ip), "");
                Log.i(TAG, "onReceive() called with: ip = [" + ip + "], port = [" + port + "], data = [" + "Shijia" + "]");
                String recData = new String(data).trim();
                Log.i(TAG, "onReceive: " + recData);
            }
        }
    }

    private void processSkyworthPacket(String ip, int port, byte[] data) {
        String recData = new String(data).trim();
        Log.d(TAG, "processSkyworthDev: " + recData);
        JSONObject mainJsonObject = null;
        try {
            // Most packets are not JSON, so the constructor throws and the empty catch below drops
            // them.
            mainJsonObject = new JSONObject(recData);
            // All three reply shapes register box definition 5 with args {servicesName, version};
            // fields missing from the reply are omitted, since org.json's put with a null value
            // removes the key.
            if (!TextUtils.isEmpty(mainJsonObject.optString("cmd")) && mainJsonObject.optString("cmd").equals("FINDSP")) {
                BoxInfo boxInfo = BoxInfoFactory.getInstance().getBoxInfo(5);
                String param = mainJsonObject.optString("param");
                // In this shape param must itself be a JSON object string; if it is not, the
                // JSONException ends the handling of the packet with no device added.
                JSONObject jsonObject = new JSONObject(param);
                JSONObject extra = new JSONObject();
                extra.put("servicesName", jsonObject.opt("servicesName"));
                extra.put("version", jsonObject.opt("version"));
                addDeviceFromBox(boxInfo, ip, hostTable.getMac(ip), extra.toString());
                Log.i(TAG, "onReceive() called with: ip = [" + ip + "], port = [" + port + "], data = [" + "Skyworth" + "]");
                recData = new String(data).trim();
                Log.i(TAG, "onReceive: " + recData);
            } else if (!TextUtils.isEmpty(mainJsonObject.optString("command")) && mainJsonObject.optString("command").equals("BROADCAST")) {
                BoxInfo boxInfo = BoxInfoFactory.getInstance().getBoxInfo(5);
                JSONObject extra = new JSONObject();
                extra.put("servicesName", mainJsonObject.opt("spname"));
                extra.put("version", mainJsonObject.opt("spversion"));
                addDeviceFromBox(boxInfo, ip, hostTable.getMac(ip), extra.toString());
                Log.i(TAG, "onReceive() called with: ip = [" + ip + "], port = [" + port + "], data = [" + "Skyworth" + "]");
                recData = new String(data).trim();
                Log.i(TAG, "onReceive: " + recData);
            } else if (!TextUtils.isEmpty(mainJsonObject.optString("command")) && mainJsonObject.optString("command").equals("SF")) {
                BoxInfo boxInfo = BoxInfoFactory.getInstance().getBoxInfo(5);
                JSONObject extra = new JSONObject();
                extra.put("servicesName", mainJsonObject.opt("name"));
                extra.put("version", mainJsonObject.opt("version"));
                Object sfName = mainJsonObject.opt("name");
                // sfVersion holds the name field, not the version.
                String sfVersion = sfName instanceof String ? (String) sfName : null;
                if (sfVersion != null) {
                    String[] sfArray = sfVersion.split("\\|");
                    if (sfVersion.contains("Android") || sfArray.length != 3) {
                        extra.put("servicesName", "default|default|" + ip);
                    }
                }
                addDeviceFromBox(boxInfo, ip, hostTable.getMac(ip), extra.toString());
                Log.i(TAG, "onReceive() called with: ip = [" + ip + "], port = [" + port + "], data = [" + "Skyworth" + "]");
                recData = new String(data).trim();
                Log.i(TAG, "onReceive: " + recData);
            }
        } catch (JSONException ignored) {
        }
    }


    private void processKonkaPacket(String ip, int port, byte[] data) {
        // The header read below is 2+2+4+2+2 = 12 bytes, so shorter packets are skipped before any
        // ByteBuffer read can underflow.
        if (data == null || data.length < 12) return;
        String info = new String(data).trim();
        ByteBuffer buffer = ByteBuffer.wrap(data);
        buffer.getShort();
        buffer.getShort();
        buffer.getInt();
        buffer.getShort();
        // The type is the big-endian short at byte offset 10, the same slot sendSearchPacket fills
        // with 256.
        short type = buffer.getShort();
        String log = ", type = [" + type + "]\n";
        // The bytes after the 12-byte header are read as text and used only in the log line.
        String payload = PacketUtils.readString(buffer, data.length - 12).trim();
        // Only type 0x02ff registers box definition 7; any other type is logged and ignored.
        if (type == (short) 0x02ff) {
            //康佳
            BoxInfo boxInfo = BoxInfoFactory.getInstance().getBoxInfo(7);
            addDeviceFromBox(boxInfo, ip, hostTable.getMac(ip), "");
            Log.i(TAG, "onReceive() called with: ip = [" + ip + "], port = [" + port + "], data = [" + "Konka" + "]");
        } else {
            (new String(data) + log).getBytes();
            Log.d(TAG, "processKonkaDev : not konka tv" + ", type = " + type + " info = " + payload);
        }
        (info + log).getBytes();
    }

    /**
     * Name, id, port, canPush and priority come from the box definition, and the address from the
     * caller; args are set only for a non-null recData, so the callers that pass "" store an empty
     * args string.
     */
    private DevInfo buildDevInfo(BoxInfo boxInfo, String ip, String mac, String recData) {
        String boxName = boxInfo.getBoxName();
        int boxId = boxInfo.getBoxId();
        int port = boxInfo.getPort();
        int canPush = boxInfo.getCanPush();
        int priority = boxInfo.getPriority();
        DevInfo devInfo = new DevInfo();
        devInfo.setBoxName(boxName);
        devInfo.setBoxId(boxId);
        devInfo.setPort(port);
        devInfo.setCanPush(canPush);
        devInfo.setPriority(priority);
        devInfo.setMac(mac);
        devInfo.setIp(ip);
        if (recData != null) {
            devInfo.setArgs(recData);
        }
        return devInfo;
    }

    public boolean containsDevice(DevInfo devInfo) {
        // Relies on DevInfo's equals, unlike the IP and MAC lookups below, which compare fields.
        return devices.contains(devInfo);
    }

    public static boolean containsIp(String ip) {
        if (ip == null) return false;
        // Loops over a toArray() copy, so an add from a probe thread during the loop cannot throw
        // ConcurrentModificationException.
        for (Object obj : devices.toArray()) {
            if (ip.equals(((DevInfo) obj).getIp())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same copy-then-scan approach as containsIp; the first entry in list order with an equal MAC
     * decides.
     */
    public boolean containsMac(@NonNull String mac) {
        for (Object obj : devices.toArray()) {
            if (mac.equals(((DevInfo) obj).getMac())) {
                return true;
            }
        }
        return false;
    }

    public DevInfo findByMac(@NonNull String mac) {
        // Returns the first match in list order, so after insertDevice a promoted entry at index 0
        // is found first.
        for (Object obj : devices.toArray()) {
            DevInfo devInfo = (DevInfo) obj;
            if (mac.equals(devInfo.getMac())) {
                return devInfo;
            }
        }
        return null;
    }

    public static void sendSsdpWithListenerStatic(DeviceSearcher deviceSearcher) {
        deviceSearcher.sendSsdpWithListener();
    }

    public void stopSearch() {

    }

    private void sendFindDevice() {
        // Constructed with 16748 and broadcasts "FINDDEVICE" to port 16745; replies go to
        // FindDeviceListener, not to dispatchPacket.
        UdpSender udp = new UdpSender(16748);
        udp.open();
        udp.setTimeout(7000);
        udp.setListener(new FindDeviceListener(this));
        udp.send("FINDDEVICE".getBytes(), "255.255.255.255", 16745);
    }

    /**
     * 发送搜索广播包
     * 目标ip255.255.255.255;port:8000/8066
     */
    private void sendSearchPacket() {
        // 12 header bytes plus the 6 bytes of "Search" make 18. The header layout (short, short,
        // int, short, short) is the one processKonkaPacket reads back.
        ByteBuffer packet = ByteBuffer.allocate(18);
        // uint16_t length,uint16_t command,u16 value,u16 length of data,data
        packet.putShort((short) 13);
        packet.putShort((short) 112);
        packet.putInt(0);
        packet.putShort((short) 5);
        packet.putShort((short) 256);
        packet.put("Search".getBytes());
        UdpSender udp = new UdpSender();
        udp.open();
        udp.setTimeout(7000);
        // With this instance as listener, replies to both ports go through dispatchPacket.
        udp.setListener(this);
        udp.send(packet.array(), "255.255.255.255", 8000);
        udp.send(packet.array(), "255.255.255.255", 8066);
    }

    private void searchSkyworth() {
        Log.i(TAG, "searchSkyworth: start");
        // The FINDSP branch of processSkyworthPacket expects param in replies to hold a JSON
        // object string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", "FINDSP");
            jsonObject.put("param", "");
            jsonObject.put("type", "search");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UdpSender udp = new UdpSender();
        udp.open();
        udp.setTimeout(7000);
        udp.setListener(this);
        udp.send(jsonObject.toString().getBytes(), "239.253.0.1", 1980);
        udp.broadcast(jsonObject.toString().getBytes(), 1980);
        udp.send("@str:command=SQ;services=AliveService/CommandService/InfoService/SkyInput/SkySensor/;".getBytes(), "239.253.0.1", 1980);
        udp.broadcast("@str:command=SQ;services=AliveService/CommandService/InfoService/SkyInput/SkySensor/;".getBytes(), 1980);
        udp.send("@str:command=SQ;services=AliveService/CommandService/InfoService/SkyInput/SkySensor/;".getBytes(), "239.253.0.1", 1979);


        Log.i(TAG, "searchSkyworth: end");
    }

    private void sendSsdpSearch() {
        // A standard SSDP M-SEARCH for UPnP MediaRenderer devices; MX 5 lets a device wait up to 5
        // seconds before replying, within the 7000 timeout, and replies carrying LOCATION are
        // handled by processLocationPacket.
        byte[] ssdpPacket = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nST: urn:schemas-upnp-org:device:MediaRenderer:1\r\nMX: 5\r\n\r\n".getBytes();
        UdpSender udp = new UdpSender();
        udp.open();
        udp.setTimeout(7000);
        udp.setListener(this);
        udp.send(ssdpPacket, "239.255.255.250", 1900);
    }

    private void sendSsdpWithListener() {
        // Same request as sendSsdpSearch, but replies go to SsdpListener instead of
        // dispatchPacket.
        byte[] ssdpPacket = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nST: urn:schemas-upnp-org:device:MediaRenderer:1\r\nMX: 5\r\n\r\n".getBytes();
        UdpSender udp = new UdpSender();
        udp.open();
        udp.setTimeout(7000);
        udp.setListener(new SsdpListener(this));
        udp.send(ssdpPacket, "239.255.255.250", 1900);
    }

    private void sendYstenSearch() {
        ByteBuffer netbuf = ByteBuffer.allocate(4);
        netbuf.putInt(1);
        final UdpSender udpSender = new UdpSender(5001);
        udpSender.open();
        udpSender.setTimeout(7000);
        udpSender.setListener(this);
        // Size is client name length + 32 + server name length + 4: the 32 bytes are eight ints
        // (four markers, two name lengths, the netbuf length and the closing marker), and 4 is
        // netbuf's single int.
        ByteBuffer packet = ByteBuffer.allocate(
                "com.ysten.istouch.client.screenmoving.application.MainApplication".getBytes().length + 32
                        + "com.ysten.istouch.server.service.NetworkService".getBytes().length + netbuf.array().length);
        packet.putInt(0xABCDEFFF);
        packet.putInt(0x00000001);
        packet.putInt(0x00000000);
        packet.putInt(0xFFFEDCBA);
        //client_package_size
        packet.putInt("com.ysten.istouch.client.screenmoving.application.MainApplication".getBytes().length);
        packet.put("com.ysten.istouch.client.screenmoving.application.MainApplication".getBytes());
        //server_package_size
        packet.putInt("com.ysten.istouch.server.service.NetworkService".getBytes().length);
        packet.put("com.ysten.istouch.server.service.NetworkService".getBytes());
        packet.putInt(netbuf.array().length);
        packet.put(netbuf.array());
        packet.putInt(0xFFFEDCBA);
        // Sent from the sender constructed with 5001 to broadcast port 5000; replies go through
        // dispatchPacket.
        udpSender.broadcast(packet.array(), 5000);
    }

    /**
     * 加入设备缓存列表中
     */
    public void addDeviceFromBox(BoxInfo boxInfo, String ip, String mac, String recData) {

        // The single entry point for the parsers and probes; recData becomes the device's args.
        DevInfo mDevInfo = buildDevInfo(boxInfo, ip, mac, recData);
        addDevice(mDevInfo);
    }

    /**
     * Rejects entries without a MAC, names them from resources, applies a saved rename, then
     * inserts new IPs or merges duplicates under the devInfoByIp lock. A DeviceListNotifier is
     * posted after every call that passes the MAC check, duplicates included.
     */
    public void addDevInfo(DevInfo devInfo, int protocolType, ITvProtocol protocol) {

        String mac = devInfo.getMac();
        String ip = devInfo.getIp();
        // Hosts missing from hostTable have no MAC, so replies from them are dropped here.
        if (TextUtils.isEmpty(mac)) {
            Log.e(TAG, "addDevInfo: this mac is null or \"\"");
            return;
        }
        // UdpReceiveThread's per-IP resource wins; deviceResList is searched only when there is
        // none and the entry has no tags.
        if (UdpReceiveThread.deviceResMap.get(ip) != null) {
            devInfo.setImgUrl(UdpReceiveThread.deviceResMap.get(ip).getImg());
            devInfo.setBoxName(UdpReceiveThread.deviceResMap.get(ip).getName());
            devInfo.setResId(UdpReceiveThread.deviceResMap.get(ip).getId());
        } else if (devInfo.getTags() == null) {
            int boxId = devInfo.getBoxId();
            // Box id -100 gets the generic string instead of a resource lookup.
            if (boxId != -100) {
                for (DeviceRes deviceRes : deviceResList) {
                    if (("" + boxId).equals(deviceRes.getBoxId())) {
                        devInfo.setImgUrl(deviceRes.getImg());
                        devInfo.setBoxName(deviceRes.getName());
                        break;
                    }
                }
            } else {
                //设备为其他型号
                devInfo.setBoxName(AppContext.mContext.getString(R.string.other_tv_or_box));
            }
        }
        //on add boxName changeName
        applyChangeName(devInfo);
        // applyChangeName has already run, so a saved rename overrides resource naming; the lock
        // makes the lookup and the insert one step against other probe threads.
        synchronized (devInfoByIp) {
            DevInfo dev = devInfoByIp.get(ip);
            if (dev == null) {
                devInfoByIp.put(ip, devInfo);
                Log.d(TAG, "搜索到设备1 called with: boxId = [" + devInfo.getBoxId() + "], ip = [" + ip + "], boxName = [" + devInfo.getBoxName() + "]" + "port = [" + devInfo.getPort() + "], mac = ['" + devInfo.getMac() + "'], data = [" + "conn" + "]");
                // For box id 101 the protocol is kept in the entry's map under protocolType, 0 or
                // 1 when it comes from protocolReceive.
                if (devInfo.getBoxId() == 101) {
                    if (protocol != null) {
                        devInfo.getProtocolTypes().put(protocolType, protocol);
                    }
                }
                // After insertion, a currentDev still at box id -100 with the same MAC is replaced
                // by this identified entry and ConnectionManager gets its IP and box id.
                insertDevice(devInfo);//设备加入到对列中
                //确认当前设备
                if (devInfo.getMac().equals(currentDev.getMac()) && currentDev.getBoxId() == -100 && devInfo.getBoxId() > 0) {
                    currentDev = devInfo;
                    ConnectionManager.getInstance().updateDevice(devInfo.getIp(), devInfo.getBoxId());
                }
            } else {
                //重复的设备处理
                if (devInfo.getBoxId() == 101) {
                    // A box id 101 duplicate only adds its protocol to the existing entry; every
                    // other field stays as first found.
                    if (protocol != null) {
                        dev.getProtocolTypes().put(protocolType, protocol);
                    }
                } else if (isHigherPriority(devInfo, dev)) {
                    // Fields are copied into the existing object rather than replacing it, so the
                    // reference already held in devices stays current; for example an entry at
                    // priority 4 is overwritten by a priority 3 hit.
                    dev.setBoxId(devInfo.getBoxId());
                    dev.setBoxName(devInfo.getBoxName());
                    dev.setPort(devInfo.getPort());
                    dev.setCanPush(devInfo.getCanPush());
                    dev.setPriority(devInfo.getPriority());
                    dev.setMac(devInfo.getMac());
                    dev.setIp(devInfo.getIp());
                    dev.setArgs(devInfo.getArgs());
                    dev.setChangeName(devInfo.getChangeName());
                    dev.setProtocolTypes(devInfo.getProtocolTypes());
                    dev.setImgUrl(devInfo.getImgUrl());
                    // currentDev is re-pointed at the updated object and ConnectionManager is told
                    // the new box id.
                    if (dev.getMac().equals(currentDev.getMac())) {
                        currentDev = dev;
                        ConnectionManager.getInstance().updateDevice(dev.getIp(), dev.getBoxId());
                    }
                    Log.d(TAG, "搜索到设备2 called with: ip = [" + ip + "], port = [" + devInfo.getPort() + "], mac = ['" + devInfo.getMac() + "'], data = [" + "conn" + "]");
                } else if (currentDev.getIp().equals(devInfo.getIp()) && currentDev.getImgUrl() == null && devInfo.getImgUrl() != null) {
                    // 更新换名和图片
                    dev.setImgUrl(devInfo.getImgUrl());
                    // Only fills the image, tags and name when the current device at this IP had
                    // no image; currentDev is updated apart from dev because the two may be
                    // different objects, and DeviceUpdateNotifier is posted for the change.
                    currentDev.setTags(devInfo.getTags());
                    currentDev.setImgUrl(devInfo.getImgUrl());
                    currentDev.setBoxName(devInfo.getBoxName());
                    Log.d(TAG, "搜索到设备3 called with: ip = [" + ip + "], port = [" + devInfo.getPort() + "], mac = ['" + devInfo.getMac() + "'], data = [" + "换名字图片" + "]");
                    mHandler.post(new DeviceUpdateNotifier(this));

                }
            }
        }
        // 通知UI
        mHandler.post(new DeviceListNotifier(this));
    }

    /**
     * 是否高优先级
     */
    private boolean isHigherPriority(DevInfo devInfo, DevInfo dev) {
        // An existing entry with box id -100 always loses; otherwise the new one must have a
        // strictly lower number: 3 against 4 is true, 4 against 4 is false.
        return dev.getBoxId() == -100 || (devInfo.getPriority() < dev.getPriority());
    }

    /**
     * 将最新搜索到的设备添加到设备缓存集合
     */
    public void addDevice(DevInfo devInfo) {
        // Uses protocol type 0 with a null protocol, so nothing is stored in the protocol map.
        addDevInfo(devInfo, 0, null);
    }

    /**
     * 将当前设备插入到集合中,已连接的设备排第一位  其他的放后面
     */
    private void insertDevice(DevInfo devInfo) {
        // Reports a search event for every new IP; it is reached only inside the devInfoByIp lock
        // in addDevInfo.
        reporter.report(DeviceConfig.SEARCH_EVENT, devInfo.getBoxName(), DeviceConfig.SEARCH_CATEGORY);
        if (isBoxConnected()) {
            if (currentDev.getMac().equals(devInfo.getMac())) {
                devices.add(0, devInfo);
            } else {
                devices.add(devInfo);
            }
        } else {
            // With no box connected, the entry whose MAC equals DeviceInfo.getMac for this context
            // goes first.
            if (DeviceInfo.getMac(mContext).equals(devInfo.getMac())) {
                devices.add(0, devInfo);
            } else {
                devices.add(devInfo);
            }
        }
    }

    /**
     * 应用已保存的换名
     */
    private void applyChangeName(DevInfo devInfo) {
        // The first stored entry with the same MAC and a non-empty changeName sets both changeName
        // and boxName; an empty saved name keeps the scan going.
        if (tempDev == null) {
            tempDev = deviceDb.getDevices();
        }
        if (tempDev == null) {
            return;
        }
        for (DevInfo dev : tempDev) {
            String changeName = dev.getChangeName();
            if (dev.getMac().equals(devInfo.getMac())) {
                if (!TextUtils.isEmpty(changeName)) {
                    devInfo.setChangeName(changeName);
                    devInfo.setBoxName(changeName);
                    break;
                }
            }
        }
    }

    private void sendAmlogicRequest() {
        // The exact reply matched in dispatchPacket's parsers is this text followed by "-yes?".
        String data = "amlogic-client-request-connect";
        UdpSender udp = new UdpSender();
        udp.open();
        udp.setTimeout(7000);
        udp.setListener(this);
        udp.broadcast(data.getBytes(), 7001);
    }

    private void sendAnymoteDiscover() {
        // Broadcast to port 9101 with a trailing newline; replies go through dispatchPacket.
        String data = "discover _anymote._tcp 16789\n";
        UdpSender udp = new UdpSender();
        udp.open();
        udp.setTimeout(7000);
        udp.setListener(this);
        udp.broadcast(data.getBytes(), 9101);
    }

    private void loadHostsAndStart() {
        // The same first two steps as SearchRunnable, without the per-host probes.
        hostTable = new IpMacTableLoader().load(mContext);
        startSearchThread();
    }

    public static Object getLock(DeviceSearcher deviceSearcher) {
        // Exposes the monitor that guards listeners, for outside code that iterates the list from
        // getListeners.
        return deviceSearcher.lock;
    }

    private void sendAnymoteSearch() {
        String data = "discover _anymote._tcp 9101";
        // Constructed with 9101 and broadcasting to 9101; replies go to AnymoteListener, not
        // dispatchPacket.
        final UdpSender udp = new UdpSender(9101);
        udp.open();
        udp.setTimeout(7000);
        udp.setListener(new AnymoteListener(this));
        udp.broadcast(data.getBytes(), 9101);
    }

    public static List getListeners(DeviceSearcher deviceSearcher) {
        // Returns the live list, not a copy, so outside changes show up here.
        return deviceSearcher.listeners;
    }

    public static IpMacResolver setHostTable(DeviceSearcher deviceSearcher, IpMacResolver ipMacResolver) {
        // Returns its argument so the call can be used inside an expression.
        deviceSearcher.hostTable = ipMacResolver;
        return ipMacResolver;
    }

    /**
     * The static forwarders from here on each take the target searcher first and call the matching
     * private method on it.
     */
    public static void startSearchThreadStatic(DeviceSearcher deviceSearcher) {
        deviceSearcher.startSearchThread();
    }

    public static IpMacResolver getHostTable(DeviceSearcher deviceSearcher) {
        return deviceSearcher.hostTable;
    }

    public static void sendSsdpSearchStatic(DeviceSearcher deviceSearcher) {
        deviceSearcher.sendSsdpSearch();
    }

    public static void sendAnymoteDiscoverStatic(DeviceSearcher deviceSearcher) {
        deviceSearcher.sendAnymoteDiscover();
    }

    public static void sendAmlogicRequestStatic(DeviceSearcher deviceSearcher) {
        deviceSearcher.sendAmlogicRequest();
    }

    public static void sendYstenSearchStatic(DeviceSearcher deviceSearcher) {
        deviceSearcher.sendYstenSearch();
    }

    public static void sendFindDeviceStatic(DeviceSearcher deviceSearcher) {
        deviceSearcher.sendFindDevice();
    }

    public static void searchSkyworthStatic(DeviceSearcher deviceSearcher) {
        deviceSearcher.searchSkyworth();
    }

    public static void sendAnymoteSearchStatic(DeviceSearcher deviceSearcher) {
        deviceSearcher.sendAnymoteSearch();
    }

    public static void sendSearchPacketStatic(DeviceSearcher deviceSearcher) {
        deviceSearcher.sendSearchPacket();
    }

    public static Context getContext(DeviceSearcher deviceSearcher) {
        return deviceSearcher.mContext;
    }

    /**
     * The probe forwarders do blocking network I/O, so they must be called off the main thread,
     * where Android throws NetworkOnMainThreadException.
     */
    public static void probeSocketStatic(DeviceSearcher deviceSearcher, BoxInfo boxInfo, String ip, String mac) {
        deviceSearcher.probeSocket(boxInfo, ip, mac);
    }

    public static void searchProtocolStatic(DeviceSearcher deviceSearcher, BoxInfo boxInfo, String ip, String mac) {
        deviceSearcher.searchProtocol(boxInfo, ip, mac);
    }

    public static void probeHttp8080Static(DeviceSearcher deviceSearcher, BoxInfo boxInfo, String ip, String mac) {
        deviceSearcher.probeHttp8080(boxInfo, ip, mac);
    }

    public static void probeHttp20000Static(DeviceSearcher deviceSearcher, BoxInfo boxInfo, String ip, String mac) {
        deviceSearcher.probeHttp20000(boxInfo, ip, mac);
    }

    public static void probeUrlHeadStatic(DeviceSearcher deviceSearcher, String url, BoxInfo boxInfo, String ip, String mac) {
        deviceSearcher.probeUrlHead(url, boxInfo, ip, mac);
    }

}
