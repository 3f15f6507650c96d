package com.braderio.m9ikandian.module.film.component.dialog;

import android.support.v4.app.DialogFragment;

/**
 * The second play-link choice of the older play flow; the detail screens only check whether one
 * is showing and take its choice through ChoosePlayLinkListener. Nothing opens one in this version.
 */
public class ChoosePlayLinkDialog extends DialogFragment {

    public interface ChoosePlayLinkListener {
        void onPlayLinkChosen(int appId);
    }
}
