package app.client.module.media.util;

import java.util.Locale;

/**
 * Sizes and speeds as the file lists and the upload screen show them.
 */
public class FormatUtil {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** 1536 gives "1.50KB". */
    public static String formatSize(long bytes) {
        double value = bytes;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + UNITS[0] : String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }

    /** Bytes per second, as "1.50MB/s". */
    public static String formatSpeed(long bytesPerSecond) {
        return formatSize(bytesPerSecond) + "/s";
    }
}
