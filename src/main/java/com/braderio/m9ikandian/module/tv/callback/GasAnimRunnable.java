/*
 * Starts the endless flicker of the rocket's gas on the clean screen, unless the screen is closing
 * or the clean has already ended.
 */
package com.braderio.m9ikandian.module.tv.callback;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.braderio.m9ikandian.module.tv.activity.TvCleanCacheActivity;

/**
 * Once the rocket's gas has faded in: the gas flickers until the clean is over.
 */
public class GasAnimRunnable implements Runnable {
    public final TvCleanCacheActivity activity;

    public GasAnimRunnable(TvCleanCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // SpeedFinishRunnable clears the cleaning flag, so a run that comes after the clean ends
        // leaves the gas still.
        if (activity.isFinishing() || !activity.cleaning) {
            return;
        }
        // Alpha swings from 1 to 0.4 and back, 150 ms each way, until the view's animation is
        // cleared.
        AlphaAnimation flicker = new AlphaAnimation(1f, 0.4f);
        flicker.setDuration(150);
        flicker.setRepeatCount(Animation.INFINITE);
        flicker.setRepeatMode(Animation.REVERSE);
        activity.gasImage.startAnimation(flicker);
    }
}
