/*
 * Holds static device and app details and builds two parallel seven-entry arrays, names from
 * getKeys and values from getParams, which are paired by index; an entry added or moved in one
 * must be matched in the other.
 */
package com.braderio.m9ikandian.base.entity;

import android.os.Build;

import app.common.DeviceConfig;

/**
 * 埋点需要上传的信息
 */
public class CoolStartPoint {

    public static final String LOG_TAG = "CoolStartPoint";
    public static String deviceName = Build.MODEL;
    /**
     * Evaluated once, when the class is first initialized.
     */
    public static String deviceCode = DeviceConfig.getDeviceId();
    public static String packName;
    public static String appName;
    public static String userId = null;
    public static String behavior;

    /**
     * 上传的参数名，顺序和getParams保持一致
     */
    public static String[] getKeys() {
        return new String[]{"device", "behavior", "packName", "appName", "deviceCode", "useId",
                "tvDeviceId"};
    }

    /**
     * 上传的参数值
     *
     * @param behavior     点击事件名称
     * @param tvDeviceCode tv设备id
     */
    public static String[] getParams(String behavior, String tvDeviceCode) {

        // packName and appName are null until assigned elsewhere; the sixth value is always the
        // literal "1".
        return new String[]{Build.MODEL, behavior, packName, appName, deviceCode, "1",
                tvDeviceCode};
    }
}
