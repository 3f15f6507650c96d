package com.braderio.m9ikandian.module.film.component.dialog;

import android.support.v4.app.DialogFragment;

/**
 * The play-link choice of the older play flow; the detail screens only check whether one is
 * showing and take its choice through SelectPlayLinkListener. Nothing opens one in this version.
 */
public class SelectPlayLinkDialog extends DialogFragment {

    public interface SelectPlayLinkListener {
        void onPlayLinkSelected(int appId);
    }
}
