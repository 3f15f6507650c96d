/*
 * Does blocking network I/O on the thread that runs it, so it must run off the main thread. It
 * writes into a sibling ".part" file and renames that file over the target only once the whole
 * body has been copied.
 */
package app.lib.core.component.download;

import android.content.Context;
import android.util.Log;

import app.common.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the boot picture at url to where the splash screen shows it from on the next start
 * (DeviceInfo.getSplashImageLocalPath); a failed download leaves the old picture.
 */
public class DownloadTask implements Runnable {

    private final Context context;
    private final String url;

    public DownloadTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void run() {
        File file = new File(DeviceInfo.getSplashImageLocalPath(context));
        File part = new File(file.getPath() + ".part");
        // Creates the folder on a first download; if that fails, opening the FileOutputStream
        // throws into the catch.
        file.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 ends the task without touching either file, and the
            // finally block still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // Reached only after the loop hit the end of the stream and try-with-resources closed
            // both streams, so the file that takes the picture's place is complete.
            part.renameTo(file);
        } catch (Exception e) {
            Log.w("DownloadTask", "boot picture not downloaded: " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
