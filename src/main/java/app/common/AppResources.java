package app.common;

/**
 * The app's resources under the names the shared web code uses.
 */
public class AppResources {

    public static class Strings {
        public static final int help_and_feed_back = app.R.string.feedback_help_title;
    }
}
