package com.app.shared.module.film.ui.handler;

import android.view.View;

import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.module.film.component.activity.LocalWebPlayActivity;

/**
 * LocalWebPlayActivity's page callback: a page that has loaded means the network is there, so the
 * "no network" panel goes.
 */
public class PageLoadCallback implements WebComponent.WebViewCallback {

    private final LocalWebPlayActivity activity;

    public PageLoadCallback(LocalWebPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(String url) {
        if (activity.noNetworkLayout != null) {
            activity.noNetworkLayout.setVisibility(View.GONE);
        }
    }
}
