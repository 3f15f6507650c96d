package lib.tv.app.module.film.component.task;

import android.support.v4.app.FragmentActivity;

import com.braderio.m9ikandian.model.connect.packet.response.PlayResultResp;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;
import com.tv.client.module.film.ui.handler.ShowVideoResourcesTask;

import app.common.AppContext;
import app.util.JsonUtils;

/**
 * The page's "showVideoResources" (the play result as JSON): clears the sources' installed marks
 * (the TV's ctrl 11 sets them again) and shows the live page's source list.
 */
public class ShowVideoResourcesRunnable implements Runnable {

    private final PlayLiveDetailActivity.JsBridgeCallback callback;
    private final String params;

    public ShowVideoResourcesRunnable(PlayLiveDetailActivity.JsBridgeCallback callback, String params) {
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
        FragmentActivity front = AppContext.getInstance().getActivity();
        if (!(front instanceof PlayLiveDetailActivity)) {
            return;
        }
        PlayLiveDetailActivity page = (PlayLiveDetailActivity) front;
        ShowVideoResourcesTask.clearInstalled(page.playSources);
        new ShowPlayResultRunnable(page, JsonUtils.fromJson(params, PlayResultResp.class)).run();
    }
}
