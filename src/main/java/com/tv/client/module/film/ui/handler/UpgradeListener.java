package com.tv.client.module.film.ui.handler;

import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;

/**
 * The sports page's "the TV side is too old" prompt; either button closes it.
 */
public class UpgradeListener implements ComDialog.OnClickListener {

    private final SportDetailActivity activity;

    public UpgradeListener(SportDetailActivity activity) {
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
