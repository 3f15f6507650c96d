package com.app.shared.module.film.ui.handler;

import android.view.View;

import app.util.NetworkAddress;
import com.braderio.m9ikandian.module.film.component.activity.LocalWebPlayActivity;

/**
 * The "no network, tap to retry" panel of LocalWebPlayActivity: once the phone has a network
 * again, the panel goes and the page loads again.
 */
public class NetPressListener implements View.OnClickListener {

    private final LocalWebPlayActivity activity;

    public NetPressListener(LocalWebPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NetworkAddress.isNetworkConnected(activity)) {
            activity.noNetworkLayout.setVisibility(View.GONE);
            activity.webComponent.getWebView().reload();
        }
    }
}
