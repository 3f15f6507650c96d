package com.braderio.m9ikandian.module.tv.fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braderio.m9ikandian.base.dialog.ComDialog;

/**
 * The "TV side not installed?" dialog of the My TV tab: the right button opens the install help.
 */
public class ConnectHelpDialogListener implements ComDialog.OnClickListener {

    private final MyTvFragment fragment;
    private final ComDialog dialog;

    public ConnectHelpDialogListener(MyTvFragment fragment, ComDialog dialog) {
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
        ARouter.getInstance().build("/lib_connect/conn_help").navigation();
    }
}
