/*
 * Builds RIPPLE_COUNT invisible circle views centred in the layout, each drawn with the one shared
 * paint. Each circle has repeating scale and alpha animators, and all of them are bundled into one
 * AnimatorSet. Start shows the rings and runs the set; stop ends the set and hides the rings. The
 * running flag makes repeated calls of either method do nothing.
 */
package com.braderio.m9ikandian.uikit;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import app.tv.adb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rings that grow from the middle and fade out, one after another, while a search runs.
 */
public class RippleBackground extends RelativeLayout {

    public static final int RIPPLE_COUNT = 3;
    public static final int DURATION = 3000;
    public static final float MAX_SCALE = 4f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept so start and stop can show and hide every ring.
     */
    private final List<View> rings = new ArrayList<>();
    private AnimatorSet animatorSet;
    private boolean running;

    public RippleBackground(Context context) {
        super(context);
        init(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        paint.setStyle(Paint.Style.FILL);
        // Every RingView draws with this paint, so all rings share this colour and fill style.
        paint.setColor(context.getResources().getColor(R.color.search_ripple));
        int size = context.getResources().getDimensionPixelSize(R.dimen.search_ripple_size);
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            View ring = new RingView(context);
            LayoutParams params = new LayoutParams(size, size);
            params.addRule(CENTER_IN_PARENT, TRUE);
            ring.setVisibility(INVISIBLE);
            addView(ring, params);
            rings.add(ring);
            // Staggers the rings: with 3 rings and 3000 ms the delays are 0, 1000 and 2000, so a
            // new ring starts every second.
            long delay = (long) i * DURATION / RIPPLE_COUNT;
            // Each ring grows from its base size to four times that size while its alpha falls
            // from 1 to 0, all over the same duration, so it vanishes as it reaches full size.
            animators.add(repeating(ObjectAnimator.ofFloat(ring, "scaleX", 1f, MAX_SCALE), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(ring, "scaleY", 1f, MAX_SCALE), delay));
            animators.add(repeating(ObjectAnimator.ofFloat(ring, "alpha", 1f, 0f), delay));
        }
        animatorSet = new AnimatorSet();
        // An interpolator set on the AnimatorSet is passed to every child animator, so each cycle
        // eases in and out.
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(animators);
    }

    /**
     * The start delay applies only before the first run; later repeats restart right away, so the
     * offsets between rings hold for as long as the set runs.
     */
    private static ObjectAnimator repeating(ObjectAnimator animator, long delay) {
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(delay);
        animator.setDuration(DURATION);
        return animator;
    }

    public void startRippleAnimation() {
        if (running) {
            return;
        }
        for (View ring : rings) {
            ring.setVisibility(VISIBLE);
        }
        animatorSet.start();
        running = true;
    }

    public void stopRippleAnimation() {
        if (!running) {
            return;
        }
        // end() stops every child animator. The rings are hidden right after, so whatever scale
        // and alpha they are left at stays unseen.
        animatorSet.end();
        for (View ring : rings) {
            ring.setVisibility(INVISIBLE);
        }
        running = false;
    }

    private class RingView extends View {

        RingView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The radius fits the smaller side, so the circle stays inside the view. Growth comes
            // from the view's scale properties, not from this radius.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
