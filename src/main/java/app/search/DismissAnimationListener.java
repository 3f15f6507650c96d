package app.search;

import android.view.animation.Animation;

/**
 * Takes the popup's window away when its content's out-animation has ended.
 */
public class DismissAnimationListener implements Animation.AnimationListener {
    public final ControlSearchPop popup;

    public DismissAnimationListener(ControlSearchPop popup) {
        this.popup = popup;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // after the frame that ended the animation, not inside it
        popup.mHandler.post(new Runnable() {
            @Override
            public void run() {
                popup.dismissNow();
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
