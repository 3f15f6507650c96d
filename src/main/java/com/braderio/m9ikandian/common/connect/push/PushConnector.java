package com.braderio.m9ikandian.common.connect.push;

import android.text.TextUtils;

import com.braderio.m9ikandian.common.box.BoxBindingManager;

import app.tv.adb.TvConnection;

/**
 * Finds the box content can be pushed to: the one the TV link is on, when its kind takes pushes.
 */
public class PushConnector {

    /** The push device for the box of kind boxId at ip; null when the link is not on it or its kind takes no pushes. */
    public static PushDevice getPushDevice(int boxId, String ip) {
        TvConnection connection = TvConnection.getInstance();
        if (!connection.isConnected() || !TextUtils.equals(ip, connection.getIp())
                || !BoxBindingManager.getInstance().isBound(boxId)) {
            return null;
        }
        return new PushDevice();
    }
}
