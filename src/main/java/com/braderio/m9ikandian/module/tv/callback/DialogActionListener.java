package com.braderio.m9ikandian.module.tv.callback;

import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.model.connect.packet.CleanUpRAMPacket;
import com.braderio.m9ikandian.module.tv.activity.TvCleanCacheActivity;

/**
 * The answer to "stop the clean?": confirm tells the TV to stop (it shows a toast) and leaves the
 * screen; cancel, or closing the dialog, lets the clean go on.
 */
public class DialogActionListener implements ComDialog.OnClickListener {
    public final TvCleanCacheActivity activity;

    public DialogActionListener(TvCleanCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeft() {
        CleanUpRAMPacket stop = new CleanUpRAMPacket();
        stop.status = false;
        stop.showToast = true;
        TvConnection.getInstance().sendPacket(stop);
        activity.cleaning = false;
        activity.finish();
    }

    @Override
    public void onNegtive() {
    }

    @Override
    public void onRight(ComDialog dialog) {
    }
}
