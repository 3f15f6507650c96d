package com.tv.client.module.film.ui.handler;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;

import app.common.AppContext;

/**
 * The page's "hideLoadProgress": hides the loading view of the sports page.
 */
public class HideLoadingTask implements Runnable {

    private final SportDetailActivity.JsCallback callback;

    public HideLoadingTask(SportDetailActivity.JsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        FragmentActivity page = AppContext.getInstance().getActivity();
        if (page instanceof SportDetailActivity && ((SportDetailActivity) page).stubContainer != null) {
            ((SportDetailActivity) page).stubContainer.setVisibility(View.GONE);
        }
    }
}
