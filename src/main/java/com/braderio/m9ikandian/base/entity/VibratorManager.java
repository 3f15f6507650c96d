/*
 * Caches the system Vibrator in a static field on the first call, and later calls return that
 * cached object whatever context they pass.
 */
package com.braderio.m9ikandian.base.entity;

import android.content.Context;
import android.os.Vibrator;

/**
 * @Description: 震动类
 */
public class VibratorManager {

    public static Vibrator vibrator;
    public static Vibrator getInstace(Context context) {
        if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return vibrator;
    }
}
