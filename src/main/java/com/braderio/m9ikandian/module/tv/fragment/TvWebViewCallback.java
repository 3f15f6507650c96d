package com.braderio.m9ikandian.module.tv.fragment;

import com.braderio.m9ikandian.base.containers.WebComponent;

/**
 * Ends the pull-to-refresh of the My TV tab once its page has loaded again.
 */
public class TvWebViewCallback implements WebComponent.WebViewCallback {

    private final MyTvFragment fragment;

    public TvWebViewCallback(MyTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(String url) {
        if (fragment.springView != null) {
            fragment.springView.onFinishFreshAndLoad();
        }
    }
}
