package app.client.core.main.listener;

import com.braderio.m9ikandian.component.activity.MainActivity;

/**
 * Shows the title of the song the player moved to in the main screen's music bar (on the main thread).
 */
public class MusicTitleRunnable implements Runnable {

    private final MainActivity activity;
    private final String title;

    public MusicTitleRunnable(MainActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void run() {
        activity.musicControl.setMusicName(title);
    }
}
