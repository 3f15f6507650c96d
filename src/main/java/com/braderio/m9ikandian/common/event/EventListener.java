package com.braderio.m9ikandian.common.event;

/**
 * Told by EventCenter of an event and the data posted with it (the me tab: a URL to load after a
 * login).
 */
public interface EventListener {

    void onEvent(EventCenter eventCenter, Object data);
}
