package com.braderio.m9ikandian.common.event;

import com.braderio.m9ikandian.network.listener.RecordListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered record listeners that the play records or favourites changed (the history
 * screen posts 1 after a delete; the me tab refreshes its record list).
 */
public class GlobalEventBus {

    private static final GlobalEventBus INSTANCE = new GlobalEventBus();

    private final CopyOnWriteArrayList<RecordListener> listeners = new CopyOnWriteArrayList<>();

    public static GlobalEventBus getInstance() {
        return INSTANCE;
    }

    public void register(RecordListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregister(RecordListener listener) {
        listeners.remove(listener);
    }

    public void post(int type) {
        for (RecordListener listener : listeners) {
            listener.onRecordChanged(type);
        }
    }
}
