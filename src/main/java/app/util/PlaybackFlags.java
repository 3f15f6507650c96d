package app.util;

/**
 * Flags about what the phone last had the TV play, shared between the player and the screens.
 */
public class PlaybackFlags {

    /** Cleared by the player when it starts a song. */
    public static boolean stopRequested;
    /** Whether the main screen's music bar is up. */
    public static boolean musicControlShown;
    /** Set when the phone last had the TV play a film rather than songs: the music bar stays away. */
    public static boolean playedMovieLast;
}
