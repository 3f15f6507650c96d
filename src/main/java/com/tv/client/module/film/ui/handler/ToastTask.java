package com.tv.client.module.film.ui.handler;

import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;

import app.common.AppContext;
import app.common.ToastUtil;

/**
 * The page's "ykTip" (a play asked for in the lite package): says the feature is coming.
 */
public class ToastTask implements Runnable {

    private final SportDetailActivity.JsCallback callback;

    public ToastTask(SportDetailActivity.JsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtil.show(AppContext.mContext, "该功能即将开放");
    }
}
