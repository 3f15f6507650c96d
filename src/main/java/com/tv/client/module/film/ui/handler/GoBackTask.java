package com.tv.client.module.film.ui.handler;

import android.support.v4.app.FragmentActivity;

import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;

import app.common.AppContext;

/**
 * The page's "navGoBack": closes the sports page the page belongs to (the page in front).
 */
public class GoBackTask implements Runnable {

    private final SportDetailActivity.JsCallback callback;

    public GoBackTask(SportDetailActivity.JsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        FragmentActivity page = AppContext.getInstance().getActivity();
        if (page instanceof SportDetailActivity) {
            page.finish();
        }
    }
}
