package com.app.base.common.util;

import android.content.Context;

import app.common.DeviceConfig;

/**
 * Facts about the build the app runs as.
 */
public class SystemUtils {

    /** The main app's QQ group is full for the other builds (partner packages): they join the second one. */
    public static boolean useSecondGroup(Context context) {
        return !DeviceConfig.appId.equals(context.getPackageName());
    }
}
