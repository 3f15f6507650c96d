package com.braderio.m9ikandian.module.tv.fragment;

import android.view.View;

import app.util.NetworkChecker;

/**
 * A tap on the no-network notice: when the phone is online again the notice goes and the page
 * loads again.
 */
public class NoNetRetryListener implements View.OnClickListener {

    private final MyTvFragment fragment;

    public NoNetRetryListener(MyTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (NetworkChecker.isConnected(fragment.context)) {
            fragment.noNetLayout.setVisibility(View.GONE);
            fragment.webComponent.loadUrl(fragment.pageUrl);
        }
    }
}
