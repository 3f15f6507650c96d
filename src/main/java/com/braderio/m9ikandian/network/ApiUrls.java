package com.braderio.m9ikandian.network;

import app.common.AppUrls;

/**
 * The older screens' backend addresses and request codes. Every address is built on AppUrls, so
 * the backend chosen in SetWebParamActivity (read once, at start) holds for them too.
 */
public class ApiUrls {

    public static String baseUrl = AppUrls.baseUrl;

    /** The me page (FragmentMy). */
    public static String myPageUrl = AppUrls.uiPath + "/page/my/my.html";
    /** The logged-in user's info, cached for the me page offline. */
    public static String userInfoUrl = AppUrls.uiPath + "/action/my/init.action";
    /** A random nick name for a user not logged in. */
    public static String randomNickUrl = AppUrls.uiPath + "/action/user/randomname.action";
    /** The play records of this phone or user. */
    public static String playRecordUrl = AppUrls.uiPath + "/action/playRecord/getPlayRecordByDIdOrUId.action";
    public static String PLAY_RECORD_URL = playRecordUrl;
    /** The reserved ("appointment") or collected films, by the form parameter. */
    public static String COLLECT_LIST_URL = AppUrls.uiPath + "/action/collect/list.action";
    /** A head photo's upload (answers the stored picture's address) and its setting as the user's head. */
    public static String UPLOAD_AVATAR_URL = AppUrls.uiPath + "/action/uploadHead.action";
    public static String UPDATE_AVATAR_URL = AppUrls.uiPath + "/action/updateHead.action";
    /** Binds an order made before the login to the user who logged in. */
    public static String BIND_ORDER_URL = AppUrls.uiPath + "/action/order/bind.action";
    /** The push switch's status (Push / noPush). */
    public static String PUSH_STATUS = AppUrls.uiPath + "/action/updateStatus.action";
    /** A page shown, for the usage statistics. */
    public static String POST_BEHAVIOR = AppUrls.uiPath + "/action/user/behavior.action";
    /** The update check (answers the latest version's code and name). */
    public static String CHECK_UPDATE = AppUrls.uiPath + "/action/version/check.action";
    /** The sources a page's film can play from (JitvAppClass.requestPlayList). */
    public static String PLAY_LIST_URL = AppUrls.uiPath + "/action/mobile/play/list.action";
    /** The find screen's short-video channels (FragmentFindNew): {"result":[{id,name}]}. */
    public static String SHORT_VIDEO_TAB_URL = AppUrls.uiPath + "/action/shortVideo/tabs.action";

    /** The live rooms of a category, a page at a time (LiveListFragment): {"list":[{nick,image,online,live_url,homepage}]}. */
    public static String LIVE_HOT_URL = AppUrls.uiPath + "/action/live/hot.action";
    /** The followed live rooms (LiveFocusFragment): {"list":[{nick,image,live_url}]}. */
    public static String LIVE_FOCUS_URL = AppUrls.uiPath + "/action/live/focus.action";
    /** The home tabs, shown and hidden, of this phone (ReFragmentHome): {"title":[...],"deleteTitle":[...]}. */
    public static String HOME_TAB_URL = AppUrls.uiPath + "/home/tabs/get.action";
    /** Keeps the order of the home tabs the user set (form fields title, deleteTitle). */
    public static String UPDATE_TAB_URL = AppUrls.uiPath + "/action/updateTag.action";
    /** The search page. */
    public static String SEARCH_URL = AppUrls.searchPageUrl;
    /** The film home page (FragmentHome), as its address's root and path: links under it stay in the home tab. */
    public static String hostUrl = AppUrls.uiPath;
    public static String homePath = "/index2.html";
    public static String homeUrl = hostUrl + homePath;
    /** The login page (LoginActivity). */
    public static String LOGIN_URL = AppUrls.uiPath + "/page/my/login/login.html";
    /** The root the pages' scripts are under (LiveVideoDetailActivity adds a live room's script). */
    public static String BASE_URL = AppUrls.uiPath;

    /** The help page on linking the phone to a TV (DevHelperActivity). */
    public static String DEV_HELPER_URL = AppUrls.connectHelpUrl;
    /** Pages whose address gets the phone's system version added (ComWebActivity): the feedback pages. */
    public static final String DEVICE_TYPE_KEYWORD = "feedback";

    /** Request codes the listeners are told. */
    public static final int REQUEST_PLAY_LIST = 0x101;
    public static final int PUSH_STATUS_CODE = 0x102;
}
