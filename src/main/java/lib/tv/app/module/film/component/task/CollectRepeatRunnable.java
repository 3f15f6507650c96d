/*
 * For result "11", the live page in front shows a toast saying the favourite was not added; its
 * icon is left unchanged.
 */
package lib.tv.app.module.film.component.task;

import android.support.v4.app.FragmentActivity;

import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;

import app.common.AppContext;
import app.common.ToastUtil;

/**
 * The page's collect result "11": making the live show a favourite failed.
 */
public class CollectRepeatRunnable implements Runnable {

    private final PlayLiveDetailActivity.JsBridgeCallback callback;

    public CollectRepeatRunnable(PlayLiveDetailActivity.JsBridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        FragmentActivity front = AppContext.getInstance().getActivity();
        if (!(front instanceof PlayLiveDetailActivity)) {
            // Skipped when the front activity is not a live detail page, so a late result is
            // dropped.
            return;
        }
        PlayLiveDetailActivity page = (PlayLiveDetailActivity) front;
        ToastUtil.show(page, "收藏失败");
    }
}
