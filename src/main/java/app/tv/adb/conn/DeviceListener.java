package app.tv.adb.conn;

import app.tv.adb.conn.state.ConnectState;

/**
 * Told on the main thread whenever the TV link changes state.
 */
public interface DeviceListener {

    void onConnectStateChanged(ConnectState state);
}
