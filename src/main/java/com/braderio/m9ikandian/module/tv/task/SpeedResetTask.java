package com.braderio.m9ikandian.module.tv.task;

import android.view.View;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.module.tv.activity.DepthNetSpeedTestActivity;

import java.util.Locale;

/**
 * The TV's half of the depth speed test, run every 2 s once the phone's half is done: while the
 * TV's answer (68) or the ping is still out it looks again later; then it shows the delay, the
 * TV's figures and the bandwidth they make (Mbit/s), and offers "complete".
 */
public class SpeedResetTask implements Runnable {

    private final DepthNetSpeedTestActivity activity;

    public SpeedResetTask(DepthNetSpeedTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // handler is cleared when the screen pauses
        if (activity.handler == null || activity.isFinishing()) {
            return;
        }
        if (!activity.isPhoneUploadDone || !activity.pingDone) {
            activity.handler.postDelayed(this, 2000);
            return;
        }
        activity.networkDelaySize.setText(activity.pingAvg);
        activity.showSpeed(activity.downloadSpeedSize, activity.downloadSpeedUnit, activity.downloadSpeed);
        activity.showSpeed(activity.tvUploadSpeedSize, activity.tvUploadSpeedUnit, activity.uploadSpeed);
        long fastest = Math.max(activity.downloadSpeed, activity.uploadSpeed);
        activity.networkBandwidthSize.setText(String.format(Locale.US, "%.1fM", fastest * 8 / 1024.0));
        activity.tvTestProgress.setVisibility(View.GONE);
        activity.tvResultLayout.setVisibility(View.VISIBLE);
        activity.tvSpeedContent.setText(R.string.depth_speed_tv_done);
        activity.completeTitleView.setVisibility(View.VISIBLE);
    }
}
