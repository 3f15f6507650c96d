package app.udp;

import android.util.Log;

import app.common.SearchConfig;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * One UDP socket for one discovery probe: open binds it (to the given local port, else to any),
 * send and broadcast write the probe, and from the first write on a thread hands every answer to
 * the listener until no answer has come for the timeout; then the socket is closed.
 * <p>
 * Targets go through SearchConfig: broadcast goes to its broadcast address, and send maps the
 * code's broadcast and multicast addresses (and, with the system property "m9i.tv.host", every
 * address) to the settings, and each port through SearchConfig.port.
 */
public class UdpSender {

    public static final String TAG = "UdpSender";

    /** Gets every datagram that comes back to the probe's socket. */
    public interface PacketListener {
        void onPacketReceived(String ip, int port, byte[] data);
    }

    private final int localPort;
    private DatagramSocket socket;
    private int timeout = 7000;
    private PacketListener listener;
    private Thread receiver;

    public UdpSender() {
        this(0);
    }

    /** localPort 0 binds to any free port. */
    public UdpSender(int localPort) {
        this.localPort = localPort;
    }

    /** Binds the socket; a port that is taken leaves the sender closed (its writes do nothing). */
    public void open() {
        DatagramSocket s = null;
        try {
            s = new DatagramSocket(null);
            s.setReuseAddress(true);
            s.setBroadcast(true);
            s.bind(new InetSocketAddress(localPort));
            socket = s;
        } catch (IOException e) {
            Log.e(TAG, "open: cannot bind port " + localPort + ": " + e);
            if (s != null) {
                s.close();
            }
            socket = null;
        }
    }

    /** How long the receiver waits for the next answer before it closes the socket. */
    public void setTimeout(int millis) {
        this.timeout = millis;
    }

    public void setListener(PacketListener listener) {
        this.listener = listener;
    }

    /** Sends data to ip:port (both mapped through SearchConfig). */
    public void send(byte[] data, String ip, int port) {
        DatagramSocket s = socket;
        if (s == null || s.isClosed()) {
            return;
        }
        try {
            InetAddress address = InetAddress.getByName(SearchConfig.resolve(ip));
            s.send(new DatagramPacket(data, data.length, address, SearchConfig.port(port)));
        } catch (IOException e) {
            Log.w(TAG, "send to " + ip + ":" + port + " failed: " + e);
        }
        startReceiving();
    }

    /** Sends data to the broadcast address of SearchConfig on port. */
    public void broadcast(byte[] data, int port) {
        send(data, SearchConfig.broadcastAddress, port);
    }

    public void close() {
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }

    private synchronized void startReceiving() {
        if (receiver != null || socket == null) {
            return;
        }
        receiver = new Thread(new Runnable() {
            @Override
            public void run() {
                receive();
            }
        }, "UdpSender-" + localPort);
        receiver.setDaemon(true);
        receiver.start();
    }

    private void receive() {
        DatagramSocket s = socket;
        byte[] buffer = new byte[16384];
        try {
            s.setSoTimeout(timeout);
            while (!s.isClosed()) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                s.receive(packet);
                byte[] data = Arrays.copyOfRange(packet.getData(), packet.getOffset(), packet.getOffset() + packet.getLength());
                PacketListener l = listener;
                if (l != null) {
                    try {
                        l.onPacketReceived(packet.getAddress().getHostAddress(), packet.getPort(), data);
                    } catch (RuntimeException e) {
                        Log.w(TAG, "listener failed on a packet from " + packet.getAddress().getHostAddress() + ": " + e);
                    }
                }
            }
        } catch (SocketTimeoutException e) {
            Log.d(TAG, "no answer for " + timeout + " ms, closing port " + s.getLocalPort());
        } catch (IOException e) {
            Log.d(TAG, "receive ended: " + e);
        } finally {
            s.close();
        }
    }
}
