/*
 * Passes a tab name from the page to the enclosing film home fragment's selectHomeTab.
 */
package app.tv.core.film.home.ui.tab;

import com.braderio.m9ikandian.module.film.component.fragment.FilmHomePageFragment;
import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;

/**
 * The page's "gotoTab": the film home shows the tab the page names.
 */
public class GotoTabTask implements Runnable {

    private final HomeTabFragment fragment;
    private final String tab;

    public GotoTabTask(HomeTabFragment fragment, String tab) {
        this.fragment = fragment;
        this.tab = tab;
    }

    @Override
    public void run() {
        // Only a FilmHomePageFragment parent can switch tabs; with any other parent, or none, the
        // request is dropped.
        if (fragment.getParentFragment() instanceof FilmHomePageFragment) {
            ((FilmHomePageFragment) fragment.getParentFragment()).selectHomeTab(tab);
        }
    }
}
