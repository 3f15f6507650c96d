package app.client.core.main.listener;

import android.animation.ValueAnimator;
import android.view.View;

import com.braderio.m9ikandian.component.activity.MainActivity;

/**
 * Slides the main screen's remote-screen dialog out sideways by the given distance as its animator
 * goes from 1 to 0; at 0 the dialog and its dark layer are hidden, and with resetRs the entry to
 * the remote screen too.
 */
public class RsDialogAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    private final MainActivity activity;
    private final int distance;
    private final boolean resetRs;

    public RsDialogAnimatorListener(MainActivity activity, int distance, boolean resetRs) {
        this.activity = activity;
        this.distance = distance;
        this.resetRs = resetRs;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        activity.rsDialogLayout.setTranslationX((1.0f - value) * distance);
        if (value == 0.0f) {
            activity.rsDialogLayout.setVisibility(View.GONE);
            activity.outerLayout.setVisibility(View.GONE);
            if (resetRs) {
                activity.enterRsLayout.setVisibility(View.GONE);
            }
        }
    }
}
