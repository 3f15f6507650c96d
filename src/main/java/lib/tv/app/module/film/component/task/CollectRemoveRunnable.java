/*
 * Sets the live page's favourite icon to the not-collected picture without any toast, acting on
 * whichever live detail page is in front when the task runs.
 */
package lib.tv.app.module.film.component.task;

import android.support.v4.app.FragmentActivity;

import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;

import app.common.AppContext;
import lib.tv.app.module.film.R;

/**
 * The page's video info says the live show is no favourite: the live page shows it so.
 */
public class CollectRemoveRunnable implements Runnable {

    private final PlayLiveDetailActivity.JsBridgeCallback callback;

    public CollectRemoveRunnable(PlayLiveDetailActivity.JsBridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        FragmentActivity front = AppContext.getInstance().getActivity();
        if (!(front instanceof PlayLiveDetailActivity)) {
            // Nothing happens if the front activity is not a live detail page, e.g. after the user
            // went back.
            return;
        }
        PlayLiveDetailActivity page = (PlayLiveDetailActivity) front;
        page.iv_movie_collect.setImageResource(R.drawable.movie_uncollect);
    }
}
