package com.braderio.m9ikandian.module.tv.fragment;

import app.common.AppConfig;

/**
 * Shows the state the TV service reports on the My TV tab: 2 while a connection to the TV is
 * being made, otherwise whether the TV is online.
 */
public class TvStatusUiRunnable implements Runnable {

    public static final int STATE_CONNECTING = 2;

    private final MyTvFragment fragment;
    private final int state;

    public TvStatusUiRunnable(MyTvFragment fragment, Integer state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public void run() {
        if (fragment.connectStatusText == null) {
            return;
        }
        if (state == STATE_CONNECTING) {
            fragment.connectStatusText.setText("连接中");
        } else {
            fragment.connectStatusText.setText(AppConfig.isConnected ? "电视在线" : "离线");
        }
    }
}
