package app.media.util;

import android.content.Context;

/**
 * Converts sizes in dp to pixels of the screen.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
