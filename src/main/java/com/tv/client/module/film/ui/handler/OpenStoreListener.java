package com.tv.client.module.film.ui.handler;

import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;

/**
 * The sports page's "the TV is setting up the source app" notice; either button closes it.
 */
public class OpenStoreListener implements ComDialog.OnClickListener {

    private final SportDetailActivity activity;

    public OpenStoreListener(SportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeft() {
    }

    @Override
    public void onNegtive() {
    }

    @Override
    public void onRight(ComDialog dialog) {
        dialog.dismissAllowingStateLoss();
    }
}
