package com.app.core.module.film.component.activity;

import com.braderio.m9ikandian.module.film.component.activity.PlayLiveListActivity;
import com.braderio.m9ikandian.uikit.springview.SpringView;

/**
 * The live list's pull-to-refresh: a pull down loads the list's page again (the refresh ends once
 * the page is in); there is nothing more to load below.
 */
public class SpringListener implements SpringView.OnFreshListener {

    private final PlayLiveListActivity activity;

    public SpringListener(PlayLiveListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        PlayLiveListActivity.getWebComponent(activity).loadUrl(activity.navigateUrl);
    }

    @Override
    public void onLoadmore() {
        PlayLiveListActivity.getSpringView(activity).onFinishFreshAndLoad();
    }
}
