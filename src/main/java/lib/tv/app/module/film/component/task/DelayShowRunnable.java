package lib.tv.app.module.film.component.task;

import android.view.View;

import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;

/**
 * Shows or hides the live page's loading view (the one in its stub container) while a play goes
 * to the TV.
 */
public class DelayShowRunnable implements Runnable {

    private final PlayLiveDetailActivity activity;
    private final boolean show;

    public DelayShowRunnable(PlayLiveDetailActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void run() {
        if (activity.addViewStub != null) {
            activity.addViewStub.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
