package app.discovery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hosts of the local network a search probes, each with its MAC address (upper case, as the
 * TV sides announce theirs), in the order they were found.
 */
public class IpMacResolver {

    private final List<String> ips = new ArrayList<>();
    private final Map<String, String> macByIp = new HashMap<>();

    public synchronized void put(String ip, String mac) {
        if (ip == null || mac == null) {
            return;
        }
        if (!macByIp.containsKey(ip)) {
            ips.add(ip);
        }
        macByIp.put(ip, mac.toUpperCase());
    }

    public synchronized int size() {
        return ips.size();
    }

    /** The index-th host's address, null past the end. */
    public synchronized String getIp(int index) {
        return index >= 0 && index < ips.size() ? ips.get(index) : null;
    }

    /** The MAC of ip, null for a host not in the table. */
    public synchronized String getMac(String ip) {
        return ip == null ? null : macByIp.get(ip);
    }
}
