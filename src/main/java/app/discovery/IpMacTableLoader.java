package app.discovery;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import app.common.SearchConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the table of local hosts a search probes: the hosts of SearchConfig.scanRange (the
 * Wi-Fi subnet, or only the "m9i.tv.host" host) each get one small datagram so that the system
 * learns their MAC, then the kernel's ARP table (/proc/net/arp) gives the MAC of every host that
 * answered. A host that is this machine itself (e.g. 127.0.0.1) is in no ARP table: it takes the
 * MAC of the interface that holds the address, 00:00:00:00:00:00 for one without (loopback).
 */
public class IpMacTableLoader {

    public static final String TAG = "IpMacTableLoader";
    public static final String ARP_TABLE = "/proc/net/arp";
    /** The port the waking datagrams go to (NetBIOS name service, which most hosts leave closed). */
    public static final int WAKE_PORT = 137;
    /** How long the system gets to resolve the woken hosts before the ARP table is read. */
    public static final int ARP_WAIT_MILLIS = 1000;

    public IpMacResolver load(Context context) {
        IpMacResolver table = new IpMacResolver();
        List<String> hosts = scanRange(context);
        Set<String> remote = new HashSet<>();
        for (String host : hosts) {
            String localMac = localMac(host);
            if (localMac != null) {
                table.put(host, localMac);
            } else {
                remote.add(host);
            }
        }
        if (!remote.isEmpty()) {
            wake(remote);
            readArpTable(table, remote);
        }
        Log.d(TAG, "load: " + table.size() + " hosts of " + hosts.size());
        return table;
    }

    private List<String> scanRange(Context context) {
        int ip = 0;
        int netmask = 0;
        if (SearchConfig.tvHost == null && context != null) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcp = wifi == null ? null : wifi.getDhcpInfo();
            if (dhcp != null) {
                ip = dhcp.ipAddress;
                netmask = dhcp.netmask;
            }
        }
        return SearchConfig.scanRange(ip, netmask);
    }

    /** The MAC of the local interface holding host, null when host is not this machine. */
    private String localMac(String host) {
        try {
            InetAddress address = InetAddress.getByName(host);
            NetworkInterface nif = NetworkInterface.getByInetAddress(address);
            if (nif == null && !address.isLoopbackAddress()) {
                return null;
            }
            byte[] hardware = nif == null ? null : nif.getHardwareAddress();
            if (hardware == null || hardware.length == 0) {
                return "00:00:00:00:00:00";
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : hardware) {
                if (mac.length() > 0) {
                    mac.append(':');
                }
                mac.append(String.format("%02X", b & 0xFF));
            }
            return mac.toString();
        } catch (IOException e) {
            return null;
        }
    }

    private void wake(Set<String> hosts) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            byte[] data = new byte[1];
            for (String host : hosts) {
                try {
                    socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), WAKE_PORT));
                } catch (IOException e) {
                    // an unreachable host simply stays out of the table
                }
            }
            Thread.sleep(ARP_WAIT_MILLIS);
        } catch (IOException e) {
            Log.w(TAG, "wake: " + e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /** Lines: IP address, HW type, Flags, HW address, Mask, Device; flags 0x0 is an unresolved entry. */
    private void readArpTable(IpMacResolver table, Set<String> hosts) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(ARP_TABLE));
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length < 4) {
                    continue;
                }
                String ip = fields[0];
                String flags = fields[2];
                String mac = fields[3];
                if (hosts.contains(ip) && !"0x0".equals(flags) && !"00:00:00:00:00:00".equals(mac)) {
                    table.put(ip, mac);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + ARP_TABLE + ": " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
