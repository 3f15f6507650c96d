package app.client.core.main.listener;

import com.braderio.m9ikandian.component.activity.MainActivity;

/**
 * Takes the main screen's music bar away once it has faded out (the me tab has none): the same
 * as {@link MusicFadeOutListener}, under the name the tab switch uses.
 */
public class MusicHideListener extends MusicFadeOutListener {

    public MusicHideListener(MainActivity activity) {
        super(activity);
    }
}
