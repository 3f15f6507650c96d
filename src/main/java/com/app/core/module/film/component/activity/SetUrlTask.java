package com.app.core.module.film.component.activity;

import com.braderio.m9ikandian.module.film.component.activity.MovieTidbitsActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.component.JCVideoPlayerStandard;

/**
 * Runs on the UI thread: gives the clips screen's player the play address read from a clip's page,
 * with the clip's title, and starts it.
 */
public class SetUrlTask implements Runnable {

    private final MovieTidbitsActivity activity;
    private final String url;
    private final String title;

    public SetUrlTask(MovieTidbitsActivity activity, String url, String title) {
        this.activity = activity;
        this.url = url;
        this.title = title;
    }

    @Override
    public void run() {
        JCVideoPlayerStandard player = MovieTidbitsActivity.getPlayer(activity);
        player.setUp(url, JCVideoPlayer.SCREEN_LAYOUT_NORMAL, title);
        player.startVideo();
    }
}
