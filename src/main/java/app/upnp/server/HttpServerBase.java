/*
 * Each request is handled by an HttpSession, which starts its own thread, parses one request,
 * calls serve and writes the answer with Connection: close, so each connection carries one
 * request. Query parameters and the path are URL-decoded as UTF-8. No request body is read, and
 * serve always gets an empty files argument.
 */
package app.upnp.server;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.Properties;

/**
 * A small HTTP server on the phone: accepts connections on its port (ConnectionAcceptor), reads
 * each request's line, headers and query, asks serve(...) for the Response and writes it back.
 * Header names are handed to serve in lower case.
 */
public abstract class HttpServerBase {

    public final int port;
    public final File rootDir;
    public final ServerSocket serverSocket;
    public final Thread acceptThread;

    public HttpServerBase(int port, File rootDir) throws IOException {
        this.port = port;
        this.rootDir = rootDir;
        // Binding happens here, so a port that is taken throws from the constructor before any
        // thread starts.
        serverSocket = new ServerSocket(port);
        acceptThread = new Thread(new ConnectionAcceptor(this));
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public abstract Response serve(String uri, String method, Properties header, Properties parms, Properties files);

    public boolean isRunning() {
        // Running means the listening socket is open and the accept thread has not ended.
        return !serverSocket.isClosed() && acceptThread.isAlive();
    }

    /**
     * Closes the listening socket and waits up to one second for the accept thread; sessions that
     * are already running are not stopped.
     */
    public void stop() {
        try {
            serverSocket.close();
            acceptThread.join(1000);
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * What serve answers: a status ("206 Partial Content"; empty means "200 OK"), a MIME type,
     * extra headers and the body (none when data is null).
     */
    public static class Response {
        public String status;
        public String mimeType;
        public InputStream data;
        public Properties header = new Properties();

        public Response(String status, String mimeType, InputStream data) {
            this.status = status;
            this.mimeType = mimeType;
            this.data = data;
        }

        public Response(String status, String mimeType, String txt) {
            // The text is encoded with the platform's default charset.
            this(status, mimeType, new ByteArrayInputStream(txt.getBytes()));
        }

        public void addHeader(String name, String value) {
            header.put(name, value);
        }
    }

    /**
     * One connection: answers its request on a thread of its own, then closes.
     */
    public class HttpSession implements Runnable {
        public final Socket socket;

        public HttpSession(Socket socket) {
            this.socket = socket;
            // The session starts itself, so constructing one is enough to serve the connection.
            Thread t = new Thread(this);
            t.setDaemon(true);
            t.start();
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                String line = in.readLine();
                if (line == null) {
                    return;
                }
                // The request line is split on single spaces: "GET /a?b=1 HTTP/1.1" gives method
                // GET and uri /a?b=1; fewer than two parts gets a 400.
                String[] parts = line.split(" ");
                if (parts.length < 2) {
                    send("400 Bad Request", "text/plain", null, new ByteArrayInputStream("bad request".getBytes()), false);
                    return;
                }
                String method = parts[0].toUpperCase(Locale.ROOT);
                String uri = parts[1];
                Properties parms = new Properties();
                int q = uri.indexOf('?');
                if (q >= 0) {
                    for (String pair : uri.substring(q + 1).split("&")) {
                        int eq = pair.indexOf('=');
                        // Pairs with no '=' or an empty name are dropped; a repeated name keeps
                        // its last value.
                        if (eq > 0) {
                            parms.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                        }
                    }
                    uri = uri.substring(0, q);
                }
                // The path is decoded after the query is cut off, so an encoded '?' stays part of
                // the path.
                uri = URLDecoder.decode(uri, "UTF-8");
                Properties header = new Properties();
                // Headers end at the first empty line; lines without a colon are skipped, and a
                // repeated header keeps its last value.
                while ((line = in.readLine()) != null && line.length() > 0) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        header.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                    }
                }
                Response r = serve(uri, method, header, parms, new Properties());
                if (r == null) {
                    send("500 Internal Server Error", "text/plain", null,
                            new ByteArrayInputStream("no response".getBytes()), false);
                } else {
                    // HEAD gets the same headers as GET but no body.
                    send(r.status, r.mimeType, r.header, r.data, "HEAD".equals(method));
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The socket is closed on every path, including the early returns.
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        private void send(String status, String mimeType, Properties header, InputStream data, boolean headOnly) throws IOException {
            OutputStream out = socket.getOutputStream();
            StringBuilder sb = new StringBuilder();
            // A null or empty status becomes 200 OK.
            sb.append("HTTP/1.1 ").append(status == null || status.isEmpty() ? "200 OK" : status).append("\r\n");
            if (mimeType != null) {
                sb.append("Content-Type: ").append(mimeType).append("\r\n");
            }
            if (header != null) {
                // The Response's headers are written with their names as given, unlike the
                // lower-cased request headers.
                for (String name : header.stringPropertyNames()) {
                    sb.append(name).append(": ").append(header.getProperty(name)).append("\r\n");
                }
            }
            sb.append("Accept-Ranges: bytes\r\nConnection: close\r\n\r\n");
            try {
                // If the head cannot be written, the body stream is closed here, because the
                // finally below is never reached.
                out.write(sb.toString().getBytes("UTF-8"));
            } catch (IOException e) {
                if (data != null) {
                    data.close();
                }
                throw e;
            }
            if (data != null) {
                try {
                    if (!headOnly) {
                        // Content-Length, when set, bounds the body (a range ends before the file does).
                        long left = header != null && header.getProperty("Content-Length") != null
                                ? Long.parseLong(header.getProperty("Content-Length")) : Long.MAX_VALUE;
                        byte[] buf = new byte[16 * 1024];
                        int n;
                        // Each read asks for at most the bytes left: with a Content-Length of
                        // 40000, reads ask for 16384, 16384, then 7232, and stop there even if the
                        // stream holds more; a read of 0 or -1 also ends the loop.
                        while (left > 0 && (n = data.read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
                            out.write(buf, 0, n);
                            left -= n;
                        }
                    }
                } finally {
                    // The body stream is closed whether or not it was sent, including for HEAD.
                    data.close();
                }
            }
            out.flush();
        }
    }
}
