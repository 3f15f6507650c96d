package app.common;

import com.braderio.m9ikandian.common.utils.SettingUtil;

/**
 * The backend's addresses, read once from the settings (SetWebParamActivity changes them).
 */
public class AppUrls {

    public static String baseUrl = SettingUtil.getWebUrl(AppContext.mContext);
    public static String uiPath = baseUrl + SettingUtil.getJitvPath(AppContext.mContext);
    /** The feedback page (the search popup's "slow remote" line opens it). */
    public static String feedbackUrl = uiPath + "/page/my/feedback.html";
    /** The TV storage page the My TV tab asks for, under baseUrl. */
    public static String classificationPath = "/jitvui/action/storage/classification.action";
    /** The network speed test's actions (the depth speed test uploads under it). */
    public static String UT_TEST = uiPath + "/action/speedtest";
    /** The backend's scripts LocalWebPlayActivity puts into a web video's page: the TV helpers, the one that reports the video's address to the page's bridge, and the one that tells whether the page shows a video. */
    public static String tvUtilJsUrl = uiPath + "/webresources/js/tvUtil.js";
    public static String getVideoUrlJs = uiPath + "/webresources/js/getVideoUrl.js";
    public static String isVideoPageJs = uiPath + "/webresources/js/isVideoPage.js";
    /** The short-video detail page (ShortVideoDetailActivity adds the video's id and source). */
    public static String smallFilmUrl = uiPath + "/page/discovery/smallFilmDetail.html";
    /** The help page on linking the phone to a TV (the partner package's detail pages open it). */
    public static String connectHelpUrl = uiPath + "/page/my/connectHelp.html";
    /** The reservations page (ReserveActivity). */
    public static String orderPageUrl = uiPath + "/page/my/orderfilm.html";
    /** The user help page (a page's formMyHtml("userHelp")) and the search page (a page's toSearchPage). */
    public static String useHelpUrl = uiPath + "/page/my/userHelp.html";
    public static String searchPageUrl = uiPath + "/page/search/search.html";
    /** The whole-net search page (the main screen's search tab, SearchFragment). */
    public static String allSearchUrl = uiPath + "/page/search/allSearch.html";
    /** A hot channel tab's page (HotChannelFragment adds the tab's id). */
    public static String hotClassifyUrl = uiPath + "/page/live/hotClassify.html";
    /** Where the speech plugin's download is asked for (SpeechManager logs it with its query). */
    public static String sdkFileUrl = baseUrl + "/jitvui/sdkfile/get.action";
}
