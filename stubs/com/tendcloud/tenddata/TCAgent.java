package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics agent of the TalkingData SDK (not on any Maven registry). Nothing is
 * sent anywhere: page visits are only counted in memory, per page name.
 */
public class TCAgent {
    private static final String TAG = "TCAgent";
    private static final Map<String, Integer> pageStarts = new HashMap<>();
    private static final Map<String, Integer> pageEnds = new HashMap<>();

    public static synchronized void onPageStart(Context context, String pageName) {
        Log.d(TAG, "page start " + pageName + " #" + count(pageStarts, pageName));
    }

    public static synchronized void onPageEnd(Context context, String pageName) {
        Log.d(TAG, "page end " + pageName + " #" + count(pageEnds, pageName));
    }

    private static int count(Map<String, Integer> counts, String pageName) {
        Integer n = counts.get(pageName);
        int next = n == null ? 1 : n + 1;
        counts.put(pageName, next);
        return next;
    }
}
