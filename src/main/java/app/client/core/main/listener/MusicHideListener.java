package app.client.core.main.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.braderio.m9ikandian.component.activity.MainActivity;

/**
 * Takes the main screen's music bar away once it has faded out (the me tab has none).
 */
public class MusicHideListener extends AnimatorListenerAdapter {

    private final MainActivity activity;

    public MusicHideListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.musicControl.setVisibility(View.GONE);
    }
}
