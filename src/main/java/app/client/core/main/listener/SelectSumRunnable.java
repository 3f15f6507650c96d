package app.client.core.main.listener;

import com.braderio.m9ikandian.component.activity.MainActivity;

/**
 * Puts a count on the main screen's badge (on the main thread).
 */
public class SelectSumRunnable implements Runnable {

    private final MainActivity activity;
    private final int selectSum;

    public SelectSumRunnable(MainActivity activity, int selectSum) {
        this.activity = activity;
        this.selectSum = selectSum;
    }

    @Override
    public void run() {
        activity.badgeView.setBadgeCount(selectSum);
    }
}
