/*
 * For result "0", the live page in front gets the not-favourite icon and a toast saying the
 * removal worked; the page is looked up through the app context when the task runs.
 */
package lib.tv.app.module.film.component.task;

import android.support.v4.app.FragmentActivity;

import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;

import app.common.AppContext;
import app.common.ToastUtil;
import lib.tv.app.module.film.R;

/**
 * The page's collect result "0": the live show is no longer a favourite.
 */
public class CollectFailRunnable implements Runnable {

    private final PlayLiveDetailActivity.JsBridgeCallback callback;

    public CollectFailRunnable(PlayLiveDetailActivity.JsBridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        FragmentActivity front = AppContext.getInstance().getActivity();
        if (!(front instanceof PlayLiveDetailActivity)) {
            return;
        }
        PlayLiveDetailActivity page = (PlayLiveDetailActivity) front;
        // The same icon CollectRemoveRunnable sets, but here a toast follows it.
        page.iv_movie_collect.setImageResource(R.drawable.movie_uncollect);
        ToastUtil.show(page, "取消收藏成功");
    }
}
