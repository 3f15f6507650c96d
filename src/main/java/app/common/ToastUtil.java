/*
 * Shows short or long toasts on the application context rather than the caller's, so a toast does
 * not hold the screen that raised it. Every entry point returns quietly on a null context, and the
 * String helpers all end in show().
 */
package app.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages at the bottom of the screen.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        if (context == null) {
            return;
        }
        // LENGTH_SHORT here; showToast(Context, String) is only another name for this method.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToastLong(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

    /** The text resId for duration (Toast.LENGTH_SHORT or LENGTH_LONG). */
    public static void showToast(Context context, int duration, int resId) {
        // duration goes to Toast unchecked, so the caller must pass one of Toast's two lengths.
        if (context == null) return;
        Toast.makeText(context.getApplicationContext(), resId, duration).show();
    }

    public static void showRes(Context context, int resId) {
        if (context == null) return;
        // Reading resId needs the context, so the null check must come before getString; the text
        // then shows for the short duration.
        show(context, context.getString(resId));
    }
}
