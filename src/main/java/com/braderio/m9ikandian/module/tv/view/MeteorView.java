/*
 * Attaching and visibility changes both call updateAnimation, which keeps at most one repeating
 * animator. Each frame stores its 0..1 value in progress and invalidates, and onDraw derives every
 * streak's place and fade from that shared value. Detaching cancels the animator and drops it, so
 * a later attach builds a new one.
 */
package com.braderio.m9ikandian.module.tv.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Streaks of light falling slantwise behind the rocket while the view is shown: each streak's
 * place is worked out from the animation's progress, so the sky loops without end.
 */
public class MeteorView extends View {

    /** Each streak: start across the width (0..1), delay in the loop (0..1), length in px at density 1. */
    public static final float[][] METEORS = {{0.15f, 0f, 60}, {0.55f, 0.3f, 90}, {0.85f, 0.6f, 45}, {0.35f, 0.8f, 70}};
    /**
     * One pass of progress from 0 to 1; each streak falls once per pass.
     */
    public static final long LOOP_MILLIS = 1600;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator animator;
    public float progress;

    public MeteorView(Context context) {
        this(context, null);
    }

    public MeteorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        int w = getWidth();
        int h = getHeight();
        for (float[] meteor : METEORS) {
            // The delay staggers the streaks and the wrap keeps t in 0..1: at progress 0.8 the
            // second streak has t = (0.8 + 0.3) % 1 = 0.1.
            float t = (progress + meteor[1]) % 1f;
            float length = meteor[2] * density;
            // x drifts left by up to half the height while y runs from -length to h, so the streak
            // enters from above the top; with w 1000, h 800 and density 2, that streak gets length
            // 180, x = 550 - 40 = 510 and y = 98 - 180 = -82.
            float x = meteor[0] * w - t * h * 0.5f;
            float y = t * (h + length) - length;
            // Opacity falls from 255 at t = 0 towards none, so a streak fades out before it wraps
            // round.
            paint.setAlpha((int) (255 * (1f - t)));
            canvas.drawLine(x, y, x + length * 0.5f, y - length, paint);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /** Runs the loop while the view is attached and shown, and stops it otherwise. */
    private void updateAnimation() {
        // isShown also checks every ancestor, and onVisibilityChanged fires for ancestors too, so
        // hiding a parent stops the loop.
        boolean shown = isAttachedToWindow() && isShown();
        // The null check keeps repeated calls from starting a second animator.
        if (shown && animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(LOOP_MILLIS);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else if (!shown && animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
