package com.braderio.m9ikandian.module.tv.support;

import android.app.Activity;

import com.braderio.m9ikandian.base.DialogScreenShot;

/**
 * Closes a shown screenshot when its time is up, unless its screen has gone meanwhile.
 */
public class ScreenshotDismissTask implements Runnable {

    private final Activity activity;
    private final DialogScreenShot dialog;

    public ScreenshotDismissTask(Activity activity, DialogScreenShot dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed() || !dialog.isAdded()) {
            return;
        }
        dialog.dismissAllowingStateLoss();
    }
}
