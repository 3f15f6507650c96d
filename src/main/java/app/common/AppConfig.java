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
    /**
     * The older home tab's now-playing pager: needShowPlaying asks it to show the pager once (the
     * tab clears it when it does); playingInfo is what is playing, "" once the pager was put away.
     */
    public static boolean needShowPlaying;
    public static String playingInfo;

    /** How many times the My TV tab may ask the backend for the TV's storage page; nothing counts it up yet. */
    public static int mCpuCount;
    /** The My TV tab asks for the storage page only once mCpuCount reaches this. */
    public static final int COUNTER = 1;

    /** The speech SDK's app ids: this app's, and the partner package's (com.cantv.remote.assistant.android). */
    public static final String SPEECH_APP_ID = "m9i-speech";
    public static final String SPEECH_APP_ID_PARTNER = "m9i-speech-partner";

    /** Whether casting the phone's files to the TV is on; UpnpPlayer starts only when it is. */
    public static boolean upnpEnabled = true;
    /** The casting player's state: 2 while it plays an item, 4 while it idles. */
    public static int upnpState;
    /** Whether a short video's play address goes to the TV as soon as it is found; off: the find-and-connect popup is offered. */
    public static boolean useLocalPlayer;

    /** The TV's channel type and number, from its hand-shake. */
    public static String tvChannel;
    public static String tvChannelNumber;
    /** The page a film plays from; a detail page sets it when it opens. */
    public static String playUrl;
    /** 0 while no play request is under way from a detail page. */
    public static int playState;
    /** The login token a detail page was told of. */
    public static String loginToken;
    /** "refresh" once a login from a home page has brought a new token: the pages shown are to be loaded again. */
    public static String refreshMode;
    /** AppPrefs keys: which rule shows the detail page's ad, and how often a detail page was opened. */
    public static final String place3TypeKey = "place3_type";
    public static final String detailOpenCountKey = "detail_open_count";
    /** A detail page's last play request (FilmJsBridge): its playInfo, the page's own play link, the source in use and the one picked next. */
    public static String playInfo;
    public static String lastPlayInfo;
    public static String rawPlayUrl = "";
    public static String currentSource;
    public static String pendingSource;
    /** The source the backend should put first in the play list (its appId), and its kind. */
    public static String sourceId;
    public static String sourceType;
    /** Whether a live programme's push also reserves it on the TV (packet 44); off until turned on. */
    public static boolean liveReservedEnabled;
    /** The kind, panel page and package of the TV app a page last started. */
    public static String appType;
    public static String panelUrl;
    public static String panelPackage;

    /** Set while the main screen is up; cleared when it ends, with the link flags below. */
    public static boolean mainActive;
    /** Whether the phone's network is Wi-Fi (not mobile data), as the main screen last heard. */
    public static boolean wifiFlag = true;
    public static boolean hasTvConnected;
    public static boolean hasBoxConnected;
    public static int tvState;
    /** Counts starts of the app from the launcher; the main screen resets it. */
    public static int startCount;
    /** Default-preference keys of the session's count and state, reset when the main screen starts. */
    public static final String PREF_KEY_SESSION_COUNT = "session_count";
    public static final String PREF_KEY_SESSION_STATE = "session_state";
}
