package lib.tv.app.module.film.component.task;

import android.content.Intent;

import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;
import com.braderio.m9ikandian.module.tv.fragment.MyTvFragment;

/**
 * Tells the My TV tab (by its broadcast) that the recently used TV apps changed.
 */
public class RecentSaveRunnable implements Runnable {

    private final PlayLiveDetailActivity activity;

    public RecentSaveRunnable(PlayLiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendBroadcast(new Intent(MyTvFragment.RECENT_USED_ACTION));
    }
}
