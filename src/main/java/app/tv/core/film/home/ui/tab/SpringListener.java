package app.tv.core.film.home.ui.tab;

import com.braderio.m9ikandian.uikit.springview.SpringView;

import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;

/**
 * The tab's pull-to-refresh: a pull down asks the page to refresh (it ends the refresh with
 * endPullDownToRefresh); there is nothing more to load below.
 */
public class SpringListener implements SpringView.OnFreshListener {

    private final HomeTabFragment fragment;

    public SpringListener(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.scrollToTop(false, true);
    }

    @Override
    public void onLoadmore() {
        HomeTabFragment.getSpringView(fragment).onFinishFreshAndLoad();
    }
}
