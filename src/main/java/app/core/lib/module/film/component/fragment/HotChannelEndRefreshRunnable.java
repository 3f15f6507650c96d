package app.core.lib.module.film.component.fragment;

import com.braderio.m9ikandian.module.film.component.fragment.HotChannelFragment;

/**
 * The page said its pull-to-refresh is over (endPullDownToRefresh): the refresh header goes away.
 */
public class HotChannelEndRefreshRunnable implements Runnable {

    private final HotChannelFragment fragment;

    public HotChannelEndRefreshRunnable(HotChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.springView.onFinishFreshAndLoad();
    }
}
