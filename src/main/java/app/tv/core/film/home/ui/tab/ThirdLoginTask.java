package app.tv.core.film.home.ui.tab;

import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;

/**
 * The page's "thirdPartyLogin": shows the choice of login platforms.
 */
public class ThirdLoginTask implements Runnable {

    private final HomeTabFragment fragment;

    public ThirdLoginTask(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        HomeTabFragment.callShowLoginDialog(fragment);
    }
}
