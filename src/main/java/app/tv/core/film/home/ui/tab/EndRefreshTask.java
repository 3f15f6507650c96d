/*
 * Ends the tab's pull-to-refresh by calling onFinishFreshAndLoad on the fragment's spring view,
 * the same call SpringListener makes for a load-more.
 */
package app.tv.core.film.home.ui.tab;

import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;

/**
 * The page's "endPullDownToRefresh": ends the pull-to-refresh of the tab.
 */
public class EndRefreshTask implements Runnable {

    private final HomeTabFragment fragment;

    public EndRefreshTask(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A null spring view makes the task do nothing.
        if (HomeTabFragment.getSpringView(fragment) != null) {
            HomeTabFragment.getSpringView(fragment).onFinishFreshAndLoad();
        }
    }
}
