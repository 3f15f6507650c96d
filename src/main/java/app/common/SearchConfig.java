package app.common;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.braderio.m9ikandian.model.connect.packet.LoginPacketReq;

import java.util.ArrayList;
import java.util.List;

/**
 * Where device discovery looks, and what the phone last learnt from the TV it is linked to.
 * <p>
 * Every address that discovery sends to comes from here: the broadcast address, the SSDP and
 * Skyworth multicast groups, the heartbeat address of MulticastManager, the subnet that
 * IpMacTableLoader scans and the UDP ports. Each defaults to what the search code itself names
 * (255.255.255.255, 239.255.255.250, 239.253.0.1, the Wi-Fi subnet, the ports in its calls).
 * <p>
 * The system property "m9i.tv.host" (e.g. -Dm9i.tv.host=127.0.0.1, which runs and tests set)
 * points every one of these targets at that single host: broadcasts, multicast groups and the
 * subnet scan all go to it, and {@link #resolve} maps any other address to it too, so nothing is
 * sent anywhere else. A UDP target port p can be moved with the system property
 * "m9i.search.port.p" (e.g. -Dm9i.search.port.1900=11900); unset, it stays p.
 */
public class SearchConfig {

    /** The system property that points every discovery target at one host. */
    public static final String HOST_PROPERTY = "m9i.tv.host";

    /** The addresses the search code names, which the settings below stand for. */
    public static final String DEFAULT_BROADCAST = "255.255.255.255";
    public static final String DEFAULT_SSDP_GROUP = "239.255.255.250";
    public static final String DEFAULT_SKYWORTH_GROUP = "239.253.0.1";

    /** The single host every target goes to, or null for the real network. */
    public static String tvHost = System.getProperty(HOST_PROPERTY);

    public static String broadcastAddress = tvHost != null ? tvHost : DEFAULT_BROADCAST;
    public static String ssdpGroup = tvHost != null ? tvHost : DEFAULT_SSDP_GROUP;
    public static String skyworthGroup = tvHost != null ? tvHost : DEFAULT_SKYWORTH_GROUP;

    /**
     * The port MulticastManager sends its "1" heartbeat to, which TV sides answer with their info
     * (TvReceiveInfo) to receivePort. The code names no number for it.
     */
    public static int heartbeatPort = Integer.getInteger("m9i.search.heartbeatPort", 21086);
    /** The port UdpReceiveThread listens on for the TV sides' info (its DISCOVERY_PORT). */
    public static int receivePort = 21087;

    /** The TV side's HTTP server (its info page is http://ip:httpPort/get). */
    public static int httpPort = Integer.getInteger("m9i.tv.httpPort", 8899);
    /** The TV side's packet link, until the TV announces another (ConnectionManager.serverPort). */
    public static int controlPort = Integer.getInteger("m9i.tv.controlPort", 8898);
    /** The TV's adb daemon over the network (TProtocolSearcher). */
    public static int adbPort = Integer.getInteger("m9i.tv.adbPort", 5555);
    /**
     * The TV side's receiver of the files the phone sends (FileUploadSocket). The code names no
     * number for it.
     */
    public static int uploadPort = Integer.getInteger("m9i.tv.uploadPort", 8897);

    /** How many hosts of the Wi-Fi subnet IpMacTableLoader scans at most. */
    public static int maxScanHosts = 254;

    private static SearchConfig instance;

    /** The TV side's answer to the last hand-shake; the link keeps it. */
    private LoginPacketReq loginPacket = new LoginPacketReq();

    public static synchronized SearchConfig getInstance() {
        if (instance == null) {
            instance = new SearchConfig();
        }
        return instance;
    }

    public LoginPacketReq getLoginPacket() {
        return loginPacket;
    }

    public void setLoginPacket(LoginPacketReq loginPacket) {
        if (loginPacket != null) {
            this.loginPacket = loginPacket;
        }
    }

    /**
     * The address a probe the code sends to address really goes to: the setting that stands for
     * one of the code's broadcast or multicast addresses, else the address itself; with
     * "m9i.tv.host" set, always that host.
     */
    public static String resolve(String address) {
        if (tvHost != null) {
            return tvHost;
        }
        if (DEFAULT_BROADCAST.equals(address)) {
            return broadcastAddress;
        }
        if (DEFAULT_SSDP_GROUP.equals(address)) {
            return ssdpGroup;
        }
        if (DEFAULT_SKYWORTH_GROUP.equals(address)) {
            return skyworthGroup;
        }
        return address;
    }

    /**
     * Where MulticastManager's heartbeat goes: the broadcast address of this phone's Wi-Fi subnet
     * (its address with the last octet 255, as MulticastManager.replaceLastOctet makes it), the
     * broadcast setting when the phone has no Wi-Fi address; with "m9i.tv.host" set, that host.
     */
    public static String heartbeatAddress(Context context) {
        if (tvHost != null) {
            return tvHost;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
        if (dhcp == null || dhcp.ipAddress == 0) {
            return broadcastAddress;
        }
        long self = toLong(dhcp.ipAddress);
        return ((self >> 24) & 0xFF) + "." + ((self >> 16) & 0xFF) + "." + ((self >> 8) & 0xFF) + ".255";
    }

    /** The UDP port a probe the code sends to port really goes to. */
    public static int port(int port) {
        return Integer.getInteger("m9i.search.port." + port, port);
    }

    /**
     * The hosts of the subnet of ipv4 (this phone's address, host order as WifiManager gives it)
     * with netmask, this phone excluded, at most maxScanHosts; with "m9i.tv.host" set, only that
     * host.
     */
    public static List<String> scanRange(int ip, int netmask) {
        List<String> hosts = new ArrayList<>();
        if (tvHost != null) {
            hosts.add(tvHost);
            return hosts;
        }
        if (ip == 0) {
            return hosts;
        }
        // WifiManager gives the address little-endian: the first octet is the lowest byte.
        long self = toLong(ip);
        long mask = netmask == 0 ? 0xFFFFFF00L : toLong(netmask);
        long network = self & mask;
        long size = (~mask & 0xFFFFFFFFL) + 1;
        for (long i = 1; i < size - 1 && hosts.size() < maxScanHosts; i++) {
            long host = network + i;
            if (host != self) {
                hosts.add(((host >> 24) & 0xFF) + "." + ((host >> 16) & 0xFF) + "." + ((host >> 8) & 0xFF) + "." + (host & 0xFF));
            }
        }
        return hosts;
    }

    private static long toLong(int littleEndian) {
        return ((long) (littleEndian & 0xFF) << 24) | ((long) ((littleEndian >> 8) & 0xFF) << 16)
                | ((long) ((littleEndian >> 16) & 0xFF) << 8) | ((littleEndian >> 24) & 0xFF);
    }
}
