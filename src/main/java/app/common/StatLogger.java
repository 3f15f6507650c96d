package app.common;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts one use event (an id from SoundManager) in the analytics agent, labelled with the screen
 * it happened on.
 */
public class StatLogger {

    public static final String TAG = "StatLogger";

    public static void onEvent(Context context, String eventId) {
        String label = context.getClass().getSimpleName();
        Log.d(TAG, eventId + ": " + label);
        MobclickAgent.onEvent(context, eventId, label);
    }
}
