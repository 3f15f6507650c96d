package com.app.core.module.film.component.activity;

import com.braderio.m9ikandian.base.entity.TidbitsModel;
import com.braderio.m9ikandian.module.film.component.activity.MovieTidbitsActivity;

/**
 * Runs off the main thread: has the clips screen load the video page of the clip at index and
 * read its play address from it.
 */
public class PlayAtTask implements Runnable {

    private final MovieTidbitsActivity activity;
    private final int index;

    public PlayAtTask(MovieTidbitsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        TidbitsModel.ListBean clip = MovieTidbitsActivity.getList(activity).get(index);
        MovieTidbitsActivity.startLoad(activity, clip.getLink(), clip.getTitle());
    }
}
