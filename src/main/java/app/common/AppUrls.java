package app.common;

import android.content.Context;

import com.braderio.m9ikandian.common.utils.SettingUtil;

/**
 * The backend's addresses, read once from the settings (SetWebParamActivity changes them).
 */
public class AppUrls {

    public static String baseUrl;
    public static String uiPath;
    /** The feedback page (the search popup's "slow remote" line opens it). */
    public static String feedbackUrl;
    /** The TV storage page the My TV tab asks for, under baseUrl. */
    public static String classificationPath = "/jitvui/action/storage/classification.action";
    /** The network speed test's actions (the depth speed test uploads under it). */
    public static String UT_TEST;
    /** The backend's scripts LocalWebPlayActivity puts into a web video's page: the TV helpers, the one that reports the video's address to the page's bridge, and the one that tells whether the page shows a video. */
    public static String tvUtilJsUrl;
    public static String getVideoUrlJs;
    public static String isVideoPageJs;
    /** The short-video detail page (ShortVideoDetailActivity adds the video's id and source). */
    public static String smallFilmUrl;
    /** The help page on linking the phone to a TV (the partner package's detail pages open it). */
    public static String connectHelpUrl;
    /** The reservations page (ReserveActivity). */
    public static String orderPageUrl;
    /** The user help page (a page's formMyHtml("userHelp")) and the search page (a page's toSearchPage). */
    public static String useHelpUrl;
    public static String searchPageUrl;
    /** The whole-net search page (the main screen's search tab, SearchFragment). */
    public static String allSearchUrl;
    /** A hot channel tab's page (HotChannelFragment adds the tab's id). */
    public static String hotClassifyUrl;
    /** Where the speech plugin's download is asked for (SpeechManager logs it with its query). */
    public static String sdkFileUrl;
    /** The linked TV's own HTTP server (http://ip:port), set when the main screen links a box. */
    public static String tvServerUrl;

    static {
        read(AppContext.mContext);
    }

    /**
     * Reads the backend's address and path from the settings and builds the addresses above on
     * them: once, when the app's process starts (so what SetWebParamActivity saves holds after its
     * restart).
     */
    public static void read(Context context) {
        baseUrl = SettingUtil.getWebUrl(context);
        uiPath = baseUrl + SettingUtil.getJitvPath(context);
        feedbackUrl = uiPath + "/page/my/feedback.html";
        UT_TEST = uiPath + "/action/speedtest";
        tvUtilJsUrl = uiPath + "/webresources/js/tvUtil.js";
        getVideoUrlJs = uiPath + "/webresources/js/getVideoUrl.js";
        isVideoPageJs = uiPath + "/webresources/js/isVideoPage.js";
        smallFilmUrl = uiPath + "/page/discovery/smallFilmDetail.html";
        connectHelpUrl = uiPath + "/page/my/connectHelp.html";
        orderPageUrl = uiPath + "/page/my/orderfilm.html";
        useHelpUrl = uiPath + "/page/my/userHelp.html";
        searchPageUrl = uiPath + "/page/search/search.html";
        allSearchUrl = uiPath + "/page/search/allSearch.html";
        hotClassifyUrl = uiPath + "/page/live/hotClassify.html";
        sdkFileUrl = baseUrl + "/jitvui/sdkfile/get.action";
    }
}
