package app.common;

import android.content.Context;

/**
 * The app's state shared across screens: the TV link and what is playing on it.
 */
public class AppConfig {

    public static Context mContext;

    /** Whether the TV link is up; the connection keeps it. */
    public static boolean isConnected;
    /** Whether the app's own TV side is the one the link talks to. */
    public static boolean isTvAppOpened;
    /** The state of the TV side's service, as ControlSearchPop shows it. */
    public static int serverState;
    public static boolean canRecord;

    public static String playName;
    public static String url;
    public static boolean isSingleSeries;
    /** 0 plays in the app's own TV player, 3 in the TV app that is in front. */
    public static int playMode;

    /** How many times the My TV tab may ask the backend for the TV's storage page; nothing counts it up yet. */
    public static int mCpuCount;
    /** The My TV tab asks for the storage page only once mCpuCount reaches this. */
    public static final int COUNTER = 1;

    /** Whether casting the phone's files to the TV is on; UpnpPlayer starts only when it is. */
    public static boolean upnpEnabled = true;
    /** The casting player's state: 2 while it plays an item, 4 while it idles. */
    public static int upnpState;
}
