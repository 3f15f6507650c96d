package com.braderio.m9ikandian.network;

import app.tv.adb.ConnectionManager;
import app.tv.adb.thread.ConnectThread;

/**
 * Binds the phone to a found box: records it as the current device and opens the TV link to it.
 */
public class NetworkManager {

    /** A box was bound (bindBox). */
    public static boolean boxConnected;
    /** A link to a picked box was asked for (connect). */
    public static boolean connectedFlag;

    private static final NetworkManager instance = new NetworkManager();

    public static NetworkManager getInstance() {
        return instance;
    }

    /** The box at ip of kind boxId becomes the current device and the TV link goes to it. */
    public void bindBox(String ip, int boxId) {
        ConnectionManager.getInstance().updateDevice(ip, boxId);
        new ConnectThread(ip, null).start();
    }

    /** The same as bindBox, for a box the user picked. */
    public void connect(String ip, int boxId) {
        bindBox(ip, boxId);
    }
}
