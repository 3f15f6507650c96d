package app.client.core.module.tv.upload;

import java.util.Locale;

/**
 * Times of a send of files to the TV (time left, time spent) as the upload screen shows them.
 */
public class TimeFormatter {

    /**
     * Milliseconds as "01:05", or "1:02:03" from an hour on; a negative value (a time left that
     * can't be told yet) gives "--:--".
     */
    public static String formatTime(int millis) {
        if (millis < 0) {
            return "--:--";
        }
        int sec = millis / 1000;
        return sec >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60)
                : String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
    }
}
