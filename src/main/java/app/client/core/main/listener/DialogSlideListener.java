package app.client.core.main.listener;

import android.animation.ValueAnimator;
import android.view.View;

import com.braderio.m9ikandian.component.activity.MainActivity;

/**
 * Slides the main screen's remote-screen dialog out downwards as its animator counts down from
 * 2000, and hides it at 0.
 */
public class DialogSlideListener implements ValueAnimator.AnimatorUpdateListener {

    private final MainActivity activity;

    public DialogSlideListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        activity.rsDialogLayout.setTranslationY(2000 - value);
        if (value == 0) {
            activity.rsDialogLayout.setVisibility(View.GONE);
        }
    }
}
