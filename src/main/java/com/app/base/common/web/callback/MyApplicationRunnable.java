/*
 * Opens the TV's application list when a page asks for it, using the context the bridge holds both
 * to start the screen and to build the intent.
 */
package com.app.base.common.web.callback;

import android.content.Intent;

import com.braderio.m9ikandian.base.web.jsbridge.CommonJsBridge;
import com.braderio.m9ikandian.module.tv.activity.TvAppsManagerActivity;

/**
 * A page's "myApplication": opens the list of the TV's applications.
 */
public class MyApplicationRunnable implements Runnable {

    /**
     * The bridge is read only when run is called, so its context is the one current at that
     * moment.
     */
    private final CommonJsBridge bridge;

    public MyApplicationRunnable(CommonJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        CommonJsBridge.getContext(bridge).startActivity(new Intent(CommonJsBridge.getContext(bridge), TvAppsManagerActivity.class));
    }
}
