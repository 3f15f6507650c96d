package com.tv.client.module.film.ui.handler;

import android.support.v4.app.FragmentActivity;

import com.braderio.m9ikandian.base.entity.MoviePlaySourceInfo;
import com.braderio.m9ikandian.model.connect.packet.response.PlayResultResp;
import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;

import java.util.List;

import app.common.AppContext;
import app.util.JsonUtils;

/**
 * The page's "showVideoResources" (the play result as JSON): clears the sources' installed marks
 * (the TV's ctrl 11 sets them again) and shows the sports page's source list.
 */
public class ShowVideoResourcesTask implements Runnable {

    private final SportDetailActivity.JsCallback callback;
    private final String content;

    public ShowVideoResourcesTask(SportDetailActivity.JsCallback callback, String content) {
        this.callback = callback;
        this.content = content;
    }

    @Override
    public void run() {
        FragmentActivity front = AppContext.getInstance().getActivity();
        if (!(front instanceof SportDetailActivity)) {
            return;
        }
        SportDetailActivity page = (SportDetailActivity) front;
        clearInstalled(page.playSources);
        new PlayResultTask(page, JsonUtils.fromJson(content, PlayResultResp.class)).run();
    }

    /** Clears the sources' installed marks (the TV's ctrl 11 sets them again). */
    public static void clearInstalled(List<MoviePlaySourceInfo> sources) {
        if (sources != null) {
            for (MoviePlaySourceInfo source : sources) {
                source.setHasInstall(false);
            }
        }
    }
}
