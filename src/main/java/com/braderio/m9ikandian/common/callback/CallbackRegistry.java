/*
 * One shared registry turns TV link state changes into connect results for waiting screens.
 * register adds a callback once and attaches the registry to TvConnection, and unregister detaches
 * it when the last callback leaves. Each non-idle state is sent to every callback as 1 or 0.
 */
package com.braderio.m9ikandian.common.callback;

import java.util.concurrent.CopyOnWriteArrayList;

import app.tv.adb.TvConnection;
import app.tv.adb.conn.DeviceListener;
import app.tv.adb.conn.state.ConnectState;

/**
 * The screens waiting for a connect's result: listens to the TV link while any is registered and
 * tells each of them 1 (CONNECTED) or 0 (DISCONNECT, ERROR).
 */
public class CallbackRegistry implements DeviceListener {

    private static final CallbackRegistry instance = new CallbackRegistry();

    private final CopyOnWriteArrayList<ConnectionCallback> callbacks = new CopyOnWriteArrayList<>();

    public static CallbackRegistry getInstance() {
        return instance;
    }

    public void register(ConnectionCallback callback) {
        callbacks.addIfAbsent(callback);
        TvConnection.getInstance().addListener(this);
    }

    public void unregister(ConnectionCallback callback) {
        callbacks.remove(callback);
        if (callbacks.isEmpty()) {
            TvConnection.getInstance().removeListener(this);
        }
    }

    @Override
    public void onConnectStateChanged(ConnectState state) {
        // IDLE reports nothing; any other state that is not CONNECTED, such as ERROR, gives 0.
        if (state == ConnectState.IDLE) {
            return;
        }
        int result = state == ConnectState.CONNECTED ? 1 : 0;
        // The copy-on-write list is walked over a snapshot, so a callback may unregister itself
        // during this loop.
        for (ConnectionCallback callback : callbacks) {
            callback.onConnectResult(result);
        }
    }
}
