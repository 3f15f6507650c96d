package lib.tv.app.module.film.component.task;

import android.content.Intent;

import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;
import com.braderio.m9ikandian.module.tv.activity.TvSpeedCleanActivity;

/**
 * The "TV storage is full" prompt of the live page: "清理内存" opens the TV's memory clean screen.
 */
public class StorageClearCallback implements ComDialog.OnClickListener {

    private final PlayLiveDetailActivity activity;
    /** The prompt itself; it closes on its own when a button is tapped. */
    public final ComDialog dialog;

    public StorageClearCallback(PlayLiveDetailActivity activity, ComDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onLeft() {
        activity.startActivity(new Intent(activity, TvSpeedCleanActivity.class));
    }

    @Override
    public void onNegtive() {
    }

    @Override
    public void onRight(ComDialog d) {
    }
}
