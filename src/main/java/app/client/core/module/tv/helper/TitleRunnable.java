package app.client.core.module.tv.helper;

import com.braderio.m9ikandian.module.tv.activity.UpnpMusicActivity;

/**
 * Shows the name of the song the player has just sent to the TV in the music list's play bar; run
 * on the main thread.
 */
public class TitleRunnable implements Runnable {

    public final UpnpMusicActivity activity;
    public final String title;

    public TitleRunnable(UpnpMusicActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void run() {
        UpnpMusicActivity.getMusicControl(activity).setMusicName(title);
    }
}
