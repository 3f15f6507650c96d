/*
 * Shows the "network unavailable, check the network and then share" toast through the app-wide
 * context, so no reference to the live page is needed.
 */
package lib.tv.app.module.film.component.task;

import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;

import app.common.AppContext;
import app.common.ToastUtil;

/**
 * The page's "share" with no network: says so.
 */
public class ShareNotLoginRunnable implements Runnable {

    private final PlayLiveDetailActivity.JsBridgeCallback callback;

    public ShareNotLoginRunnable(PlayLiveDetailActivity.JsBridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtil.show(AppContext.mContext, "网络不可用，请检查网络后分享");
    }
}
