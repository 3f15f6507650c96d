package app.tv.adb;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.common.AppConfig;
import app.common.DeviceConfig;
import app.common.SearchConfig;
import app.tv.adb.conn.DeviceListener;
import app.tv.adb.conn.PlayerListener;
import app.tv.adb.conn.state.ConnectState;

import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.LoginPacketReq;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

/**
 * The phone's TCP link to the TV side. Packets go both ways in BasePacket's format: a 28-byte
 * header of seven big-endian ints (versionCode, ctrlType, packetLength, dataLength, os type, 0, 0)
 * and then dataLength bytes of Base64 of a JSON body.
 * <p>
 * Each link has two threads of its own: a writer, which opens the socket, sends the log-in packet
 * (ctrl type 100) and then every packet given to sendPacket, in order; and a reader, which reads
 * the TV's packets, builds each through PacketFactory and hands it to the PlayerListeners on the
 * main thread. The TV's answer to the log-in makes the link connected (AppConfig.isConnected and
 * CONNECTED to the DeviceListeners); a closed socket gives DISCONNECT, a failed connect or an I/O
 * error ERROR. The link does not reconnect by itself: discovery calls connect again when the TV
 * announces itself and the link is down.
 */
public class TvConnection {

    private static final String TAG = "TvConnection";

    public static final int HEADER_LENGTH = 28;
    /** How long opening the socket may take, in ms. */
    public static final int CONNECT_TIMEOUT = 5000;
    /** How long the TV may take to answer the log-in, in ms. */
    public static final int LOGIN_TIMEOUT = 10000;
    /** The longest body taken from the TV; a longer length means the stream is out of step. */
    public static final int MAX_DATA_LENGTH = 16 * 1024 * 1024;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static TvConnection instance;

    private final List<PlayerListener> packetListeners = new CopyOnWriteArrayList<>();
    private final List<DeviceListener> stateListeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The live link, connecting or connected; null when there is none. */
    private Link link;
    private String deviceName;
    /** The package of the TV-side app the link talks to, as connectWithExtra was given it. */
    private String extraInfo;

    public static synchronized TvConnection getInstance() {
        if (instance == null) {
            instance = new TvConnection();
        }
        return instance;
    }

    /**
     * Opens the link to ip:port. A link to the same address that is connecting or connected is
     * kept; one to another address is closed first.
     */
    public void connect(String ip, int port, String deviceName) {
        this.deviceName = deviceName;
        open(ip, port, null);
    }

    /** As connect, remembering extra (the TV-side app's package name) for getExtraInfo. */
    public void connectWithExtra(String ip, int port, String extra) {
        open(ip, port, extra);
    }

    private void open(String ip, int port, String extra) {
        Link old;
        Link created;
        synchronized (this) {
            if (link != null && !link.closed && TextUtils.equals(link.ip, ip) && link.port == port) {
                if (extra != null) {
                    extraInfo = extra;
                }
                Log.d(TAG, "link to " + ip + ":" + port + " already open");
                return;
            }
            old = link;
            extraInfo = extra;
            created = new Link(ip, port);
            link = created;
        }
        if (old != null) {
            old.close();
            AppConfig.isConnected = false;
            AppConfig.isTvAppOpened = false;
            postState(ConnectState.DISCONNECT);
        }
        Log.i(TAG, "connecting to " + ip + ":" + port);
        created.start();
    }

    /** Closes the link; the listeners get DISCONNECT if there was one. */
    public void disconnect() {
        Link old;
        synchronized (this) {
            old = link;
            link = null;
        }
        if (old != null) {
            old.close();
            AppConfig.isConnected = false;
            AppConfig.isTvAppOpened = false;
            postState(ConnectState.DISCONNECT);
        }
    }

    /** Closes the link and forgets the TV it went to; the listeners get IDLE. */
    public void releaseDevice() {
        Link old;
        synchronized (this) {
            old = link;
            link = null;
            extraInfo = null;
        }
        if (old != null) {
            old.close();
        }
        AppConfig.isConnected = false;
        AppConfig.isTvAppOpened = false;
        postState(ConnectState.IDLE);
    }

    /** Whether the TV has answered the log-in on the live link. */
    public synchronized boolean isConnected() {
        return link != null && link.loggedIn && !link.closed;
    }

