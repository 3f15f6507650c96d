package com.braderio.m9ikandian.module.tv.fragment;

import com.braderio.m9ikandian.uikit.springview.SpringView;

/**
 * Pulling the My TV tab down loads its page again; there is nothing more to load at its end.
 */
public class TvRefreshListener implements SpringView.OnFreshListener {

    private final MyTvFragment fragment;

    public TvRefreshListener(MyTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.webComponent.loadUrl(fragment.pageUrl);
    }

    @Override
    public void onLoadmore() {
        fragment.springView.onFinishFreshAndLoad();
    }
}
