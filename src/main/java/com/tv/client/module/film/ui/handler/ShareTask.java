package com.tv.client.module.film.ui.handler;

import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;

/**
 * The page's "share": opens the share dialog made from the page's video info, once there is one.
 */
public class ShareTask implements Runnable {

    private final SportDetailActivity activity;

    public ShareTask(SportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.shareDialog != null) {
            activity.shareDialog.show(activity.getSupportFragmentManager(), "");
        }
    }
}
