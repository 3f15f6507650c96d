/*
 * Holds absolute web page urls, each made by appending a fixed path to AppUrls.uiPath, plus one
 * bare host name. VIDEO_DETAILS_URL is the one the routing code reads: RouteRegistry keys its
 * route by this url's path, and NetworkActivityUrlHandler looks for the whole string inside
 * incoming urls.
 */
package app.route;

import app.common.AppUrls;

/**
 * Each value is a compile-time constant only if AppUrls.uiPath is one; otherwise it is computed
 * once when WebUrls is initialized and does not follow later changes to uiPath. Every path begins
 * with "/", so a uiPath ending in "/" would put "//" into each url and into the registry key
 * derived from it.
 */
public class WebUrls {

    /**
     * Changing this value changes both the RouteRegistry key, which is its path only, and the
     * NetworkActivityUrlHandler match, which is the whole string. Links from the web pages must
     * contain it exactly, scheme and host included, to be routed.
     */
    public final static String VIDEO_DETAILS_URL = AppUrls.uiPath + "/newPage/tv/VideoDetails.html";
    /**
     * No other constant here contains VIDEO_DETAILS_URL, so NetworkActivityUrlHandler claims links
     * to this page and to every other page listed without routing them.
     */
    public final static String VIDEO_DETAIL_NEW_URL = AppUrls.uiPath + "/newPage/tv/newVideoDetail-detail.html";
    public final static String TV_DETAIL_URL = AppUrls.uiPath + "/newPage/tv/tvxiangqingye.html";
    public final static String APPLICATION_DETAIL_URL = AppUrls.uiPath + "/page/Coll/ApplicationDetail.html";
    public final static String FUN_INTRO_URL = AppUrls.uiPath + "/page/my/funIntroduction.html";
    public final static String RECRUITMENT_URL = AppUrls.uiPath + "/page/my/recruitment.html";
    public final static String UNDERCARRIAGE_URL = AppUrls.uiPath + "/page/undercarriageVideo/undercarriage.html";
    public final static String FEEDBACK_URL = AppUrls.uiPath + "/page/my/feedback.html";
    public final static String SEARCH_FILTER_URL = AppUrls.uiPath + "/page/deviceConnectionUseHelp/searchF.html";
    public final static String RANK_LIST_URL = AppUrls.uiPath + "/page/Coll/rankList.html";
    public final static String RECOMMEND_URL = AppUrls.uiPath + "/page/Coll/recommend.html";
    public final static String RANKING_URL = AppUrls.uiPath + "/page/Coll/paihang.html";
    public final static String FEEDBACK_BRAND_URL = AppUrls.uiPath + "/page/my/feedbackbrand.html";
    /**
     * NAME_URL, SIGN_URL and PERSONAL_DETAIL_URL sit one level deeper, under /page/my/login/.
     */
    public final static String NAME_URL = AppUrls.uiPath + "/page/my/login/name.html";
    public final static String SIGN_URL = AppUrls.uiPath + "/page/my/login/sign.html";
    public final static String FEEDBACK_SUCCESS_URL = AppUrls.uiPath + "/page/my/feedbacksuccess.html";
    public final static String RECORD_URL = AppUrls.uiPath + "/page/my/record.html";
    public final static String FAVORITE_FILM_URL = AppUrls.uiPath + "/page/my/favoritefilm.html";
    public final static String ORDER_FILM_URL = AppUrls.uiPath + "/page/my/orderfilm.html";
    public final static String SETTINGS_URL = AppUrls.uiPath + "/page/my/set.html";
    public final static String ABOUT_URL = AppUrls.uiPath + "/page/my/about.html";
    public final static String PERSONAL_DETAIL_URL = AppUrls.uiPath + "/page/my/login/newpersonalDetail.html";
    public final static String PUSH_URL = AppUrls.uiPath + "/page/my/push.html";
    public final static String MESSAGE_URL = AppUrls.uiPath + "/page/my/new-message.html";
    public final static String COMMENT_URL = AppUrls.uiPath + "/page/my/new-comment.html";
    public final static String USER_AGREEMENT_URL = AppUrls.uiPath + "/page/my/yonghuxieyi.html";
    public final static String TOPIC_URL = AppUrls.uiPath + "/page/deviceConnectionUseHelp/zhuantiye.html";
    public final static String MORE_TV_URL = AppUrls.uiPath + "/newPage/tv/MoreTv.html";
    public final static String MORE_TOPIC_URL = AppUrls.uiPath + "/newPage/tv/morezhuanji.html";
    public final static String TOPIC_DETAIL_URL = AppUrls.uiPath + "/newPage/tv/zjxiangqingye.html";
    public final static String WATERCRESS_COMMENT_URL = AppUrls.uiPath + "/newPage/tv/watercresscomment.html";
    /**
     * HOT_INDEX_URL, SMALL_FILM_URL, SIFTINGS_URL, TURNTABLE_URL and INDEX_URL sit outside the
     * /page/ and /newPage/ folders.
     */
    public final static String HOT_INDEX_URL = AppUrls.uiPath + "/hotready/hotindex.html";
    public final static String SMALL_FILM_URL = AppUrls.uiPath + "/smallfilm/index.html";
    public final static String HIGHLIGHTS_PLAY_URL = AppUrls.uiPath + "/newPage/tv/highLightsplay.html";
    public final static String CARTOON_URL = AppUrls.uiPath + "/newPage/tv/cartoon.html";
    public final static String SIFTINGS_URL = AppUrls.uiPath + "/siftings/index.html";
    public final static String REPRESENTS_WORK_URL = AppUrls.uiPath + "/newPage/tv/represents-work.html";
    public final static String ACTOR_SHOW_URL = AppUrls.uiPath + "/newPage/tv/actorshow.html";
    public final static String TV_COLLECTION_URL = AppUrls.uiPath + "/newPage/tv/tvcollection.html";
    public final static String HOT_PLAY_URL = AppUrls.uiPath + "/newPage/tvseries/hotplay.html";
    public final static String ALL_CHANNEL_URL = AppUrls.uiPath + "/newPage/tvseries/allchannel.html";
    public final static String VARIOUS_CHANNEL_URL = AppUrls.uiPath + "/newPage/tvseries/variouschannel.html";
    public final static String LOCAL_CHANNEL_URL = AppUrls.uiPath + "/newPage/tvseries/localchannel.html";
    public final static String HIGHLIGHTS_URL = AppUrls.uiPath + "/newPage/highlights/highlights.html";
    public final static String MUST_URL = AppUrls.uiPath + "/page/Coll/must.html";
    public final static String OLD_TV_URL = AppUrls.uiPath + "/newPage/tvseries/oldtv.html";
    public final static String CLOUD_RESULT_URL = AppUrls.uiPath + "/page/search/cloud-result.html";
    public final static String HOT_CONTENT_DETAIL_URL = AppUrls.uiPath + "/page/hotcontent/hotcontent-details.html";
    public final static String HOT_CONTENT_CLASSIFY_URL = AppUrls.uiPath + "/page/hotcontent/hotcontent-classify.html";
    public final static String ATLAS_COMMENT_URL = AppUrls.uiPath + "/page/hotcontent/atlas-comment.html";
    public final static String TURNTABLE_URL = AppUrls.uiPath + "/activity/turntable.html";
    public final static String INDEX_URL = AppUrls.uiPath + "/index2.html";
    public final static String CLASSIFY_BOX_URL = AppUrls.uiPath + "/page/Coll/classify-box.html";
    public final static String VIDEO_UPDATED_URL = AppUrls.uiPath + "/page/my/video-updated.html";
    public final static String ORDER_URL = AppUrls.uiPath + "/page/order/order_1.html";
    public final static String SEARCH_URL = AppUrls.uiPath + "/page/search/search.html";
    public final static String KUKAI_URL = AppUrls.uiPath + "/page/deviceConnectionUseHelp/kukai.html";
    public final static String CWTV_URL = AppUrls.uiPath + "/page/deviceConnectionUseHelp/cwtv.html";
    public final static String SPORTS_LIVE_URL = AppUrls.uiPath + "/newPage/tv/sportsLive.html";
    public final static String SPORTS_LIST_URL = AppUrls.uiPath + "/newPage/tv/sportsList.html";
    public final static String TV_NEWS_URL = AppUrls.uiPath + "/newPage/tv/tvNews.html";
    public final static String PLOT_DETAIL_URL = AppUrls.uiPath + "/newPage/tv/plotDetails.html";
    public final static String PLOT_LIST_URL = AppUrls.uiPath + "/newPage/tv/plotList.html";

    /**
     * A bare host name with no scheme or path and not built from uiPath, so it fits comparison
     * with a host such as Uri.getHost() rather than with a full url.
     */
    public final static String PAN_BAIDU_HOST = "pan.baidu.com";
}
