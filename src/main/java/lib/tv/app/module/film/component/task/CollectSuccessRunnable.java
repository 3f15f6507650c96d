/*
 * For result "1", the live page in front gets the collected icon and a toast. It mirrors
 * CollectFailRunnable, which sets the opposite icon for result "0".
 */
package lib.tv.app.module.film.component.task;

import android.support.v4.app.FragmentActivity;

import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;

import app.common.AppContext;
import app.common.ToastUtil;
import lib.tv.app.module.film.R;

/**
 * The page's collect result "1": the live show is now a favourite.
 */
public class CollectSuccessRunnable implements Runnable {

    private final PlayLiveDetailActivity.JsBridgeCallback callback;

    public CollectSuccessRunnable(PlayLiveDetailActivity.JsBridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        FragmentActivity front = AppContext.getInstance().getActivity();
        if (!(front instanceof PlayLiveDetailActivity)) {
            return;
        }
        PlayLiveDetailActivity page = (PlayLiveDetailActivity) front;
        // The same picture CollectAddRunnable sets from the video info, so both paths leave the
        // icon in one state.
        page.iv_movie_collect.setImageResource(R.drawable.movie_collected);
        ToastUtil.show(page, "收藏成功");
    }
}
