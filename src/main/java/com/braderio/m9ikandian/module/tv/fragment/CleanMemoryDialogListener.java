package com.braderio.m9ikandian.module.tv.fragment;

import android.content.Intent;

import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.module.tv.activity.TvCleanCacheActivity;

/**
 * The "TV memory low" dialog of the My TV tab: the right button opens the memory clean.
 */
public class CleanMemoryDialogListener implements ComDialog.OnClickListener {

    private final MyTvFragment fragment;
    private final ComDialog dialog;

    public CleanMemoryDialogListener(MyTvFragment fragment, ComDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onLeft() {
    }

    @Override
    public void onNegtive() {
    }

    @Override
    public void onRight(ComDialog dialog) {
        if (fragment.getActivity() != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), TvCleanCacheActivity.class));
        }
    }
}
