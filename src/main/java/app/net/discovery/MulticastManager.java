/*
 * Sends a fixed one-byte heartbeat datagram to a multicast address on a repeating schedule and
 * owns the UDP receiver thread used for discovery. startMulticast builds the packet for the given
 * address and port. scheduleHeartbeat then lazily creates the socket and a two-thread scheduler,
 * and queues a MulticastSendTask that reads the socket and packet back through the static getters.
 * releaseResources shuts down the scheduler and closes the socket, and stop also ends the
 * receiver; both null their fields, so a later start recreates them. getInstance hands out one
 * shared instance.
 */
package app.net.discovery;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MulticastManager {
    public static MulticastManager mInstance;
    public String multicastAddress;
    public int port;
    public MulticastSocket multicastSocket;
    public DatagramPacket heartbeatPacket;
    /**
     * Heartbeat period in milliseconds, passed to scheduleAtFixedRate; the first send happens at
     * once because the initial delay is zero.
     */
    public int intervalMillis = 1000000;
    public ScheduledExecutorService scheduler;
    public UdpReceiveThread receiver;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static MulticastManager getInstance() {
        if (mInstance == null) {
            mInstance = new MulticastManager();
        }
        return mInstance;
    }

    public static MulticastSocket getSocket(MulticastManager manager) {
        return manager.multicastSocket;
    }

    public static DatagramPacket getHeartbeatPacket(MulticastManager manager) {
        return manager.heartbeatPacket;
    }

    public void stopReceiver() {
        try {
            if (receiver != null) {
                receiver.stopReceiving();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when stopping throws, so startReceiver builds a fresh thread next time; a
        // Thread object cannot be started twice.
        receiver = null;
    }

    private void scheduleHeartbeat(String address, int port) {
        try {
            if (multicastSocket == null) {
                multicastSocket = new MulticastSocket();
            }
            if (scheduler == null) {
                scheduler = Executors.newScheduledThreadPool(2);
            }
            // Each call adds another repeating task, so calling startMulticast twice without
            // releaseResources leaves two tasks sending on the same socket.
            scheduler.scheduleAtFixedRate(new MulticastSendTask(this), 0, intervalMillis, TimeUnit.MILLISECONDS);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void releaseResources() {
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
        if (multicastSocket != null) {
            if (!multicastSocket.isClosed())
                multicastSocket.close();
            multicastSocket = null;
        }
    }

    public void stop() {
        releaseResources();
        stopReceiver();
    }

    public String replaceLastOctet(String ip, int lastOctet) {
        return ip.replaceAll("^(.*)\\..*$", "$1." + String.valueOf(lastOctet));
    }

    public void startMulticast(String address, int port) {
        this.multicastAddress = address;
        this.port = port;
        String message = "1";
        // The payload is the bytes of "1" in the platform default charset, a single byte.
        byte[] data = message.getBytes();
        try {
            heartbeatPacket = new DatagramPacket(data, data.length,
                    InetAddress.getByName(address), this.port);
            // Reached only when the address resolves; on UnknownHostException nothing is
            // scheduled.
            scheduleHeartbeat(address, port);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    public void startReceiver(int port) {
        try {
            if (receiver == null) {
                receiver = new UdpReceiveThread( port);
                receiver.setDaemon(true);
            }
            // Skips start when the thread already reports listening, which run sets to true as
            // soon as it begins.
            if (!receiver.isListening()) {
                receiver.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
