package lib.tv.app.module.film.component.task;

import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;

import app.common.ToastUtil;

/**
 * Share tapped on the live page with no network: says so.
 */
public class ShareLoginRunnable implements Runnable {

    private final PlayLiveDetailActivity activity;

    public ShareLoginRunnable(PlayLiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ToastUtil.show(activity, "网络不可用，请检查网络后分享");
    }
}
