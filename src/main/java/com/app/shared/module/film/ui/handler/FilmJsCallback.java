package com.app.shared.module.film.ui.handler;

import com.app.base.common.web.callback.JsBridgeListener;
import com.braderio.m9ikandian.module.film.component.activity.MovieSummaryActivity;

/**
 * The synopsis page's calls into the app: a page that finds no TV linked asks for the
 * find-and-connect popup, and the page's back button closes the screen.
 */
public class FilmJsCallback implements JsBridgeListener {

    private final MovieSummaryActivity activity;

    public FilmJsCallback(MovieSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object onJsEvent(String method, String params) {
        if ("showConnet".equals(method)) {
            activity.showPopupDelayed(true);
        } else if ("navGoBack".equals(method)) {
            activity.finish();
        }
        return null;
    }
}
