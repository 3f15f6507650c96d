package app.core.lib.module.film.component.fragment;

import com.braderio.m9ikandian.module.film.component.fragment.HotChannelFragment;
import com.braderio.m9ikandian.uikit.springview.SpringView;

/**
 * The hot channel page's pull-to-refresh: a pull down loads the tab's page again and notes when;
 * there is nothing more to load below.
 */
public class HotChannelRefreshListener implements SpringView.OnFreshListener {

    private final HotChannelFragment fragment;

    public HotChannelRefreshListener(HotChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.lastRefreshTime = System.currentTimeMillis();
        fragment.webComponent.loadUrl(fragment.pageUrl);
    }

    @Override
    public void onLoadmore() {
        fragment.springView.onFinishFreshAndLoad();
    }
}
