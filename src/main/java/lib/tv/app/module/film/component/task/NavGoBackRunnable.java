package lib.tv.app.module.film.component.task;

import android.support.v4.app.FragmentActivity;

import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;

import app.common.AppContext;

/**
 * The page's "navGoBack": closes the live page the page belongs to (the page in front).
 */
public class NavGoBackRunnable implements Runnable {

    private final PlayLiveDetailActivity.JsBridgeCallback callback;

    public NavGoBackRunnable(PlayLiveDetailActivity.JsBridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        FragmentActivity page = AppContext.getInstance().getActivity();
        if (page instanceof PlayLiveDetailActivity) {
            page.finish();
        }
    }
}
