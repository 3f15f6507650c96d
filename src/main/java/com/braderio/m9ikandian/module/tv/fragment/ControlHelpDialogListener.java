/*
 * Handles the buttons of the My TV tab's "remote unavailable" dialog. Only the right button does
 * anything: it opens the feedback route and passes the app's feedback URL as the page to load. The
 * left and negative buttons do nothing.
 */
package com.braderio.m9ikandian.module.tv.fragment;

import app.common.AppUrls;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braderio.m9ikandian.base.dialog.ComDialog;

/**
 * The "remote unavailable" dialog of the My TV tab: the right button opens the feedback page.
 */
public class ControlHelpDialogListener implements ComDialog.OnClickListener {

    private final MyTvFragment fragment;
    private final ComDialog dialog;

    public ControlHelpDialogListener(MyTvFragment fragment, ComDialog dialog) {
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
        ARouter.getInstance().build("/lib_base/feed_back")
                .withString("extra_navigate_url", AppUrls.feedbackUrl).navigation();
    }
}
