package app.client.core.main.listener;

import android.animation.ValueAnimator;

import com.braderio.m9ikandian.component.activity.MainActivity;

/**
 * Darkens the main screen's black layer as its animator counts up to 1000.
 */
public class BlackScreenShowListener implements ValueAnimator.AnimatorUpdateListener {

    private final MainActivity activity;

    public BlackScreenShowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.blackScreenView.setAlpha((Integer) animation.getAnimatedValue() / 1000f);
    }
}
