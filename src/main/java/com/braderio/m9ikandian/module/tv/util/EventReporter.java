package com.braderio.m9ikandian.module.tv.util;

import android.util.Log;

/**
 * Counts the TV screens' events by id, with an optional label. There is no analytics service
 * here, so each event is written to the log.
 */
public class EventReporter {

    private static final String TAG = "EventReporter";

    public static void onEvent(String eventId, String label) {
        Log.i(TAG, "event " + eventId + (label == null || label.isEmpty() ? "" : " " + label));
    }
}
