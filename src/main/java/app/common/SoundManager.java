package app.common;

/**
 * The ids of the use events the screens count through StatLogger.
 */
public class SoundManager {

    /** The device search popup was opened while no TV was connected. */
    public static final String CONN_TV = "conn_tv";
}
