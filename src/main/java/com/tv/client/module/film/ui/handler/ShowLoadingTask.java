package com.tv.client.module.film.ui.handler;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;

import app.common.AppContext;

/**
 * The page's "showLoadProgress" with a TV linked: puts the loading view of the sports page in
 * front over the page.
 */
public class ShowLoadingTask implements Runnable {

    private final SportDetailActivity.JsCallback callback;

    public ShowLoadingTask(SportDetailActivity.JsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        FragmentActivity page = AppContext.getInstance().getActivity();
        if (page instanceof SportDetailActivity && ((SportDetailActivity) page).stubContainer != null) {
            ((SportDetailActivity) page).stubContainer.setVisibility(View.VISIBLE);
            ((SportDetailActivity) page).stubContainer.bringToFront();
        }
    }
}
