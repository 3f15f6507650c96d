package lib.tv.app.module.film.component.task;

import com.braderio.m9ikandian.base.dialog.ShareSelectDialog;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;

import app.common.AppConfig;

/**
 * Share tapped on the live page before the page sent its video info: shares the page itself,
 * under the name of what plays.
 */
public class ShowShareRunnable implements Runnable {

    private final PlayLiveDetailActivity activity;

    public ShowShareRunnable(PlayLiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.shareDialog = ShareSelectDialog.newInstance(AppConfig.playName, "", activity.mBaseUrl.replaceAll("&userToken=[^&#]*", ""), null);
        activity.shareDialog.show(activity.getSupportFragmentManager(), "");
    }
}
