package app.tv.core.film.home.ui.tab;

import app.common.SearchConfig;

import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;

/**
 * Runs on the main thread after each change of the TV service's state: when the TV's last login
 * names a channel the tab's address lacks, the address gets it and the page is loaded again.
 */
public class MainLoopTask implements Runnable {

    private final HomeTabFragment fragment;

    public MainLoopTask(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String url = HomeTabFragment.getHomeUrl(fragment);
        if (url == null || HomeTabFragment.getWebComponent(fragment) == null) {
            return;
        }
        String withChannel = HomeTabFragment.callAddChannelParams(fragment, url, SearchConfig.getInstance().getLoginPacket());
        if (!withChannel.equals(url)) {
            HomeTabFragment.setHomeUrl(fragment, withChannel);
            HomeTabFragment.getWebComponent(fragment).loadUrl(withChannel);
        }
    }
}
