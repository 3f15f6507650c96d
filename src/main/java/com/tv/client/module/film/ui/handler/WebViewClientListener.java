package com.tv.client.module.film.ui.handler;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;

/**
 * The sports page's links: web addresses stay in the page; any other scheme (a store or an app)
 * is handed to the phone.
 */
public class WebViewClientListener implements WebComponent.PageListener {

    private final SportDetailActivity activity;

    public WebViewClientListener(SportDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
