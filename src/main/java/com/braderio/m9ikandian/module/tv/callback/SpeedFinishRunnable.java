package com.braderio.m9ikandian.module.tv.callback;

import android.graphics.Color;
import android.view.View;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.module.tv.activity.TvCleanCacheActivity;

/**
 * The end of a clean: the animations stop and the screen shows how much of the TV's memory the
 * clean freed, as the TV told it; the button offers another clean.
 */
public class SpeedFinishRunnable implements Runnable {
    public final TvCleanCacheActivity activity;

    public SpeedFinishRunnable(TvCleanCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // mHandler is cleared when the screen is destroyed
        if (activity.isFinishing() || activity.mHandler == null || !activity.cleaning) {
            return;
        }
        activity.cleaning = false;
        View[] animated = {activity.rocketImage, activity.gasImage, activity.bgAnimateImage,
                activity.onekeyAnimateImage, activity.meteorView};
        for (View view : animated) {
            view.clearAnimation();
            view.setVisibility(View.GONE);
        }
        activity.cleanRecyclerView.setVisibility(View.GONE);
        activity.cacheTipsText.setVisibility(View.GONE);
        activity.speedFinishedImage.setVisibility(View.VISIBLE);
        activity.cacheContentText.setVisibility(View.VISIBLE);
        activity.cacheContentText.setTextColor(Color.parseColor("#2BB288"));
        activity.cacheContentText.setText(activity.getString(R.string.text_tv_cache_cleaned, activity.cleanedPercent));
        // the percentage in use is from before the clean
        activity.cachePercentText.setVisibility(View.INVISIBLE);
        activity.cachePercentRightText.setVisibility(View.GONE);
        activity.onekeySpeedText.setText(R.string.text_tv_cache_speed_again);
        activity.onekeySpeedLayout.setClickable(true);
    }
}
