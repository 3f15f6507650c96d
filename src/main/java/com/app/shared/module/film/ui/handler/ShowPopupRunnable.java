package com.app.shared.module.film.ui.handler;

import app.common.AppConfig;
import app.media.util.NetworkUtils;
import com.braderio.m9ikandian.module.film.component.activity.MovieSummaryActivity;

/**
 * Opens the synopsis screen's find-and-connect popup below its top bar. A popup asked for ahead
 * of time (isDelay) opens only if the TV is still not linked when the delay ends.
 */
public class ShowPopupRunnable implements Runnable {

    private final MovieSummaryActivity activity;
    private final boolean isDelay;

    public ShowPopupRunnable(MovieSummaryActivity activity, boolean isDelay) {
        this.activity = activity;
        this.isDelay = isDelay;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.popupHelper.isShowing()) {
            return;
        }
        if (isDelay && AppConfig.isConnected) {
            return;
        }
        activity.popupHelper.show(activity.topPopView, 0, 0, NetworkUtils.isWifi(activity));
    }
}
