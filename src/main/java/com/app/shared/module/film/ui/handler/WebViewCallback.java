package com.app.shared.module.film.ui.handler;

import android.app.Activity;
import android.view.View;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.containers.WebComponent;

/**
 * A detail screen's page callback: once the page has loaded, the screen's loading placeholder
 * (R.id.rl_add_view_stub, where the screen has one) is hidden.
 */
public class WebViewCallback implements WebComponent.WebViewCallback {

    private final Activity activity;

    public WebViewCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(String url) {
        View loading = activity.findViewById(R.id.rl_add_view_stub);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }
}
