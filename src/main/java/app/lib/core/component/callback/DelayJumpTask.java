package app.lib.core.component.callback;

import com.braderio.m9ikandian.component.activity.SplashActivity;

/**
 * The splash without a picture goes on after its delay, unless an ad is showing or something went
 * on before.
 */
public class DelayJumpTask implements Runnable {

    private final SplashActivity activity;

    public DelayJumpTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (SplashActivity.isAdFinished(activity) || SplashActivity.isAdEnabled(activity)) {
            return;
        }
        SplashActivity.setAdFinished(activity, true);
        SplashActivity.goNext(activity);
    }
}
