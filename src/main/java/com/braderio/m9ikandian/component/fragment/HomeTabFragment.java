/*
 * Shows one home-screen tab as a WebView page. The tab's page URL comes from the HomeTabInfo
 * argument. Its content JSON is fetched on its own, stored in the database and passed into the
 * page through a loadData call once loading reaches 100 percent. initGetIntent builds mBaseUrl and
 * sends a conditional content request. initWebView sets up caching, registers the JitvAppClass
 * bridge and loads the page. A HOME_CONTENT reply with a body saves the JSON, updates
 * contentDbInfo and reloads mBaseUrl, so the injection runs again with fresh data. Link clicks are
 * routed to activities by URL substrings, and bridge messages drive the parent ReFragmentHome.
 */
package com.braderio.m9ikandian.component.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.litesuits.http.exception.HttpException;
import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.db.DbHelper;
import com.braderio.m9ikandian.common.base.M9iApp;
import com.braderio.m9ikandian.common.manager.BoxManager;
import com.braderio.m9ikandian.common.manager.DetailCacheManager;
import com.braderio.m9ikandian.common.util.HttpRequestUtil;
import com.braderio.m9ikandian.common.util.IntentUtil;
import com.braderio.m9ikandian.common.util.UrlUtil;
import com.braderio.m9ikandian.common.util.UserUtil;
import com.braderio.m9ikandian.component.activity.ComWebActivity;
import com.braderio.m9ikandian.component.activity.LookBackActivity;
import com.braderio.m9ikandian.component.activity.MovieDetailActivity;
import com.braderio.m9ikandian.component.activity.NextUrlActivity;
import com.braderio.m9ikandian.component.activity.PlayLiveDetailActivity;
import com.braderio.m9ikandian.component.base.BaseWebFragment;
import com.braderio.m9ikandian.component.listener.tab.TabStateListener;
import com.braderio.m9ikandian.utils.JsonUtil;
import com.braderio.m9ikandian.utils.net.NetworkStateUtil;
import com.braderio.m9ikandian.entity.HomeContentDBInfo;
import com.braderio.m9ikandian.entity.HomeTabInfo;
import com.braderio.m9ikandian.entity.HomeTabModel;
import com.braderio.m9ikandian.entity.PhoneInfo;
import com.braderio.m9ikandian.entity.TabHintInfo;
import com.braderio.m9ikandian.entity.TabHintModel;
import com.braderio.m9ikandian.entity.httpparam.HomeConParam;
import com.braderio.m9ikandian.entity.httpparam.HomeTabHintParam;
import com.braderio.m9ikandian.network.ApiUrls;
import com.braderio.m9ikandian.network.listener.HttpErrorListener;
import com.braderio.m9ikandian.network.listener.HttpResultListener;
import com.braderio.m9ikandian.network.js.JitvAppClass;
import com.braderio.m9ikandian.uikit.webview.ProgressWebView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the callback for its own HTTP requests, which it tells apart by the hashCode of the
 * API URL used as request id, and for messages from the page's JavaScript bridge.
 */
public class HomeTabFragment extends BaseWebFragment implements HttpResultListener, HttpErrorListener, JitvAppClass.JavascriptListener {
    private static final String LOG_TAG = "HomeTabFragment";

    /**
     * Bundle key for the serialized HomeTabInfo; newInstance writes it and initGetIntent reads it
     * back.
     */
    private static final String tabInfoKey = "extra_tab_info";
    /**
     * Request code used when shouldOverrideUrl opens an allchannel1.html page.
     */
    public static final int REQUEST_CODE_CHANNEL = 121;// 频道列表
    /**
     * Request code used when shouldOverrideUrl opens a nextPage=1 detail page.
     */
    public static final int REQUEST_CODE_DETAIL = 14;// 详情

    private HomeTabInfo tabInfo;
    /**
     * Token URL of the tab plus channel parameters; every content update reloads it, and a link
     * equal to it is reloaded in place rather than opened elsewhere.
     */
    private String mBaseUrl;
    private String mName;
    private String mid;
    private String bid;
    private String dataId;

    private final String TAB_TYPE_NORMAL = "1";
    private final String TAB_TYPE_NONE = "0";

