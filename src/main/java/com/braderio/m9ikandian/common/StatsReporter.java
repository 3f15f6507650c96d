package com.braderio.m9ikandian.common;

import android.util.Log;

/**
 * Records the app's usage statistics: which tool or page was used, from where, and how long it
 * took. There is no statistics service here, so each record is written to the log.
 */
public class StatsReporter {

    private static final String TAG = "StatsReporter";

    /** A tap on an entry: the source it came from, the page, and the entry's statistics code. */
    public void report(String source, String page, int code) {
        Log.i(TAG, "page=" + page + " code=" + code + " source=" + source);
    }

    /** A page shown: its key, whether on Wi-Fi, the response and stay times (ms), the page left. */
    public void report(String key, boolean wifi, long latency, long duration, String from) {
        Log.i(TAG, "key=" + key + " wifi=" + wifi + " latency=" + latency + " duration=" + duration + " from=" + from);
    }
}
