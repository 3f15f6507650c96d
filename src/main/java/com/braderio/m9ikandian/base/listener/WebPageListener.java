package com.braderio.m9ikandian.base.listener;

import android.webkit.WebView;

/**
 * What a page shown by BaseWebFragment reports: a link it is about to follow, its load progress
 * and its title. By default every link loads in the page and the rest is ignored.
 */
public class WebPageListener {

    public boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(String title) {
    }
}