    /**
     * Mirrors getUserVisibleHint(); together with the flags below it gates the behavior report and
     * the hint request.
     */
    private boolean isVisibleToUser;
    /**
     * Set in initData before the first sendPageBehavior, so no behavior report goes out before the
     * view is initialised.
     */
    private boolean behaviorReported;
    /**
     * Set in initData; requestTabHint sends nothing until the view exists.
     */
    private boolean isViewReady;
    /**
     * Set on the first TAB_HINT reply, after which requestTabHint stops sending.
     */
    private boolean hintLoaded;
    /**
     * Replaced by the tab's resource id in initGetIntent and sent in the tab-hint request.
     */
    private String resourceId = "-111";

    /**
     * Starts empty, so refreshHints can pass a list to the parent before any hint reply arrives.
     */
    private List<TabHintInfo> tabHints = new ArrayList<>();

    /**
     * Bound to the looper of the thread that builds the fragment; bridge handlers use it to post
     * calls to the parent fragment.
     */
    private Handler mHandler = new Handler();
    private ReFragmentHome homeFragment;
    private ReFragmentHome homeFragmentForInit;
    private TabStateListener tabStateListener;

    /**
     * Cached content row for this tab; its JSON is what onWebProgressChanged injects, and content
     * replies update it in place.
     */
    private HomeContentDBInfo contentDbInfo;
    private long lastLoadTime;

    /**
     * Gates the cached-data injection in onWebProgressChanged; it starts as true.
     */
    private boolean shouldLoadCache = true;
    /**
     * True for the tab named 电视台; such a tab loads mBaseUrl directly and skips the content request
     * and the injection.
     */
    private boolean isTvStation = false;

    /**
     * Passes the tab through the arguments Bundle, so the fragment keeps it when the system
     * recreates it.
     */
    public static HomeTabFragment newInstance(HomeTabInfo mTabInfo) {
        Bundle args = new Bundle();
        args.putSerializable(HomeTabFragment.tabInfoKey, mTabInfo);
        HomeTabFragment fragment = new HomeTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public HomeTabFragment() {
    }

    @Override
    public void onResume() {
        webView.loadUrl("javascript: tvSliderToggle(1)");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.loadUrl("javascript: tvSliderToggle(0)");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    @Override
    protected void initGetIntent(Bundle savedInstanceState) {
        Log.d("HomeTabTest", "initGetIntent: ");

        tabInfo = (HomeTabInfo) getArguments().getSerializable(tabInfoKey);
        if (tabInfo != null) {
            mBaseUrl = UrlUtil.getTokenUrl(tabInfo.getUrl())
                    +"&channelType="+ PhoneInfo.mChannelType
                    +"&channelNumber="+PhoneInfo.mChannelNum ;
            resourceId = tabInfo.getResourceId();
            homeFragmentForInit = (ReFragmentHome) getParentFragment();
            // If the visibility hint came before the arguments were read, setUserVisibleHint had
            // no tabInfo to report, so the current tab is reported here.
            if (isVisibleToUser && tabInfo != null) {
                ((ReFragmentHome) getParentFragment()).setCurrentTab(tabInfo);
            }
            if (tabInfo.getName().equals("电视台")) {
                isTvStation = true;
                if (!NetworkStateUtil.isNetworkConnected(getContext())) {
                    markLoadError(false);
                }
            } else {
                isTvStation = false;
                loadContent(tabInfo.getId());
            }
        }
    }

    /**
     * Reads the cached row first, so the page can show stale data at once. It then sends a request
     * carrying headers built from the saved Last-Modified value, so the server can answer 200 with
     * new data or 304; both replies are handled in onContentResponse and onContentFailedResponse.
     */
    private void loadContent(String indexId) {
        contentDbInfo = DbHelper.getInstance(getContext()).queryContent(indexId);
        LinkedHashMap<String, String> headers = DetailCacheManager.getInstance(getContext()).getRequestHeaders(indexId);

        HttpRequestUtil.requestWithHeaders(M9iApp.getInstance().getLiteHttp(), ApiUrls.HOME_CONTENT, new HomeConParam(indexId, 0, 5), ApiUrls.HOME_CONTENT.hashCode(), headers, this);
    }

    /**
     * Acts only when the id is non-empty and the device is offline. A cached row with a non-empty
     * indexId shows the content; a missing row or empty id shows the error view. When online it
     * does nothing, because loadContent's reply drives the page.
     */
    private void checkContentCache(String indexId) {
        if (!TextUtils.isEmpty(indexId) && !NetworkStateUtil.isNetworkConnected(activity)) {
            HomeContentDBInfo cachedInfo = DbHelper.getInstance(getContext()).queryContent(indexId);
            if (cachedInfo != null) {
                if (!TextUtils.isEmpty(cachedInfo.getIndexId())) {
                    showContent(false);
                } else {
                    showErrorView();
                }
            } else {
                showErrorView();
            }
        }
    }

    @Override
    protected void onRefreshData() {
        refreshContent(false);
    }

    @Override
    protected ProgressWebView getWebView() {
        return (ProgressWebView) findView(R.id.web_home_tab_fr);
    }

    @Override
    protected void initData() {
        isViewReady = true;
        homeFragment = ((ReFragmentHome) getParentFragment());
        requestTabHint();
        behaviorReported = true;
        sendPageBehavior();

        if (tabInfo.getName().equals("电视台")) {
            if (!NetworkStateUtil.isNetworkConnected(getContext())) {
                showErrorView();
            }
        } else {
            checkContentCache(tabInfo.getId());
        }
    }

    @Override
    protected View getErrorView() {
        return null;
    }

    @Override
    protected void onWebProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100 && webView != null && contentDbInfo != null && !TextUtils.isEmpty(contentDbInfo.getHomeContentData()) && !isTvStation && shouldLoadCache) {
            webView.loadUrl("javascript: loadData(" + contentDbInfo.getHomeContentData().replace("%", "%25") + ")");
        }
    }

