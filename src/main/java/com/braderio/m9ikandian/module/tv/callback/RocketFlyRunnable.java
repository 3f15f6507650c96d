/*
 * Starts the rocket's sideways shake and shows the falling meteors on the clean screen, unless the
 * screen is closing or the clean has ended; SpeedFinishRunnable later clears the shake and hides
 * both views.
 */
package com.braderio.m9ikandian.module.tv.callback;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import app.media.util.DensityUtil;

import com.braderio.m9ikandian.module.tv.activity.TvCleanCacheActivity;

/**
 * Once the rocket has risen: it shakes in flight and meteors fall past it until the clean is over.
 */
public class RocketFlyRunnable implements Runnable {
    public final TvCleanCacheActivity activity;

    public RocketFlyRunnable(TvCleanCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || !activity.cleaning) {
            return;
        }
        // The shake is 2 dp turned into pixels, so it looks the same size on any screen; the
        // rocket swings from -shake to +shake, 60 ms each way, reversing forever.
        int shake = DensityUtil.dp2px(activity, 2);
        TranslateAnimation fly = new TranslateAnimation(-shake, shake, 0, 0);
        fly.setDuration(60);
        fly.setRepeatCount(Animation.INFINITE);
        fly.setRepeatMode(Animation.REVERSE);
        activity.rocketImage.startAnimation(fly);
        activity.meteorView.setVisibility(View.VISIBLE);
    }
}
