package app.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The phone's own network address, which it hands to the TV so the TV can fetch files from it.
 */
public class NetworkAddress {

    /**
     * The phone's IPv4 address on its Wi-Fi, else on any other up interface, else the loopback
     * address.
     */
    public static String getLocalIp(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null && wifi.getConnectionInfo() != null) {
            int ip = wifi.getConnectionInfo().getIpAddress();
            if (ip != 0) {
                return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
            }
        }
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    /** Whether the phone has a network it can use now. */
    public static boolean isNetworkConnected(Context context) {
        return NetworkChecker.isConnected(context);
    }
}
