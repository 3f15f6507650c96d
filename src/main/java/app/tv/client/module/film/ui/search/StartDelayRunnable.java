package app.tv.client.module.film.ui.search;

import com.braderio.m9ikandian.module.film.component.activity.SearchActivity;

/**
 * Lets the search page start a voice search again, a while after the last start.
 */
public class StartDelayRunnable implements Runnable {

    private final SearchActivity activity;

    public StartDelayRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.readyToStart = true;
    }
}
