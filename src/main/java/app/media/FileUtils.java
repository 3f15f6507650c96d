package app.media;

import android.util.Log;

import app.media.util.Base64Util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the crash reporter's files: the crash log as it stands, the usage records one a line.
 */
public class FileUtils {

    /** The crash log's text; "" when there is none. */
    public static String readExceptionLog(File file) throws IOException {
        return readText(file);
    }

    /** The usage records, each line the Base64 of one record's JSON; a line that is not one is skipped. */
    public static JSONArray readUseRecord(File file) throws IOException {
        JSONArray records = new JSONArray();
        for (String line : readText(file).split("\n")) {
            if (line.trim().isEmpty()) continue;
            try {
                records.put(new JSONObject(new String(Base64Util.decode(line.trim()), "UTF-8")));
            } catch (Exception e) {
                Log.w("FileUtils", "bad usage record: " + e);
            }
        }
        return records;
    }

    private static String readText(File file) throws IOException {
        if (!file.exists()) {
            return "";
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } finally {
            in.close();
        }
    }
}
