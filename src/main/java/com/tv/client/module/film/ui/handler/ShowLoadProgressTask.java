package com.tv.client.module.film.ui.handler;

import android.view.View;

import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;

/**
 * Shows or hides the sports page's loading view (the one in its stub container) while a play
 * goes to the TV.
 */
public class ShowLoadProgressTask implements Runnable {

    private final SportDetailActivity activity;
    private final boolean show;

    public ShowLoadProgressTask(SportDetailActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void run() {
        if (activity.stubContainer != null) {
            activity.stubContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
