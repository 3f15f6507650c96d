package com.tv.client.module.film.ui.handler;

import android.content.Intent;

import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;
import com.braderio.m9ikandian.module.tv.activity.TvSpeedCleanActivity;

/**
 * The "TV storage is full" prompt of the sports page: "清理内存" opens the TV's memory clean screen.
 */
public class CleanMemoryListener implements ComDialog.OnClickListener {

    private final SportDetailActivity activity;
    /** The prompt itself; it closes on its own when a button is tapped. */
    public final ComDialog dialog;

    public CleanMemoryListener(SportDetailActivity activity, ComDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onLeft() {
    }

    @Override
    public void onNegtive() {
    }

    @Override
    public void onRight(ComDialog d) {
        activity.startActivity(new Intent(activity, TvSpeedCleanActivity.class));
    }
}
