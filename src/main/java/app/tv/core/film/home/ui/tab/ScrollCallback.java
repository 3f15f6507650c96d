package app.tv.core.film.home.ui.tab;

import com.braderio.m9ikandian.uikit.springview.SpringView;

import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;

/**
 * Lets the tab's pull-to-refresh start only while the page is scrolled to its top.
 */
public class ScrollCallback implements SpringView.ScrollCallback {

    private final HomeTabFragment fragment;

    public ScrollCallback(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean canRefresh() {
        return HomeTabFragment.getScrollOffset(fragment) <= 0;
    }
}
