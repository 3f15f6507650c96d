package com.braderio.m9ikandian.module.tv.callback;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.braderio.m9ikandian.module.tv.activity.TvCleanCacheActivity;

/**
 * A second into the clean: the ring round the clean button turns, and the list of the apps being
 * stopped scrolls slowly to its end.
 */
public class OnekeyAnimRunnable implements Runnable {
    public final TvCleanCacheActivity activity;

    public OnekeyAnimRunnable(TvCleanCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || !activity.cleaning) {
            return;
        }
        RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(1000);
        turn.setRepeatCount(Animation.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        activity.onekeyAnimateImage.setVisibility(View.VISIBLE);
        activity.onekeyAnimateImage.startAnimation(turn);
        if (activity.appAdapter != null && activity.appAdapter.getItemCount() > 0) {
            activity.cleanRecyclerView.smoothScrollToPosition(activity.appAdapter.getItemCount() - 1);
        }
    }
}
