package com.tv.client.module.film.ui.handler;

import android.support.v4.app.DialogFragment;

import com.braderio.m9ikandian.model.connect.packet.response.PlayResultResp;
import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;
import com.braderio.m9ikandian.module.film.component.dialog.WillPlayListDialog;

/**
 * The TV asked to choose a source (ctrl 13): shows the sports page's sources in the source list,
 * unless one of the page's source dialogs is open already.
 */
public class PlayResultTask implements Runnable {

    private final SportDetailActivity activity;
    private final PlayResultResp resp;

    public PlayResultTask(SportDetailActivity activity, PlayResultResp resp) {
        this.activity = activity;
        this.resp = resp;
    }

    @Override
    public void run() {
        if (isShowing(activity.willPlayListDialog) || isShowing(activity.selectPlayLinkDialog)
                || isShowing(activity.choosePlayLinkDialog)) {
            return;
        }
        activity.willPlayListDialog = new WillPlayListDialog();
        activity.willPlayListDialog.setListener(activity);
        activity.willPlayListDialog.show(activity.getSupportFragmentManager(), "", resp,
                activity.playSources, activity.sourceIds);
    }

    /** Whether the dialog is made and on screen. */
    public static boolean isShowing(DialogFragment dialog) {
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
    }
}
