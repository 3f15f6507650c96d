package com.braderio.m9ikandian.common.util;

import android.util.Log;

/**
 * The older screens' log lines, written to the Android log (a line without a tag goes under
 * "M9ikandian").
 */
public class LogUtil {

    private static final String TAG = "M9ikandian";

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
