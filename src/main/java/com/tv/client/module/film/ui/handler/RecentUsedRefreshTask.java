package com.tv.client.module.film.ui.handler;

import android.content.Intent;

import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;

/**
 * Tells the My TV tab (by its broadcast) that the recently used TV apps changed.
 */
public class RecentUsedRefreshTask implements Runnable {

    private final SportDetailActivity activity;

    public RecentUsedRefreshTask(SportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendBroadcast(new Intent(SportDetailActivity.RECENT_USED_ACTION));
    }
}
