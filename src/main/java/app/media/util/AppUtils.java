package app.media.util;

import android.graphics.Bitmap;

/**
 * Picture helpers for the push notifications.
 */
public class AppUtils {

    /** bitmap scaled to width x height pixels. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
