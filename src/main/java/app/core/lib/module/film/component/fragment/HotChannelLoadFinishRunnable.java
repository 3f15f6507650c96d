package app.core.lib.module.film.component.fragment;

import android.view.View;

import com.braderio.m9ikandian.module.film.component.fragment.HotChannelFragment;

/**
 * The hot channel page is in (loadcompelte, or no network to wait for): the loading placeholder,
 * the load bar and any refresh header go away.
 */
public class HotChannelLoadFinishRunnable implements Runnable {

    private final HotChannelFragment fragment;

    public HotChannelLoadFinishRunnable(HotChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.hideProgress();
        fragment.springView.onFinishFreshAndLoad();
    }
}
