package com.braderio.m9ikandian.network.listener;

/**
 * Told through GlobalEventBus that the play records changed (type 1: a record was deleted).
 */
public interface RecordListener {

    void onRecordChanged(int type);
}