    public synchronized String getExtraInfo() {
        return extraInfo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /** The address of the live link, or null. */
    public synchronized String getIp() {
        return link == null ? null : link.ip;
    }

    /** The port of the live link, or 0. */
    public synchronized int getPort() {
        return link == null ? 0 : link.port;
    }

    /**
     * Encodes the packet now and writes it on the link's writer, after the log-in and every packet
     * given before it. Without a link the packet is dropped (logged).
     */
    public void sendPacket(BasePacket packet) {
        Link current;
        synchronized (this) {
            current = link;
        }
        if (current == null || current.closed) {
            Log.w(TAG, "no TV link: packet " + packet.getCtrlType() + " not sent");
            return;
        }
        current.send(packet.encode());
    }

    public void addPacketListener(PlayerListener listener) {
        if (listener != null && !packetListeners.contains(listener)) {
            packetListeners.add(listener);
        }
    }

    public void removePacketListener(PlayerListener listener) {
        packetListeners.remove(listener);
    }

    public void addStateListener(DeviceListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(DeviceListener listener) {
        stateListeners.remove(listener);
    }

    public void addListener(PlayerListener listener) {
        addPacketListener(listener);
    }

    public void removeListener(PlayerListener listener) {
        removePacketListener(listener);
    }

    public void addListener(DeviceListener listener) {
        addStateListener(listener);
    }

    public void removeListener(DeviceListener listener) {
        removeStateListener(listener);
    }

    private void postState(final ConnectState state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (DeviceListener listener : stateListeners) {
                    listener.onConnectStateChanged(state);
                }
            }
        });
    }

    private void postPacket(final BasePacket packet) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (PlayerListener listener : packetListeners) {
                    listener.onPacketReceived(packet);
                }
            }
        });
    }

    /** The link ended by itself (not by close): report it if it is still the live one. */
    private void ended(Link ended, ConnectState state, Exception cause) {
        synchronized (this) {
            if (ended.closed) {
                return;
            }
            ended.close();
            if (link != ended) {
                return;
            }
            link = null;
        }
        Log.w(TAG, "link to " + ended.ip + ":" + ended.port + " ended: " + state
                + (cause == null ? "" : " (" + cause + ")"));
        AppConfig.isConnected = false;
        AppConfig.isTvAppOpened = false;
        postState(state);
    }

    /** One packet from the TV: build it, decode it, hand it on. */
    private void received(Link from, int version, int ctrlType, int packetLength, byte[] data)
            throws IOException {
        String json;
        try {
            json = new String(Base64.decode(data, Base64.NO_WRAP), UTF_8);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "packet " + ctrlType + ": body is not Base64, skipped");
            return;
        }
        BasePacket packet = PacketFactory.createPacket(ctrlType);
        if (packet == null) {
            Log.w(TAG, "packet " + ctrlType + " is of no known type, skipped: " + json);
            return;
        }
        // Several packet classes leave the ctrl type 0 in their no-argument constructor: the
        // header says what it is.
        packet.setCtrlType(ctrlType);
        packet.header.version = version;
        packet.header.packetLength = packetLength;
        packet.header.dataLength = data.length;
        try {
            packet.paramDecode(json);
        } catch (RuntimeException e) {
            Log.w(TAG, "packet " + ctrlType + " could not be decoded, skipped: " + json, e);
            return;
        }
        Log.i(TAG, "received packet " + ctrlType + ": " + json);
        if (ctrlType == PacketFactory.LOGIN_REQ && !from.loggedIn) {
            from.socket.setSoTimeout(0);
            synchronized (this) {
                if (from != link || from.closed) {
                    return;
                }
                from.loggedIn = true;
            }
            AppConfig.isConnected = true;
            AppConfig.isTvAppOpened = DeviceConfig.PACKAGE_NAME.equals(((LoginPacketReq) packet).packageName);
            SearchConfig.getInstance().setLoginPacket((LoginPacketReq) packet);
            AppConfig.tvChannel = ((LoginPacketReq) packet).channelType;
            AppConfig.tvChannelNumber = ((LoginPacketReq) packet).channelNumber;
            postState(ConnectState.CONNECTED);
        } else if (from.closed) {
            return;
        }
        postPacket(packet);
    }

    /** One socket to one TV, with its writer and reader threads. */
    private class Link implements Runnable {

        final String ip;
        final int port;
        final ExecutorService writer;
        volatile boolean closed;
        volatile boolean loggedIn;
        volatile Socket socket;
        OutputStream out;

        Link(String ip, int port) {
            this.ip = ip;
            this.port = port;
            writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "TvConnection-writer");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }

        void start() {
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    openSocket();
                }
            });
        }

        /** On the writer: connect, start the reader, send the log-in. */
        void openSocket() {
            Socket s = new Socket();
            socket = s;
            try {
                if (closed) {
                    return;
                }
                s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
                s.setTcpNoDelay(true);
                s.setSoTimeout(LOGIN_TIMEOUT);
                out = s.getOutputStream();
                Thread reader = new Thread(this, "TvConnection-reader");
                reader.setDaemon(true);
                reader.start();
                write(new LoginPacketReq().encode());
            } catch (IOException | RuntimeException e) {
                ended(this, ConnectState.ERROR, e);
            }
        }

        void send(final ByteBuffer buffer) {
            try {
                writer.execute(new Runnable() {
                    @Override
                    public void run() {
                        write(buffer);
                    }
                });
            } catch (RejectedExecutionException e) {
                Log.w(TAG, "link closed: packet not sent");
            }
        }

        /** On the writer. encode() leaves the position at the end of the packet. */
        void write(ByteBuffer buffer) {
            if (closed || out == null) {
                return;
            }
            try {
                out.write(buffer.array(), buffer.arrayOffset(), buffer.position());
                out.flush();
            } catch (IOException e) {
                ended(this, ConnectState.ERROR, e);
            }
        }

        /** The reader: header, body, packet, until the socket ends. */
        @Override
        public void run() {
            ConnectState end;
            Exception cause = null;
            try {
                DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
                byte[] header = new byte[HEADER_LENGTH];
                while (true) {
                    in.readFully(header);
                    ByteBuffer fields = ByteBuffer.wrap(header);
                    int version = fields.getInt();
                    int ctrlType = fields.getInt();
                    int packetLength = fields.getInt();
                    int dataLength = fields.getInt();
                    if (dataLength < 0 || dataLength > MAX_DATA_LENGTH) {
                        throw new IOException("packet " + ctrlType + " has a data length of " + dataLength);
                    }
                    byte[] data = new byte[dataLength];
                    in.readFully(data);
                    received(this, version, ctrlType, packetLength, data);
                }
            } catch (EOFException e) {
                end = ConnectState.DISCONNECT;
            } catch (IOException e) {
                end = ConnectState.ERROR;
                cause = e;
            }
            ended(this, end, cause);
        }

        void close() {
            closed = true;
            writer.shutdown();
            Socket s = socket;
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    // closing anyway
                }
            }
        }
    }
}
