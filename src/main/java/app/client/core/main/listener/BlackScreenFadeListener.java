package app.client.core.main.listener;

import android.animation.ValueAnimator;
import android.view.View;

import com.braderio.m9ikandian.component.activity.MainActivity;

/**
 * Lightens the main screen's black layer as its animator counts down from 1000, and hides it at 0.
 */
public class BlackScreenFadeListener implements ValueAnimator.AnimatorUpdateListener {

    private final MainActivity activity;

    public BlackScreenFadeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        activity.blackScreenView.setAlpha(value / 1000f);
        if (value == 0) {
            activity.blackScreenView.setVisibility(View.GONE);
        }
    }
}
