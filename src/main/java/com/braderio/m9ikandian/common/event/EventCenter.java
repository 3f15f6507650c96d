package com.braderio.m9ikandian.common.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's message centre: the listeners registered for its events (the me tab, while it is shown).
 */
public class EventCenter {

    private static final EventCenter INSTANCE = new EventCenter();

    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void register(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    /** Tells every registered listener of data (the find screen: 1 = hidden, 2 = shown). */
    public void send(Object data) {
        for (EventListener listener : listeners) {
            listener.onEvent(this, data);
        }
    }
}
