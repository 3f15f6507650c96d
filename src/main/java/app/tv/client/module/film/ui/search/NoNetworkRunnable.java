package app.tv.client.module.film.ui.search;

import app.common.AppContext;
import app.common.ToastUtil;

import com.braderio.m9ikandian.module.film.component.activity.SearchActivity;

/**
 * The search page asked for the network and the phone has none: the user is told.
 */
public class NoNetworkRunnable implements Runnable {

    private final SearchActivity.SearchJsCallback callback;

    public NoNetworkRunnable(SearchActivity.SearchJsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtil.show(AppContext.mContext, "网络未连接，请检查网络");
    }
}
