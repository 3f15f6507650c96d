package com.tv.client.module.film.ui.handler;

import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;

import app.common.ToastUtil;

/**
 * The lite package's "upgrade to 9i看点" prompt on the sports page: "现在升级" says the service is
 * coming.
 */
public class UpgradeNowListener implements ComDialog.OnClickListener {

    private final SportDetailActivity activity;

    public UpgradeNowListener(SportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeft() {
    }

    @Override
    public void onNegtive() {
    }

    @Override
    public void onRight(ComDialog dialog) {
        ToastUtil.show(activity, "即将开通服务");
    }
}
