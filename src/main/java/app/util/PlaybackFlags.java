package app.util;

/**
 * Flags about what the phone last had the TV play, shared between the player and the screens.
 */
public class PlaybackFlags {

    /** Cleared by the player when it starts a song. */
    public static boolean stopRequested;
}
