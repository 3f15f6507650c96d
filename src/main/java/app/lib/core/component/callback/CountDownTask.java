package app.lib.core.component.callback;

import android.view.View;

import com.braderio.m9ikandian.component.activity.SplashActivity;

/**
 * Runs each second while the splash shows without an ad: shows the seconds left on the skip
 * button (when the splash picture is up) and goes on once they are over, unless something went on
 * before.
 */
public class CountDownTask implements Runnable {

    public static final int SECONDS = 3;

    private final SplashActivity activity;

    public CountDownTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SplashActivity.isAdFinished(activity)) {
                    return;
                }
                int left = SECONDS - SplashActivity.increaseCountDownSeconds(activity);
                if (SplashActivity.isImageReady(activity)) {
                    SplashActivity.getCountDownLayout(activity).setVisibility(View.VISIBLE);
                    SplashActivity.getCountDownText(activity).setText("跳过 " + left);
                }
                if (left <= 0) {
                    SplashActivity.setAdFinished(activity, true);
                    SplashActivity.goNext(activity);
                }
            }
        });
    }
}