    @Override
    protected void onWebPageFinished(WebView webView, int newProgress) {
        if (tabStateListener != null) {
            tabStateListener.onPageLoaded();
        }

        String showToastUrl = "javascript: getUrlParam(" + BoxManager.currentBox.getBoxId() + ")";
        webView.loadUrl(showToastUrl);
    }

    @Override
    protected boolean shouldOverrideUrl(WebView webView, String url) {
        Log.i(LOG_TAG, "Home onOverrideUrl url: " + url);
        boolean isOverride = false;
        String callBackUrl = UrlUtil.getNoTokenUrl(url);
        url = UrlUtil.getTokenUrl(url);
        if (!url.contains(ApiUrls.H5_HOST + ApiUrls.INDEX_PAGE)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("noTokenUrl", callBackUrl);
            if (url.contains("nextPage=1")) {

                // 作为视频详情，跳转相应详情
                Intent nextUrlIntent = new Intent();
                // Detail URLs that contain selectchannel=zhibotai go to the live detail screen
                // with the title bar hidden; all other detail URLs go to MovieDetailActivity.
                if (!url.contains("selectchannel=zhibotai")) {
                    nextUrlIntent.setClass(activity, MovieDetailActivity.class);
                } else {
                    // 直播详情
                    bundle.putBoolean("show", false);
                    bundle.putString("from", "homePlayDetailUrl");
                    nextUrlIntent.setClass(activity, PlayLiveDetailActivity.class);
                }
                nextUrlIntent.putExtras(bundle);
                startActivityForResult(nextUrlIntent, REQUEST_CODE_DETAIL);
            } else {
                // 作为栏目
                bundle.putBoolean("show", true);
                bundle.putString("from", "homePlayDetailUrl");
                if (url.contains("Columns")) {
                    Intent nextUrlIntent = new Intent();
                    nextUrlIntent.setClass(activity, NextUrlActivity.class);
                    nextUrlIntent.putExtras(bundle);
                    startActivityForResult(nextUrlIntent, 1);
                    activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                } else if (url.contains("allchannel1.html")) {
                    Log.e(LOG_TAG, "allchannel1.html");
                    Intent nextUrlIntent = new Intent();
                    nextUrlIntent.setClass(activity, NextUrlActivity.class);
                    nextUrlIntent.putExtras(bundle);
                    startActivityForResult(nextUrlIntent, REQUEST_CODE_CHANNEL);
                    activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
                } else if (url.contains("newVideoDetails.html")) {
                    Intent detailIntent = new Intent(activity, MovieDetailActivity.class);
                    detailIntent.putExtra("url", url);
                    detailIntent.putExtra("noTokenUrl", callBackUrl);
                    startActivity(detailIntent);
                } else if (url.contains("review/review.html")) {
                    // 看回顾 回顾视频详情
                    Intent lookBackIntent = new Intent(activity, LookBackActivity.class);
                    lookBackIntent.putExtra("extra_url", url);
                    startActivity(lookBackIntent);
                } else if (url.contains("program/program")) {
                    Intent playLiveDetailIntent = new Intent(activity, ComWebActivity.class);
                    playLiveDetailIntent.putExtra("extra_url", url);
                    playLiveDetailIntent.putExtra("extra_show_title", false);
                    startActivity(playLiveDetailIntent);
                }else if (url.contains("undercarriage")) {
                    // 资源已下架
                    Intent offlineIntent = new Intent(activity, ComWebActivity.class);
                    offlineIntent.putExtra("extra_show_title", true);
                    offlineIntent.putExtra("extra_title_name", "资源已下架");
                    offlineIntent.putExtra("extra_url", url);
                    startActivity(offlineIntent);
                } else if (url.equals(mBaseUrl)) {
                    webView.loadUrl(mBaseUrl);
                } else {

                    // Any other off-index URL falls back to NextUrlActivity with the same bundle.
                    IntentUtil.startActivity(activity, NextUrlActivity.class, bundle, false);
                }
            }
            isOverride = true;
        }
        return isOverride;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void initWebView(ProgressWebView view) {
        // Registers the bridge as JitvAppClass with this fragment as its listener, then turns on
        // DOM storage, database and app caches and sets LOAD_CACHE_ELSE_NETWORK.
        JitvAppClass jac = new JitvAppClass(activity, this);
        jac.setLiteHttp(liteHttp);
        jac.setJavascriptListener(this);
        webView.addJavascriptInterface(jac, "JitvAppClass");

        WebSettings settings = webView.getSettings();
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        /** 设置数据库缓存路径(此方法已弃用) */
        settings.setDatabasePath(getContext().getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // A non-TV tab loads here only when cached content exists. Otherwise the page first loads
        // when a content reply arrives with data. Offline, the token-free URL is used with the
        // same channel parameters.
        if (isTvStation) {
            webView.loadUrl(mBaseUrl);
        } else {
            if (contentDbInfo != null && !TextUtils.isEmpty(contentDbInfo.getHomeContentData())) {
                if (NetworkStateUtil.isNetworkConnected(activity)) {
                    webView.loadUrl(mBaseUrl);
                } else {
                    String offlineUrl = UrlUtil.getNoTokenUrl(tabInfo.getUrl())
                            +"&channelType="+ PhoneInfo.mChannelType
                            +"&channelNumber="+PhoneInfo.mChannelNum ;
                    webView.loadUrl(offlineUrl);
                }
            }
        }
    }

    @Override
    protected void reloadWeb() {
        // Restores LOAD_CACHE_ELSE_NETWORK before reloading mBaseUrl; reloadWebView below does the
        // same.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl(mBaseUrl);
    }

    @Override
    public Object handleJsMessage(String method, String param) {
        if ("onTouchBanner".equals(method)) {
            if ("0".equals(param)) {
                ((ReFragmentHome) getParentFragment()).setBannerTouched(true);
            } else {
                ((ReFragmentHome) getParentFragment()).setBannerTouched(false);
            }
        }

        if ("getHomeTab".equals(method) || "getRedianTab".equals(method)) {
            HomeTabModel jsonModel = JsonUtil.fromJson(param, HomeTabModel.class);
            mName = jsonModel.getName();
            mid = jsonModel.getMID();
            bid = jsonModel.getBID();
            dataId = jsonModel.getDataid();
        }
        if ("getRemindState".equals(method)) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                // This local resourceId shadows the field, so the field's value is left unchanged.
                final String resourceId = jsonObject.optString("resourceId");
                final String tagNumber = jsonObject.optString("type");
                final String tagId = jsonObject.optString("part");
                final String userToken = UserUtil.getToken(M9iApp.getInstance());
                // Values are read here, but loadUrl runs through runOnUiThread, since WebView
                // methods are to be called on the UI thread. Each value is quoted by toJsString so
                // it reaches returnState as a string literal.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:returnState(" + toJsString(resourceId) + "," + toJsString(tagNumber) + "," + toJsString(userToken) + ",'Android',''," + toJsString(tagId) + ")");
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        } else if ("gotoTab".equals(method)) {
            if (param == null) {
                return null;
            }
            // homeFragment is set in initData, so gotoTab relies on the view already being ready;
            // a null param returns before posting.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    homeFragment.switchToTab(param);
                }
            });
            return null;
        }

        if ("recordTips".equals(method)) {

            final ReFragmentHome fragment = (ReFragmentHome) getParentFragment();
            if (fragment != null) {
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    final String iconUrl = jsonObject.optString("name");
                    final String tvStationId = jsonObject.optString("url");

                    // The icon name and station url from the message are posted to the parent; a
                    // JSON error is printed and the method returns null.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            fragment.showRecordTips(iconUrl, tvStationId);
                        }
                    });
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static String toJsString(String value) {
        return JSONObject.quote(String.valueOf(value))
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = getUserVisibleHint();
        Log.d("HomeTabTest", "setUserVisibleHint: " + this.isVisibleToUser);
        if (this.isVisibleToUser && getParentFragment() != null) {
            if (tabInfo != null) {
                ((ReFragmentHome) getParentFragment()).setCurrentTab(tabInfo);
            }
            ((ReFragmentHome) getParentFragment()).setBannerTouched(false);

        }
        sendPageBehavior();
        requestTabHint();
        refreshHints();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Sends the page id in the form "index2.html?id=" plus the tab id; for example, tab id 7 gives
     * "index2.html?id=7".
     */
    private void sendPageBehavior() {
        if (isVisibleToUser && behaviorReported && tabInfo != null) {
            Log.d("HomeTabTest", "pageId: index2.html?" + tabInfo.getId());
            HttpRequestUtil.postParams(liteHttp, ApiUrls.POST_BEHAVIOR,
                    new String[]{"deviceId", "pageId", "userToken"},
                    new String[]{PhoneInfo.getDeviceId(), "index2.html?id=" + tabInfo.getId(), UserUtil.getUserToken(activity)},
                    ApiUrls.POST_BEHAVIOR.hashCode(), this);
        }
    }

    /**
     * tabHints may become null if the hint reply has no result, so it is checked before it is
     * passed to the parent.
     */
    private void refreshHints() {
        if (isVisibleToUser && tabHints != null && getParentFragment() != null) {
            ((ReFragmentHome) getParentFragment()).setTabHints(tabHints);
        }
    }

    /**
     * Needs all three conditions: no reply yet, the tab visible and the view ready.
     */
    private void requestTabHint() {
        if (!hintLoaded && isVisibleToUser && isViewReady) {
            HttpRequestUtil.request(liteHttp, ApiUrls.TAB_HINT, new HomeTabHintParam(resourceId), ApiUrls.TAB_HINT.hashCode(), this);
        }
    }

    @Override
    protected void reloadWebView() {
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.loadUrl(mBaseUrl);
    }

    /**
     * With isRefreshData set, pageinit() is called first. The scroll then animates the scrollY
     * property from its current value to 0 over 200 ms.
     */
    public void scrollToTop(boolean isRefreshData) {
        if (webView != null) {
            if (isRefreshData) {
                webView.loadUrl("javascript: pageinit()");
            }
            ObjectAnimator scrollAnim = ObjectAnimator.ofInt(webView, "scrollY",
                    new int[]{webView.getScrollY(), 0}).setDuration(200);
            scrollAnim.start();
        }
    }

    @Override
    public void onHintResponse(int requestId, String json) {
        if (requestId == ApiUrls.TAB_HINT.hashCode()) {
            hintLoaded = true;
            try {
                TabHintModel hintModel = JsonUtil.fromJson(json, TabHintModel.class);
                tabHints = hintModel.getResult();
                refreshHints();
            } catch (com.google.gson.JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else if (requestId == ApiUrls.HOME_CONTENT.hashCode()) {
            if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(tabInfo.getId())) {
                Log.i("db_cache", "Content-original");
                DbHelper.getInstance(getContext()).saveContent(new HomeContentDBInfo(tabInfo.getId(), json));
                if (webView != null) {
                    if (contentDbInfo != null) {
                        contentDbInfo.setHomeContentData(json);
                    } else {
                        contentDbInfo = new HomeContentDBInfo(tabInfo.getId(), json);
                    }
                    webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    webView.loadUrl(mBaseUrl);
                }
            }
        }
    }

    @Override
    public void onContentStart(int requestFlag, HttpException httpResponse, int executeFlag) {

    }

    @Override
    public void onContentResponse(int requestFlag, String json, com.litesuits.http.data.NameValuePair[] headers, com.litesuits.http.data.HttpStatus status) {
        if (requestFlag == ApiUrls.HOME_CONTENT.hashCode()) {
            if (headers != null && headers.length > 0) {
                for (int i = 0; i < headers.length; i++) {
                    if (!TextUtils.isEmpty(headers[i].getName()) &&
                            headers[i].getName().equals("Last-Modified")) {
                        DetailCacheManager.getInstance(getContext()).saveLastModified(tabInfo.getId(), headers[i].getValue());
                    }
                }
            }

            if (status != null) {
                if (status.getCode() == 200) {
                    Log.i("db_cache", "Content:200");
                    if (!TextUtils.isEmpty(tabInfo.getId())) {
                        DbHelper.getInstance(getContext()).saveContent(new HomeContentDBInfo(tabInfo.getId(), json));
                        if (webView != null) {
                            if (contentDbInfo != null) {
                                contentDbInfo.setHomeContentData(json);
                            } else {
                                contentDbInfo = new HomeContentDBInfo(tabInfo.getId(), json);
                            }
                            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                            webView.loadUrl(mBaseUrl);
                        }
                    }
                } else if (status.getCode() == 304) {
                    Log.i("db_cache", "Content:304");
                    if (contentDbInfo != null) {
                        if (TextUtils.isEmpty(contentDbInfo.getHomeContentData())) {
                            HttpRequestUtil.request(M9iApp.getInstance().getLiteHttp(), ApiUrls.HOME_CONTENT, new HomeConParam(tabInfo.getId(), 0, 5), ApiUrls.HOME_CONTENT.hashCode(), this);
                        }
                    } else {
                        HttpRequestUtil.request(M9iApp.getInstance().getLiteHttp(), ApiUrls.HOME_CONTENT, new HomeConParam(tabInfo.getId(), 0, 5), ApiUrls.HOME_CONTENT.hashCode(), this);
                    }
                } else {
                    Log.i("db_cache", "Content:other code:" + status.getCode());
                    if (contentDbInfo != null) {
                        if (TextUtils.isEmpty(contentDbInfo.getHomeContentData())) {
                            HttpRequestUtil.request(M9iApp.getInstance().getLiteHttp(), ApiUrls.HOME_CONTENT, new HomeConParam(tabInfo.getId(), 0, 5), ApiUrls.HOME_CONTENT.hashCode(), this);
                        }
                    } else {
                        HttpRequestUtil.request(M9iApp.getInstance().getLiteHttp(), ApiUrls.HOME_CONTENT, new HomeConParam(tabInfo.getId(), 0, 5), ApiUrls.HOME_CONTENT.hashCode(), this);
                    }
                }
            }
        }
    }

    @Override
    public void onContentFailedResponse(int requestFlag, HttpException httpResponse, int executeFlag, com.litesuits.http.data.NameValuePair[] headers, com.litesuits.http.data.HttpStatus status) {
        if (requestFlag == ApiUrls.HOME_CONTENT.hashCode()) {
            if (headers != null && headers.length > 0) {
                for (int i = 0; i < headers.length; i++) {
                    if (!TextUtils.isEmpty(headers[i].getName()) &&
                            headers[i].getName().equals("Last-Modified")) {
                        DetailCacheManager.getInstance(getContext()).saveLastModified(tabInfo.getId(), headers[i].getValue());
                    }
                }
            }

            if (status != null) {

                if (status.getCode() == 200) {
                    Log.i("db_cache", "F-Content:200");
                } else if (status.getCode() == 304) {
                    Log.i("db_cache", "F-Content:304");
                    if (contentDbInfo != null) {
                        if (TextUtils.isEmpty(contentDbInfo.getHomeContentData())) {
                            HttpRequestUtil.request(M9iApp.getInstance().getLiteHttp(), ApiUrls.HOME_CONTENT, new HomeConParam(tabInfo.getId(), 0, 5), ApiUrls.HOME_CONTENT.hashCode(), this);
                        }
                    } else {
                        HttpRequestUtil.request(M9iApp.getInstance().getLiteHttp(), ApiUrls.HOME_CONTENT, new HomeConParam(tabInfo.getId(), 0, 5), ApiUrls.HOME_CONTENT.hashCode(), this);
                    }
                }
            }
        }
    }
}
