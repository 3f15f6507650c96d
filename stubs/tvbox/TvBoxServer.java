/*
 * Stand-in for a TV box on the local network with the app's own TV side on it (package
 * com.braderio.m9ikandian.tv), which can't be had here. It listens on 127.0.0.1 only:
 * - discovery: it answers MulticastManager's "1" heartbeat (UDP, SearchConfig.heartbeatPort 21086)
 *   and announces itself every few seconds with its info (TvReceiveInfo JSON, plain or Base64) to
 *   UdpReceiveThread's port 21087 (and its fallback 42762); it serves its info page
 *   http://127.0.0.1:8899/get and a UPnP description; and, for the box kinds it is set to be, it
 *   answers the kind's own search (Skyworth JSON on 1980, Konka on 8000/8066, ShiJia on 5000,
 *   Amlogic on 7001, the " | "-text on 9101, SSDP on 1900). UDP ports move with the app's
 *   -Dm9i.search.port.<p>=<q>.
 * - the TCP packet link on the control port (SearchConfig.controlPort, 8898): 28-byte header of
 *   seven big-endian ints [versionCode, ctrlType, 28 + dataLength, dataLength, 1, 0, 0], then the
 *   Base64 of a JSON body, both ways. Each request is answered from the box's state (TvBoxState)
 *   under the ctrl type and JSON keys of the app's response class; a ctrl type the box has no model
 *   for gets no answer (logged).
 * - the upload receiver (FileUploadSocket) on -Dm9i.tv.uploadPort (8897): frames of a 24-byte
 *   header of six big-endian ints [index, type, total, dataLength, 24 + dataLength, 0] and data;
 *   type 1 tells a file (FileInfoEntity JSON), which the box answers with a 10086 frame asking
 *   for its data; type 2 frames carry the data; a whole file is stored in the box's state.
 * Its kind is box 101 (the kind whose TV side is the app's own, probed on the control port and
 * /get); -Dm9i.tvbox.boxId sets another, -Dm9i.tvbox.kinds=5,7,... the vendor searches it answers,
 * -Dm9i.tvbox.boxPort a probe port of its kind other than 8899 (8080 and 20000 are HTTP probes).
 * Tests: TvBoxServer box = TvBoxServer.start(); ... box.received(), box.awaitReceived(43, 2000),
 * box.keys(), box.texts(), box.probes(), box.state(), box.send(50, "{\"position\":\"00:01:00\"}"),
 * box.setDiscoverable(false) (no box found), box.setUploadOpen(false) (sends refused); box.stop().
 * Alone: java -cp <classes>:<gson jar> tvbox.TvBoxServer [controlPort [httpPort [boxId]]]
 */
package tvbox;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.logging.Logger;

public class TvBoxServer {

    public static final String HOST = "127.0.0.1";
    public static final int HEADER_LENGTH = 28;
    public static final int RECEIVE_PORT = 21087, RECEIVE_PORT_FALLBACK = 42762;
    private static final Logger LOG = Logger.getLogger("tvbox");

    /** One packet the phone sent. */
    public static final class Received {
        public final int ctrlType;
        public final int version;
        public final JsonObject json;
        public final boolean answered;

        Received(int ctrlType, int version, JsonObject json, boolean answered) {
            this.ctrlType = ctrlType;
            this.version = version;
            this.json = json;
            this.answered = answered;
        }

        @Override
        public String toString() {
            return ctrlType + (answered ? " " : " (no answer) ") + json;
        }
    }

