/*
 * Runs the page's share request made before the page has sent its video info: if the screen in
 * front is the live detail page, it opens that page's share dialog by running ShowShareRunnable
 * directly on the current thread.
 */
package lib.tv.app.module.film.component.task;

import android.support.v4.app.FragmentActivity;

import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;

import app.common.AppContext;

/**
 * The page's "share" before it sent its video info: shares the live page itself.
 */
public class ShareNoDialogRunnable implements Runnable {

    private final PlayLiveDetailActivity.JsBridgeCallback callback;

    public ShareNoDialogRunnable(PlayLiveDetailActivity.JsBridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The screen in front may have changed since the bridge call; any other screen makes this
        // a no-op.
        FragmentActivity page = AppContext.getInstance().getActivity();
        if (page instanceof PlayLiveDetailActivity) {
            new ShowShareRunnable((PlayLiveDetailActivity) page).run();
        }
    }
}
