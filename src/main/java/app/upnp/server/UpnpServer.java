/*
 * Serves a single shared file over HTTP on top of HttpServerBase. setPath stores the file path,
 * resets the audio counter for qualifying paths and arms one retry; serve sends every request to
 * serveRequest, which picks a video, audio or image response by testing the path and, when a range
 * header is present, calls serveRange for a 206 partial reply. A static instance and port are
 * shared by startServer, restart and stopServer, so only one server object exists between a start
 * and a stop.
 */
package app.upnp.server;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class UpnpServer extends HttpServerBase {
    public static int port;
    /**
     * Created once by startServer and cleared by stopServer, so the next startServer builds a
     * fresh server.
     */
    public static UpnpServer instance;
    public static final String TAG = "UpnpNanoServer";

    public String mp4MimeType = "video/mp4";
    public String mp3MimeType = "audio/mp3";
    public String jpegMimeType = "image/jpeg";
    public String tempVideoPath = "/storage/emulated/0/DCIM/Camera/temp_new.mp4";
    public String currentPath;
    public String altPath;
    public boolean rangeEnabled;
    /**
     * Audio-branch requests since setPath last reset it; while below 2, the whole file is sent
     * even when a range is asked for.
     */
    public int count = 0;
    /**
     * Set by setPath and cleared by the single retry after a FileNotFoundException, so a missing
     * file is retried at most once per setPath.
     */
    public boolean retryPending;

    public UpnpServer(int port) throws IOException {
        super(port, new File("."));
    }

    private Response serveRequest(String url, Properties header) {
        // Only the file shared through setPath is served, whatever url is asked for; before one is
        // shared, nothing is.
        String uri;
        if (currentPath != null) {
            uri = currentPath;
        } else {
            return new Response("404 Not Found", "video/mp4", " path error");
        }

        Log.e(TAG, "currentPath == " + uri);

        Response res;
        FileInputStream fis;
        try {
            File f = new File(uri);
            String range = getRangeHeader(header);
            Log.e(TAG, "range = "  + range);
            if (uri.contains("") || uri.contains("") || uri.contains("")) {
                if (range == null) {
                    // The response carries no body stream, only a Content-Length equal to the full
                    // file size.
                    res = new Response("", "video/mp4", (InputStream) null);
                    res.addHeader("Content-Length", String.valueOf(f.length()));
                } else {
                    res = serveRange(f, range, "video/mp4");
                }
            } else if (uri.contains("")) {
                Log.e(TAG, "conunt = " + count);
                if (count < 2) {
                    fis = new FileInputStream(f);
                    res = new Response("", "audio/mp3", fis);
                } else if (range == null) {
                    fis = new FileInputStream(f);
                    res = new Response("", "audio/mp3", fis);
                } else {
                    res = serveRange(f, range, "audio/mp3");
                }
                // Incremented after every audio-branch response, ranged or not, so the third
                // request is the first that can get a partial reply.
                count ++;
            } else if (uri.contains("jpg") || uri.contains("jpeg") || uri.contains("") || uri.equals("png")) {
                fis = new FileInputStream(f);
                res = new Response("", "image/jpeg", fis);
            } else {
                res = null;
            }
            Log.e(TAG, "has back FileInputStream");
        } catch (FileNotFoundException fnf) {
            fnf.printStackTrace();
            // The retry passes a null header, so getRangeHeader yields null and the retried
            // request is served without a range; a second failure falls through to the 404.
            if (retryPending) {
                if (currentPath != null) {
                    retryPending = false;
                    return serveRequest(currentPath, null);
                }
            }
            res = new Response("404 Not Found", "video/mp4", " path error");
        } catch (IOException e) {
            e.printStackTrace();
            // Any other IOException, such as a failed skip in serveRange, yields a null response.
            return null;
        }
        return res;
    }

    public static UpnpServer startServer(int port) {
        UpnpServer.port = port;
        try {
            if (instance == null) {
                // Create the Web server
                instance = new UpnpServer(port);
            }
        } catch (IOException ioe) {
            System.err.println("Couldn't start server:\n" + ioe);
            // Only the local copy is decremented; the recursive call stores it into the static
            // port and keeps stepping down until construction succeeds, after which this outer
            // call still goes on to the stdin read below.
            port--;
            startServer(port);
        }

        System.out.println("Listening on port 53254. Hit Enter to stop.\n");
        try {
            // Blocks until a byte arrives on standard input or the read fails; every Throwable is
            // swallowed so the instance is still returned.
            System.in.read();
        } catch (Throwable t) {
        }
        return instance;
    }

    public int getPort() {
        return port;
    }

    public boolean isListening() {
        return isRunning();
    }

    @Override
    public Response serve(String url, String method, Properties header, Properties parms, Properties files) {
        // header is dereferenced here, so callers must pass a non-null header.
        Log.e(TAG, "serve url --------" + url + "  method ===" + method + " header.range ==" + header.get("range"));
        return serveRequest(url, header);
    }

    public void restart() {
        stopServer();
        // Always restarts on 53254, not on the previously stored port, and blocks in startServer's
        // stdin read.
        startServer(53254);
    }

    public void stopServer() {
        if (instance != null) {
            instance.stop();
            instance = null;
        }
    }

    public void setPath(String path) {
        currentPath = path;
        if (path.contains("")) {
            // Cuts the path at its last "??" when that occurs after the first character, e.g.
            // "/m/a.mp3??x" becomes "/m/a.mp3".
            int endIndex = path.lastIndexOf("??");
            if (endIndex > 0) {
                currentPath = path.substring(0, endIndex);
            }
            count = 0;
        }
        retryPending = true;
        Log.e(TAG, "currentPath = " + currentPath);
    }

    private String getRangeHeader(Properties header) {
        return header == null ? null : (String) header.get("range");
    }

    private Response serveRange(File f, String rangeHeader, String mimeType) throws IOException {
        Response res;
        // Drops the first six characters after trimming, so the header must begin with "bytes=".
        String rangeValue = rangeHeader.trim().substring("bytes=".length());
        long fileLen = f.length();
        long start, end;
        if (rangeValue.startsWith("-")) {
            end = fileLen - 1;
            // Suffix form: for a 1000-byte file, "-100" gives start 899 and end 999.
            start = fileLen - 1 - Long.parseLong(rangeValue.substring("-".length()));
        } else {
            // "500-" splits to one element, so end defaults to the last byte; "0-499" gives end
            // 499.
            String[] range = rangeValue.split("-");
            start = Long.parseLong(range[0]);
            end = range.length > 1 ? Long.parseLong(range[1]) : fileLen - 1;
        }
        // Clamps an end past the file, e.g. "0-5000" on 1000 bytes becomes 0-999.
        if (end > fileLen - 1) {
            end = fileLen - 1;
        }
        if (start <= end) {
            long contentLen = end - start + 1;
            FileInputStream fis = new FileInputStream(f);
            // Skipping positions the stream at start; the stream itself runs to the end of the
            // file, while Content-Length states how many bytes the range covers, e.g. 0-499 gives
            // 500.
            fis.skip(start);
            res = new Response("206 Partial Content", mimeType, fis);
            res.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + fileLen);
            res.addHeader("Content-Length", "" + contentLen);
            Log.e(TAG, "has back rang  contentLength = " + contentLen);
        } else {
            // When start exceeds end, the original header text is sent back as the body.
            res = new Response("416 Requested Range Not Satisfiable", mimeType, rangeHeader);
        }
        return res;
    }
}
