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

    /** Whether this build is the partner helper package (it has no film and search tabs). */
    public static boolean isHelperPackage(Context context) {
        return "com.vsoontech.lequjia.helper".equals(context.getPackageName());
    }

    /** Whether the push client already runs (it has its client id); false until it is started. */
    public static boolean isPushEnabled(Context context) {
        return com.igexin.sdk.PushManager.getInstance().getClientid(context) != null;
    }

    /** Whether the first-start guide has been gone through ("guide_shown" in the user preferences). */
    public static boolean isGuideShown(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("guide_shown", false);
    }
}
