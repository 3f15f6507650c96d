/*
 * Stand-in for MobclickAgent of the Umeng analytics SDK, which is not on Maven Central.
 * Events are accepted and only written to the log: nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    /**
     * Records a counted event with one label. The stand-in keeps no remote statistics, so the
     * event is only logged.
     */
    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "event " + eventId + " (" + label + ")");
    }
}
