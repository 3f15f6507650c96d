/*
 * Hides the stub container of the live detail page in front, found through the app context when
 * the task runs rather than through the callback.
 */
package lib.tv.app.module.film.component.task;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;

import app.common.AppContext;

/**
 * The page's "hideLoadProgress": hides the loading view of the live page.
 */
public class HideLoadingRunnable implements Runnable {

    private final PlayLiveDetailActivity.JsBridgeCallback callback;

    public HideLoadingRunnable(PlayLiveDetailActivity.JsBridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        FragmentActivity page = AppContext.getInstance().getActivity();
        // No effect if another activity is in front or the stub container is null.
        if (page instanceof PlayLiveDetailActivity && ((PlayLiveDetailActivity) page).addViewStub != null) {
            ((PlayLiveDetailActivity) page).addViewStub.setVisibility(View.GONE);
        }
    }
}