    private final InetAddress host;
    private final int controlPort, httpPort;
    private final TvBoxState state = new TvBoxState();
    private final Set<Integer> kinds = new TreeSet<>();
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private final List<String> probes = new CopyOnWriteArrayList<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final List<Closeable> closeables = new ArrayList<>();
    private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "tvbox-timer");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean discoverable = true;
    private volatile boolean announceBase64;
    private volatile long announceMillis = 3000;
    private ServerSocket control;
    private ServerSocket uploads;
    private HttpServer http, probeHttp;
    private int boundControlPort;
    private Thread acceptThread;
    private DatagramSocket sender;

    public TvBoxServer(int controlPort, int httpPort, int boxId) {
        try {
            host = InetAddress.getByName(HOST);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        this.controlPort = controlPort;
        this.httpPort = httpPort;
        state.boxId = boxId;
        for (String kind : System.getProperty("m9i.tvbox.kinds", String.valueOf(boxId)).split(",")) {
            if (!kind.trim().isEmpty()) kinds.add(Integer.parseInt(kind.trim()));
        }
    }

    /** A box on the app's default ports (-Dm9i.tv.controlPort, -Dm9i.tv.httpPort move them). */
    public static TvBoxServer start() {
        return start(Integer.getInteger("m9i.tv.controlPort", 8898), Integer.getInteger("m9i.tv.httpPort", 8899),
                Integer.getInteger("m9i.tvbox.boxId", 101));
    }

    public static TvBoxServer start(int controlPort, int httpPort, int boxId) {
        TvBoxServer box = new TvBoxServer(controlPort, httpPort, boxId);
        try {
            box.open();
        } catch (IOException e) {
            box.stop();
            throw new IllegalStateException("TV box stand-in cannot start: " + e, e);
        }
        return box;
    }

    private void open() throws IOException {
        state.mac = localMac(host);
        listen(controlPort);
        setUploadOpen(true);
        http = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
        http.createContext("/", this::serveHttp);
        http.start();
        state.httpPort = http.getAddress().getPort();
        int boxPort = Integer.getInteger("m9i.tvbox.boxPort", state.httpPort);
        if (boxPort != state.httpPort && boxPort != getControlPort()) {
            probeHttp = HttpServer.create(new InetSocketAddress(host, boxPort), 0);
            probeHttp.createContext("/", this::serveHttp);
            probeHttp.start();
        }
        sender = new DatagramSocket(new InetSocketAddress(host, 0));
        closeables.add(sender);
        udp(Integer.getInteger("m9i.search.heartbeatPort", 21086), true,
                (data, from) -> "1".equals(text(data)) ? infoBytes() : null);
        if (kinds.contains(5)) udp(1980, false, this::skyworth);
        if (kinds.contains(7)) {
            udp(8000, false, this::konka);
            udp(8066, false, this::konka);
        }
        if (kinds.contains(8)) udp(9101, false, (data, from) -> text(data).startsWith("discover _anymote._tcp")
                ? bytes("_anymote._tcp | " + state.tvName + " | " + getControlPort()) : null);
        if (kinds.contains(9)) udp(1900, false, this::ssdp);
        if (kinds.contains(11)) udp(5000, false, this::shiJia);
        if (kinds.contains(16)) udp(16745, false, (data, from) -> "FINDDEVICE".equals(text(data)) ? infoBytes() : null);
        if (kinds.contains(12)) udp(7001, false, (data, from) -> "amlogic-client-request-connect".equals(text(data))
                ? bytes("amlogic-client-request-connect-yes?") : null);
        timer.schedule(this::announce, 200, TimeUnit.MILLISECONDS);
        timer.scheduleAtFixedRate(this::shortVideoPosition, 1, 1, TimeUnit.SECONDS);
        LOG.info("TV box stand-in on " + HOST + ": control " + getControlPort() + ", http " + state.httpPort
                + ", box kinds " + kinds);
    }

    public synchronized void stop() {
        timer.shutdownNow();
        if (http != null) http.stop(0);
        if (probeHttp != null) probeHttp.stop(0);
        closeControl();
        setUploadOpen(false);
        for (Closeable c : closeables) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
        for (Session s : sessions) s.close();
    }

    // ---- API for tests and runs ----

    public TvBoxState state() {
        return state;
    }

    public int getControlPort() {
        return boundControlPort;
    }

    public int getHttpPort() {
        return state.httpPort;
    }

    /** Every packet the phone sent, oldest first. */
    public List<Received> received() {
        return new ArrayList<>(received);
    }

    public List<Integer> receivedCtrlTypes() {
        List<Integer> types = new ArrayList<>();
        for (Received r : received) types.add(r.ctrlType);
        return types;
    }

    /** The last packet of ctrlType the phone sent, or null. */
    public Received lastReceived(int ctrlType) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).ctrlType == ctrlType) return received.get(i);
        }
        return null;
    }

    /** Waits up to timeoutMillis for a packet of ctrlType; the last one, or null. */
    public Received awaitReceived(int ctrlType, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        Received r;
        while ((r = lastReceived(ctrlType)) == null && System.currentTimeMillis() < end) Thread.sleep(20);
        return r;
    }

    /** Key codes received (CtrlTvPacket, 43), oldest first. */
    public List<Integer> keys() {
        return new ArrayList<>(state.keys);
    }

    /** Texts typed on the phone (RsInputTextReq, 55, action input), oldest first. */
    public List<String> texts() {
        return new ArrayList<>(state.texts);
    }

    /** Discovery probes answered, e.g. "heartbeat", "udp 1980", "http /get". */
    public List<String> probes() {
        return new ArrayList<>(probes);
    }

    /** Whether a phone holds a link that has made the hand-shake (a bare port probe is none). */
    public boolean isPhoneConnected() {
        for (Session s : sessions) {
            if (s.loggedIn) return true;
        }
        return false;
    }

    /** Sends a TV-side packet (e.g. 50 position, 15 download status) to every phone that logged in. */
    public void send(int ctrlType, String json) {
        for (Session s : sessions) {
            if (s.loggedIn) s.write(ctrlType, json);
        }
    }

    /** Mounts or removes the USB disk and tells the phone (93). */
    public void setUsbMounted(boolean mounted) {
        send(93, state.setUsbMounted(mounted).toString());
    }

    /**
     * false: the box answers no discovery at all (no heartbeat answer, no announcement, no probe
     * answer, and its control port takes no new connection; links already made stay). true again
     * opens the control port anew.
     */
    public synchronized void setDiscoverable(boolean discoverable) {
        if (discoverable && !this.discoverable) {
            try {
                listen(boundControlPort);
            } catch (IOException e) {
                throw new IllegalStateException("cannot reopen the control port: " + e, e);
            }
        } else if (!discoverable) {
            closeControl();
        }
        this.discoverable = discoverable;
    }

    public boolean isDiscoverable() {
        return discoverable;
    }

    /** Opens or closes the upload receiver; closed, the phone's connect to it is refused. */
    public synchronized void setUploadOpen(boolean open) {
        try {
            if (!open && uploads != null) {
                uploads.close();
                uploads = null;
            } else if (open && uploads == null) {
                ServerSocket server = new ServerSocket();
                server.setReuseAddress(true);
                server.bind(new InetSocketAddress(host, Integer.getInteger("m9i.tv.uploadPort", 8897)));
                uploads = server;
                thread("tvbox-upload-accept", () -> {
                    while (!server.isClosed()) {
                        try {
                            Socket socket = server.accept();
                            thread("tvbox-upload-" + socket.getPort(), () -> receive(socket));
                        } catch (IOException e) {
                            if (!server.isClosed()) LOG.warning("upload accept: " + e);
                        }
                    }
                });
            }
        } catch (IOException e) {
            throw new IllegalStateException("upload port: " + e, e);
        }
    }

    /** How often the box announces itself to UdpReceiveThread; 0 only answers heartbeats. */
    public void setAnnounceMillis(long millis) {
        announceMillis = millis;
    }

    /** Send the announcement Base64-coded instead of plain JSON. */
    public void setAnnounceBase64(boolean base64) {
        announceBase64 = base64;
    }

    public static void main(String[] args) throws Exception {
        int controlPort = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("m9i.tv.controlPort", 8898);
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : Integer.getInteger("m9i.tv.httpPort", 8899);
        int boxId = args.length > 2 ? Integer.parseInt(args[2]) : Integer.getInteger("m9i.tvbox.boxId", 101);
        TvBoxServer box = start(controlPort, httpPort, boxId);
        Runtime.getRuntime().addShutdownHook(new Thread(box::stop));
        System.out.println("TV box stand-in on " + HOST + ":" + box.getControlPort() + " (http " + box.getHttpPort() + ")");
        Thread.currentThread().join();
    }

    // ---- the packet link ----

    private void listen(int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(host, port));
        control = server;
        boundControlPort = server.getLocalPort();
        acceptThread = thread("tvbox-accept", () -> accept(server));
    }

    /** Closes the control port; the accept thread is waited for, as the close is only done then. */
    private synchronized void closeControl() {
        try {
            if (control != null) control.close();
            if (acceptThread != null) acceptThread.join(2000);
        } catch (IOException ignored) {
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void accept(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Session s = new Session(socket);
                sessions.add(s);
                thread("tvbox-link-" + socket.getPort(), s::read);
            } catch (IOException e) {
                if (!server.isClosed()) LOG.warning("accept: " + e);
            }
        }
    }

    private final class Session {
        final Socket socket;
        final OutputStream out;
        volatile boolean loggedIn;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
            LOG.info("phone connected from " + socket.getRemoteSocketAddress());
        }

        void read() {
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
                while (true) {
                    int version = in.readInt(), ctrl = in.readInt(), packetLength = in.readInt(), dataLength = in.readInt();
                    in.readInt();
                    in.readInt();
                    in.readInt();
                    if (dataLength < 0 || dataLength > (16 << 20)) throw new IOException("data length " + dataLength);
                    if (packetLength != HEADER_LENGTH + dataLength) LOG.warning("packet " + ctrl + ": length " + packetLength);
                    byte[] data = new byte[dataLength];
                    in.readFully(data);
                    String text;
                    try {
                        text = new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
                    } catch (IllegalArgumentException e) {
                        LOG.warning("packet " + ctrl + ": body is not Base64, skipped");
                        continue;
                    }
                    loggedIn |= ctrl == 100;
                    handle(this, ctrl, version, text);
                    if (ctrl == 101) break;
                }
            } catch (EOFException e) {
                LOG.info("phone closed the link");
            } catch (IOException e) {
                if (!socket.isClosed()) LOG.info("link ended: " + e);
            } finally {
                close();
            }
        }

        synchronized void write(int ctrl, String json) {
            byte[] body = Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8));
            ByteBuffer packet = ByteBuffer.allocate(HEADER_LENGTH + body.length);
            packet.putInt(state.versionCode).putInt(ctrl).putInt(HEADER_LENGTH + body.length).putInt(body.length)
                    .putInt(1).putInt(0).putInt(0).put(body);
            try {
                out.write(packet.array());
                out.flush();
                LOG.fine("sent " + ctrl + " " + json);
            } catch (IOException e) {
                LOG.info("cannot send " + ctrl + ": " + e);
                close();
            }
        }

        void close() {
            sessions.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handle(Session from, int ctrl, int version, String text) {
        JsonObject json = TvBoxState.parse(text);
        boolean answered = state.handle(ctrl, json, new TvBoxState.Out() {
            @Override
            public void reply(int ctrlType, JsonObject answer) {
                from.write(ctrlType, answer.toString());
            }

            @Override
            public void later(long delayMs, Runnable task) {
                timer.schedule(task, delayMs, TimeUnit.MILLISECONDS);
            }

            @Override
            public String httpBase() {
                return "http://" + HOST + ":" + state.httpPort;
            }
        });
        received.add(new Received(ctrl, version, json, answered));
        if (answered) {
            LOG.fine("got " + ctrl + " " + text);
        } else {
            LOG.info("no model for packet " + ctrl + ", not answered: " + text);
        }
    }

    // ---- the upload receiver ----

    /** Reads one phone's upload frames: a file's info, a 10086 asking for its data, its data, stored when whole. */
    private void receive(Socket socket) {
        try (Socket s = socket; DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()))) {
            OutputStream out = s.getOutputStream();
            String path = null;
            long length = 0;
            ByteArrayOutputStream data = null;
            while (true) {
                int index = in.readInt(), type = in.readInt();
                in.readInt();
                int dataLength = in.readInt();
                in.readInt();
                in.readInt();
                if (dataLength < 0 || dataLength > (16 << 20)) throw new IOException("data length " + dataLength);
                byte[] body = new byte[dataLength];
                in.readFully(body);
                if (type == 1) {
                    JsonObject info = TvBoxState.parse(new String(body, StandardCharsets.UTF_8));
                    path = state.uploadPath(info);
                    length = TvBoxState.lng(info, "fileLength");
                    data = new ByteArrayOutputStream();
                    byte[] ask = bytes(TvBoxState.o("uploadId", index, "filePath", path).toString());
                    out.write(ByteBuffer.allocate(24 + ask.length).putInt(index).putInt(10086).putInt(0)
                            .putInt(ask.length).putInt(24 + ask.length).putInt(0).put(ask).array());
                    out.flush();
                } else if (type == 2 && data != null) {
                    data.write(body);
                }
                if (data != null && data.size() >= length) {
                    state.storeUpload(path, data.toByteArray());
                    LOG.info("received " + path + " (" + data.size() + " bytes)");
                    data = null;
                }
            }
        } catch (EOFException e) {
            LOG.fine("upload link closed");
        } catch (IOException e) {
            LOG.info("upload link ended: " + e);
        }
    }

    // ---- discovery ----

    /** The box's info as UdpReceiveThread reads it (TvReceiveInfo). */
    JsonObject info() {
        return TvBoxState.o("packageName", TvBoxState.PACKAGE_NAME, "ip", HOST, "mac", state.mac,
                "serverPort", String.valueOf(getControlPort()), "boxId", state.boxId, "tvName", state.tvName,
                "tags", TvBoxState.parse("{\"t\":[\"tvbox\",\"box" + state.boxId + "\"]}").get("t"),
                "versionCode", state.versionCode, "httpPort", state.httpPort);
    }

    private byte[] infoBytes() {
        byte[] json = bytes(info().toString());
        return announceBase64 ? Base64.getEncoder().encode(json) : json;
    }

    private void announce() {
        try {
            if (discoverable && announceMillis > 0) {
                for (int port : new int[]{RECEIVE_PORT, RECEIVE_PORT_FALLBACK}) {
                    byte[] data = infoBytes();
                    sender.send(new DatagramPacket(data, data.length, host, port));
                }
            }
        } catch (IOException e) {
            LOG.fine("announce: " + e);
        } finally {
            if (!timer.isShutdown()) {
                timer.schedule(this::announce, announceMillis > 0 ? announceMillis : 1000, TimeUnit.MILLISECONDS);
            }
        }
    }

    /** While a short video plays, its position in seconds goes to the phone's UDP port 33218. */
    private void shortVideoPosition() {
        if (state.shortPlaying && isPhoneConnected()) {
            byte[] data = bytes(String.valueOf(state.shortPosition()));
            try {
                sender.send(new DatagramPacket(data, data.length, host, Integer.getInteger("m9i.search.port.33218", 33218)));
            } catch (IOException e) {
                LOG.fine("position: " + e);
            }
        }
    }

    /**
     * Binds a UDP port (moved by -Dm9i.search.port.<port>) and answers each datagram with what
     * answer gives (null: no answer) to its sender, or with toReceivePort to the sender's address
     * on the phone's receive port. A port that is taken is logged and skipped.
     */
    private DatagramSocket udp(int port, boolean toReceivePort, BiFunction<byte[], InetSocketAddress, byte[]> answer) {
        int real = Integer.getInteger("m9i.search.port." + port, port);
        DatagramSocket socket;
        try {
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(host, real));
        } catch (IOException e) {
            LOG.warning("UDP port " + real + " is taken, not answered: " + e);
            return null;
        }
        closeables.add(socket);
        thread("tvbox-udp-" + real, () -> {
            byte[] buffer = new byte[16384];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buffer, buffer.length);
                    socket.receive(p);
                    byte[] data = Arrays.copyOfRange(p.getData(), p.getOffset(), p.getOffset() + p.getLength());
                    InetSocketAddress from = (InetSocketAddress) p.getSocketAddress();
                    byte[] reply = discoverable ? answer.apply(data, from) : null;
                    if (reply == null) continue;
                    probes.add((toReceivePort ? "heartbeat " : "udp ") + port);
                    socket.send(new DatagramPacket(reply, reply.length,
                            toReceivePort ? new InetSocketAddress(from.getAddress(), RECEIVE_PORT) : from));
                } catch (IOException e) {
                    if (!socket.isClosed()) LOG.fine("udp " + real + ": " + e);
                }
            }
        });
        return socket;
    }

    /** Skyworth: {"cmd":"FINDSP",...} gets FINDSP back with param, a JSON object in a string. */
    private byte[] skyworth(byte[] data, InetSocketAddress from) {
        JsonObject q = TvBoxState.parse(text(data));
        if (!"FINDSP".equals(TvBoxState.str(q, "cmd")) || !"search".equals(TvBoxState.str(q, "type"))) return null;
        JsonObject param = TvBoxState.o("servicesName", state.tvName + "|tvbox|" + HOST, "version", String.valueOf(state.versionCode));
        return bytes(TvBoxState.o("cmd", "FINDSP", "param", param.toString(), "type", "response").toString());
    }

    /** Konka: the 12-byte search header (command 112) gets the same header with type 0x02ff and the name. */
    private byte[] konka(byte[] data, InetSocketAddress from) {
        if (data.length < 12 || ByteBuffer.wrap(data).getShort(2) != 112) return null;
        byte[] name = bytes(state.tvName);
        return ByteBuffer.allocate(12 + name.length).putShort((short) (10 + name.length)).putShort((short) 112)
                .putInt(0).putShort((short) name.length).putShort((short) 0x02ff).put(name).array();
    }

    /** ShiJia: a search frame (client to server, body int 1) gets a frame whose body starts 0x10000001. */
    private byte[] shiJia(byte[] data, InetSocketAddress from) {
        ByteBuffer q = ByteBuffer.wrap(data);
        if (data.length < 16 || q.getInt() != 0xabcdefff) return null;
        byte[] src = bytes("com.ysten.istouch.server.service.NetworkService");
        byte[] dst = bytes("com.ysten.istouch.client.screenmoving.application.MainApplication");
        byte[] name = bytes(state.tvName);
        ByteBuffer body = ByteBuffer.allocate(8 + name.length).putInt(0x10000001).putInt(name.length).put(name);
        return ByteBuffer.allocate(36 + src.length + dst.length + body.capacity()).putInt(0xabcdefff).putInt(1).putInt(0)
                .putInt(0xfffedcba).putInt(src.length).put(src).putInt(dst.length).put(dst)
                .putInt(body.capacity()).put(body.array()).putInt(0xfffedcba).array();
    }

    /** SSDP: an M-SEARCH for a MediaRenderer (or all) gets a reply whose LOCATION is the description. */
    private byte[] ssdp(byte[] data, InetSocketAddress from) {
        String q = text(data);
        if (!q.startsWith("M-SEARCH") || !(q.contains("MediaRenderer") || q.contains("ssdp:all"))) return null;
        return bytes("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: http://" + HOST + ":"
                + state.httpPort + "/description.xml\r\nSERVER: Linux/4.9 UPnP/1.0 tvbox/1.0\r\n"
                + "ST: urn:schemas-upnp-org:device:MediaRenderer:1\r\nUSN: uuid:" + udn()
                + "::urn:schemas-upnp-org:device:MediaRenderer:1\r\n\r\n");
    }

    /** The MAC the phone's host table gives this address: its interface's, zeros for loopback. */
    static String localMac(InetAddress address) {
        try {
            NetworkInterface nif = NetworkInterface.getByInetAddress(address);
            byte[] hardware = nif == null ? null : nif.getHardwareAddress();
            if (hardware != null && hardware.length > 0) {
                StringBuilder mac = new StringBuilder();
                for (byte b : hardware) mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xFF));
                return mac.toString();
            }
        } catch (IOException ignored) {
        }
        return "00:00:00:00:00:00";
    }

    private String udn() {
        return "tvbox-" + state.mac.replace(":", "").toLowerCase();
    }

    private void serveHttp(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = null;
        String type = "application/json; charset=UTF-8";
        boolean probe = path.equals("/get") || path.equals("/description.xml") || path.equals("/connect")
                || path.equals("/control_op") || (path.equals("/") && String.valueOf(ex.getRequestURI().getQuery()).startsWith("cmd="));
        if (probe && !discoverable) {
            body = null;
        } else if (probe && (path.equals("/connect") || path.equals("/control_op") || path.equals("/"))) {
            probes.add("http " + path);
            String callback = String.valueOf(ex.getRequestURI().getQuery()).replaceAll("^(?:.*&)?callback=([^&]*).*$|.*", "$1");
            type = "application/javascript; charset=UTF-8";
            body = bytes((callback.isEmpty() ? "" : callback + "(") + info() + (callback.isEmpty() ? "" : ")"));
        } else if (path.equals("/get")) {
            probes.add("http /get");
            body = bytes(info().toString());
        } else if (path.equals("/description.xml")) {
            probes.add("http /description.xml");
            type = "text/xml; charset=UTF-8";
            body = bytes("<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                    + "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                    + "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
                    + "<friendlyName>" + state.tvName + "</friendlyName><manufacturer>tvbox</manufacturer>"
                    + "<modelName>box" + state.boxId + "</modelName><UDN>uuid:" + udn() + "</UDN>"
                    + "</device></root>");
        } else if (path.matches("/screenshot/\\d+\\.png")) {
            type = "image/png";
            body = state.screenshotPng(Integer.parseInt(path.replaceAll("\\D", "")));
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(200, head ? -1 : body.length);
            if (!head) ex.getResponseBody().write(body);
        }
        ex.close();
    }

    // ---- helpers ----

    private static String text(byte[] data) {
        return new String(data, StandardCharsets.UTF_8).trim();
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static Thread thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
        return t;
    }
}
