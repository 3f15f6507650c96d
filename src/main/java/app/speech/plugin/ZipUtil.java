/*
 * Streams each zip entry into outDir at its relative path, making folders as needed and
 * overwriting existing files.
 */
package app.speech.plugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the downloaded speech plugin archive into a folder, keeping its sub-folders
 * (one per CPU type, each with its libmsc.so).
 */
public class ZipUtil {

    public static void unzip(String zipPath, String outDir) throws IOException {
        File root = new File(outDir);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File file = new File(root, entry.getName());
                // The canonical check with a trailing separator rejects entries such as "../x"
                // that resolve outside outDir; one ends the unpacking with an IOException, keeping
                // files already written.
                if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Folder entries may be missing or come after their files, so each file's parent
                // is made here.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(in, out, buffer);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        // read returns -1 at the end of the current entry, so only that entry is copied.
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }
}
