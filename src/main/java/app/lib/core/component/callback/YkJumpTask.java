package app.lib.core.component.callback;

import com.braderio.m9ikandian.component.activity.SplashActivity;

/**
 * The yk build's splash goes on after its delay, unless something went on before.
 */
public class YkJumpTask implements Runnable {

    private final SplashActivity activity;

    public YkJumpTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!SplashActivity.isAdFinished(activity)) {
            SplashActivity.setAdFinished(activity, true);
            SplashActivity.goNext(activity);
        }
    }
}
