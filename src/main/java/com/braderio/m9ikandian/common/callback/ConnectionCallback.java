package com.braderio.m9ikandian.common.callback;

/**
 * Told by CallbackRegistry how a connect to a box ended: 1 when the TV link came up, 0 when it
 * went down or failed.
 */
public interface ConnectionCallback {

    void onConnectResult(Object connectState);
}
