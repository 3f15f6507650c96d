package com.tv.client.module.film.ui.handler;

import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;

import app.discovery.DeviceSearcher;

/**
 * Tells the sports page the new state of the app's service on the TV (an Integer): connected
 * (1 or 4) with the box kind, or not connected. Runs on the main thread.
 */
public class DataPostTask implements Runnable {

    private final SportDetailActivity activity;
    private final Object data;

    public DataPostTask(SportDetailActivity activity, Object data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        if (!(data instanceof Integer) || activity.webComponent == null) {
            return;
        }
        int state = (Integer) data;
        if (state != 1 && state != 4) {
            activity.webComponent.evaluateJs("javascript:getConnectStatus(0)");
        } else {
            activity.webComponent.evaluateJs("javascript:getConnectStatus(1)");
            activity.webComponent.evaluateJs("javascript: regulationResource(" + DeviceSearcher.currentDev.getBoxId() + ")");
        }
    }
}
