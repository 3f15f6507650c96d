package app.client.core.main.listener;

import android.animation.ValueAnimator;
import android.view.View;

import com.braderio.m9ikandian.component.activity.MainActivity;

/**
 * Slides the main screen's remote-screen dialog in from below as its animator counts up to 1800.
 */
public class DialogShowListener implements ValueAnimator.AnimatorUpdateListener {

    private final MainActivity activity;

    public DialogShowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        activity.rsDialogLayout.setVisibility(View.VISIBLE);
        activity.rsDialogLayout.setTranslationY(1800 - value);
    }
}
