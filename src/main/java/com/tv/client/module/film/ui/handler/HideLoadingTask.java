/*
 * Hides one loading view: the given home tab's when built with a fragment, otherwise that of the
 * sports page in front, which is found through the app context when the task runs.
 */
package com.tv.client.module.film.ui.handler;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;
import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;

import app.common.AppContext;

/**
 * The page's "hideLoadProgress": hides the loading view of the sports page; for a home tab (its
 * "loadcompelte"), the tab's loading view.
 */
public class HideLoadingTask implements Runnable {

    private final SportDetailActivity.JsCallback callback;
    /**
     * Null in the sports-page form; a non-null fragment selects the tab path in run().
     */
    private final HomeTabFragment fragment;

    public HideLoadingTask(SportDetailActivity.JsCallback callback) {
        this.callback = callback;
        this.fragment = null;
    }

    public HideLoadingTask(HomeTabFragment fragment) {
        this.callback = null;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The tab path returns early, so a tab task never touches the front activity.
        if (fragment != null) {
            HomeTabFragment.getLoadingLayout(fragment).setVisibility(View.GONE);
            return;
        }
        FragmentActivity page = AppContext.getInstance().getActivity();
        // Skipped when another activity is in front or the stub container is absent.
        if (page instanceof SportDetailActivity && ((SportDetailActivity) page).stubContainer != null) {
            ((SportDetailActivity) page).stubContainer.setVisibility(View.GONE);
        }
    }
}
