/*
 * Shows one home tab as a web page inside a pull-to-refresh SpringView, configured by the
 * HomeTabInfo stored in the fragment arguments. When the view is created, arguments are read, then
 * views are built, then the fragment registers with ServiceManager and loads. Tab type 1 loads
 * homeUrl directly. Other tabs start a background cache lookup plus a content request, and
 * loadCachedPage is reached only through the static callLoadCachedPage accessor. The visibility
 * flag, pageReady and pageShown gate the tab-hint request, the hint push and the page-show report.
 * Page events arrive in onJsEvent and are mostly posted to mHandler as task objects, which reach
 * private state through the static accessors at the end.
 */
package com.braderio.m9ikandian.module.film.component.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppContext;
import app.common.DeviceConfig;
import app.common.DeviceInfo;
import app.tv.core.common.SettingManager;
import app.common.UrlUtils;
import com.app.base.common.web.callback.JsBridgeListener;
import app.common.dao.RecentUsedDao;
import app.tv.core.common.dialog.LoginDialog;
import app.common.net.SessionManager;
import app.common.net.CoreManager;
import app.common.net.HttpEngine;
import app.common.net.PushRegisterRequest;
import app.common.net.RequestTask;
import app.tv.adb.TvConnection;
import app.discovery.DeviceSearcher;
import app.tv.adb.conn.PlayerListener;
import app.common.SearchConfig;
import app.tv.adb.service.ServiceManager;
import app.tv.adb.service.ServiceStateListener;
import app.tv.core.film.home.R;
import app.tv.core.film.home.ui.tab.TabHintsCallback;
import app.tv.core.film.home.ui.tab.ContentCallback;
import app.tv.core.film.home.ui.tab.DeviceInfoCallback;
import app.tv.core.film.home.ui.tab.EndRefreshTask;
import app.tv.core.film.home.ui.tab.GotoTabTask;
import com.tv.client.module.film.ui.handler.HideLoadingTask;
import app.home.login.LoginDataCallback;
import app.tv.core.film.home.ui.tab.LoginDialogListener;
import app.tv.core.film.home.ui.tab.MainLoopTask;
import app.tv.core.film.home.ui.tab.RecordTipsTask;
import app.tv.core.film.home.ui.tab.RemindStateTask;
import app.tv.core.film.home.ui.tab.ResizeTask;
import app.tv.core.film.home.ui.tab.ScrollCallback;
import app.tv.core.film.home.ui.tab.ScrollChangedListener;
import app.tv.core.film.home.ui.tab.SpringListener;
import app.home.login.ThirdLoginListener;
import app.tv.core.film.home.ui.tab.ThirdLoginTask;
import app.tv.core.film.home.ui.tab.WebViewCallback;
import app.tv.core.film.home.ui.tab.WebViewTouchListener;
import app.util.JsonUtils;
import app.util.NetworkChecker;
import app.tv.core.util.device.MediaUtils;
import com.app.core.ui.ProgressHelper;
import com.braderio.m9ikandian.uikit.springview.SpringHeaderView;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.braderio.m9ikandian.base.containers.BaseFragment;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.entity.HomeContentDBInfo;
import com.braderio.m9ikandian.base.entity.HomeTabInfo;
import com.braderio.m9ikandian.base.entity.TabHintInfo;
import com.braderio.m9ikandian.base.web.jsbridge.HomeJsBridge;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.LoginPacketReq;
import com.braderio.m9ikandian.module.film.component.activity.FilmTabModuleActivity;
import com.braderio.m9ikandian.module.film.entity.WebBannerPoint;
import com.braderio.m9ikandian.module.film.entity.WebBannerPointModel;
import com.braderio.m9ikandian.uikit.springview.SpringView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabFragment extends BaseFragment implements JsBridgeListener, ServiceStateListener {
    public static final String LOG_TAG = "HomeTabFragment";
    public static final int MSG_PULL_REFRESH = 14;
    public static final int MSG_RETRY_LOAD = 121;
    public static final String EXTRA_TAB_INFO = "extra_tab_info";
    public RelativeLayout loadingLayout;
    public TextView syTextView;
    public WebComponent webComponent;
    public RelativeLayout parentLayout;
    /**
     * Mirrors getUserVisibleHint(); requestContentIfVisible, updateTabHints and reportPageShow all
     * return early while it is false.
     */
    public boolean visibleToUser;
    public SpringView springView;
    public HomeTabInfo tabInfo;
    public ProgressHelper progressHelper;
    /**
     * Changed only through setDataLoaded; once true, requestContentIfVisible stops asking for tab
     * hints.
     */
    public boolean dataLoaded;
    /**
     * Set inside prepareAndLoadPage just before requestContentIfVisible, so hint requests
     * triggered by an early setUserVisibleHint are skipped until the URLs and resource id exist.
     */
    public boolean pageReady;
    /**
     * homeUrl carries channel and, for a matching login packet, tv channel parameters; cacheUrl is
     * built with the false flag and only channel parameters, and is loaded only when cached
     * content exists and the network is down.
     */
    public String cacheUrl, homeUrl;
    /**
     * Written on a worker thread by ContentLoadTask; if it is still null when loadCachedPage runs,
     * homeUrl is loaded instead of choosing by cache.
     */
    public HomeContentDBInfo contentDbInfo;
    public ValueAnimator animator;
    /**
     * Becomes true only after prepareAndLoadPage, so visibility changes before the page is
     * prepared report nothing.
     */
    public boolean pageShown;
    public LoginDialog loginDialog;
    /**
     * Subtracted from every banner point's pixel coordinates when a topslider event arrives, so
     * points are relative to the current scroll.
     */
    public int scrollOffset;
    public PacketHandler packetHandler;
    public final String flagOn = "1";
    public final String flagOff = "0";
    public FragmentActivity hostActivity;
    /**
     * Keeps its fixed initial value until prepareAndLoadPage replaces it with the tab's resource
     * id; it is the id sent with the tab-hint request.
     */
    public String currentResourceId = "-111";
    public List<TabHintInfo> tabHints = new ArrayList<>();
    /**
     * Created with the fragment, so posted tasks run on the looper of the thread that constructed
     * it.
     */
    public Handler mHandler = new Handler();
    /**
     * True only for tab type 1; a null tab gives false. It picks a direct homeUrl load over
     * loading by tab id.
     */
    public boolean isSingleTypeTab = false;
    // banner位置信息
    public List<WebBannerPoint> bannerPoints = new ArrayList<>();
    public final String typeFirst = "1";
    public final String typeSecond = "2";
    /**
     * Set in readTabArguments; reportTabStay measures the stay time from this moment.
     */
    public long startTime;

    /** 创建带tab信息的实例 */
    public static HomeTabFragment newInstance(HomeTabInfo info) {
        // The tab info travels in the arguments bundle, which the framework keeps when it
        // recreates the fragment, and readTabArguments reads it back under the same key.
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_TAB_INFO, info);
        HomeTabFragment fragment = new HomeTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    @Override
    public void onContentViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order inside initTab matters: initSpringView reads tabInfo, and setupFragment uses
        // webComponent and springView, so arguments must be read before views and views built
        // before loading.
        initTab();
    }

    /** 初始化tab */
    public void initTab() {
        // 处理参数
        readTabArguments();
        // 初始化view
        initView();
        // 初始化数据
        setupFragment();
    }

    /** 获取参数 */
    private void readTabArguments() {
        // Also the start point for the stay time uploaded by reportTabStay.
        startTime = System.currentTimeMillis();
        tabInfo = (HomeTabInfo) getArguments().getSerializable(EXTRA_TAB_INFO);
        // Without tab info, device info is requested with the device id as resource id and no
        // token, and setupFragment then skips all page loading.
        if (tabInfo == null) {
            requestDeviceInfo(DeviceConfig.getDeviceId(), null, false);
        }
        // Example: a tab whose type is 1 gives true; type 5 or a null tab gives false.
        isSingleTypeTab = tabInfo != null && 1 == tabInfo.getTabType();
    }

    /** 初始化view */
    public void initView() {
        // 当前activity
        hostActivity = getActivity();
        // 加载中的动画
        loadingLayout = (RelativeLayout) findView(R.id.rl_loading);
        syTextView = (TextView) findView(R.id.tv_home_tab_sy);
        parentLayout = (RelativeLayout) findView(R.id.rl_parent);

        // 设置Webview
        webComponent = new WebComponent(getActivity(), true);
        // The bridge is given this fragment, which implements JsBridgeListener, so page calls can
        // end up in onJsEvent.
        webComponent.addJsBridge(new HomeJsBridge(this));
        // 添加scroll监听
        webComponent.getWebView().setOnScrollChangedListener(new ScrollChangedListener(this));
        webComponent.getWebView().setOnTouchListener(new WebViewTouchListener(this));
        // 初始化下拉刷新控件
        initSpringView();

        // The progress bar is added to parentLayout after the SpringView, so as the later child it
        // is drawn on top of the web content.
        initProgressBar();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This hint can arrive before the view exists; then pageReady and pageShown are still
        // false, so the content request and the report below return early until prepareAndLoadPage
        // repeats them.
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = getUserVisibleHint();
        Log.d("HomeTabTest", "setUserVisibleHint: " + visibleToUser);
        if (visibleToUser) {
            if (getParentFragment() instanceof FilmHomePageFragment
                    && getParentFragment() != null) {
                ((FilmHomePageFragment) getParentFragment()).setBannerTouched(false);
            }
            // Only on becoming visible: the host activity learns the current tab and both possible
            // hosts clear their banner-touched state.
            if (getActivity() instanceof FilmTabModuleActivity) {
                if (tabInfo != null) {
                    ((FilmTabModuleActivity) getActivity()).setCurrentTab(tabInfo);
                }
                ((FilmTabModuleActivity) getActivity()).setBannerTouched(false);
            }
        }
        // Runs on each hint change, so each time the tab becomes visible again after setup,
        // another page-show upload is made.
        reportPageShow();
        requestContentIfVisible();
        updateTabHints(false);
    }

    private void initProgressBar() {
        // Horizontal style with max 100, so updateProgress takes a percentage.
        ProgressBar loadingProgressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        loadingProgressBar.setMax(100);
        loadingProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_web_view_progress));

        progressHelper = new ProgressHelper(loadingProgressBar);

        // Full width and 12 pixels high, since LayoutParams sizes are in pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 12);
        parentLayout.addView(loadingProgressBar, params);
    }

    public void finishProgress() {
        // The helper exists only after initView, so progress calls made earlier are ignored by
        // this null check.
        ProgressHelper helper = progressHelper;
        if (helper != null) {
            helper.hide();
        }
    }

    public void updateProgress(int progress) {
        ProgressHelper helper = progressHelper;
        if (helper != null) {
            helper.setProgress(progress);
        }
    }

    /** 初始化Sping控件（下拉刷新） */
    private void initSpringView() {
        // The SpringView wraps the WebView so pull-to-refresh gestures act on the page.
        springView = new SpringView(getActivity(), webComponent.getWebView());
        // Pull-to-refresh is switched off only when both the app package name and the tab name
        // equal fixed values.
        if ("com.cantv.remote.assistant.android".equals(AppContext.mContext.getPackageName()) && tabInfo != null && "电视台".equals(tabInfo.getName())) {
            springView.setEnabled(false);
        }
        RelativeLayout.LayoutParams spingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        parentLayout.addView(springView, spingParams);

        springView.setScrollCallback(new ScrollCallback(this));
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringListener(this));

        SpringHeaderView headerView = new SpringHeaderView(getActivity());
        springView.setHeader(headerView);
    }

    /** 结束下拉刷新 */
    private void stopRefresh() {
        SpringView view = springView;
        if (view != null) {
            view.onFinishFreshAndLoad();
        }
    }

    private void setupFragment() {
        // Removing before adding keeps a single registration if setupFragment runs again on the
        // same instance.
        ServiceManager.getInstance().removeListener(this);
        ServiceManager.getInstance().addListener(this);
        if (tabInfo != null) {
            prepareAndLoadPage();
            // Only tab type 1 listens for TV packets, and the null check keeps one PacketHandler
            // per instance; onDestroy unregisters it.
            if (tabInfo.getTabType() == 1 && packetHandler == null) {
                packetHandler = new PacketHandler();
                TvConnection.getInstance().addPacketListener(packetHandler);
            }
        }
    }

    /** 进入此页面 */
    private void prepareAndLoadPage() {
        // 拼装首页地址
        homeUrl = UrlUtils.buildUrl(tabInfo.getUrl());
        // Appended with '&', so this relies on the built URL already having a query part.
        homeUrl += "&channelType=" + DeviceConfig.channelType + "&channelNumber=" + DeviceConfig.channelNumber;
        LoginPacketReq lastLogin = SearchConfig.getInstance().getLoginPacket();
        if (lastLogin != null) {
            // A stored login packet may add tv channel parameters to homeUrl only, never to
            // cacheUrl.
            homeUrl = addChannelParams(homeUrl, lastLogin);
        }
        //首页缓存地址
        cacheUrl = UrlUtils.buildUrl(tabInfo.getUrl(), false);
        cacheUrl += "&channelType=" + DeviceConfig.channelType + "&channelNumber=" + DeviceConfig.channelNumber;
        currentResourceId = tabInfo.getResourceId();
        // Repeats what setUserVisibleHint does, because the hint may have come before tabInfo
        // existed and then could not set the current tab.
        if (visibleToUser) {
            if (tabInfo != null && getActivity() instanceof FilmTabModuleActivity) {
                ((FilmTabModuleActivity) getActivity()).setCurrentTab(tabInfo);
            }
            if (getParentFragment() instanceof FilmHomePageFragment) {
                ((FilmHomePageFragment) getParentFragment()).setBannerTouched(false);
            }
            if (getActivity() instanceof FilmTabModuleActivity) {
                ((FilmTabModuleActivity) getActivity()).setBannerTouched(false);
            }

        }
        webComponent.setBackgroundResource(R.drawable.ic_bg_home_frame);
        webComponent.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webComponent.setWebViewCallback(new WebViewCallback(this));
        // pageReady must be set before requestContentIfVisible and pageShown before
        // reportPageShow, or both calls would return early.
        pageReady = true;
        requestContentIfVisible();
        pageShown = true;
        reportPageShow();
        // Other tab types load by id (cache lookup plus content request); type 1 skips that and
        // loads homeUrl at once.
        if (!isSingleTypeTab) {
            loadContentById(tabInfo.getId());
        } else {
            Log.d(LOG_TAG, "dealTabInfo" + homeUrl);
            webComponent.loadUrl(homeUrl);
            webComponent.setAttachView(springView);
            // Offline, the loading overlay is hidden right away instead of waiting for the page's
            // loadcompelte event.
            if (!NetworkChecker.isConnected(getContext())) {
                hideLoadingLayout();
            }
        }
    }

    /** 直接请求返回结果 */
    private void requestThirdLogin(String data, int platformType, String osType, String deviceId) {
        SessionManager apiClient = SessionManager.getInstance(AppContext.mContext);
        // The login result is handled by LoginDataCallback, which holds this fragment.
        new RequestTask(apiClient, CoreManager.getInstance()).thirdLogin(data, platformType, osType, deviceId, new LoginDataCallback(this));
    }

    /** 预装渠道时给Url添加电视渠道参数 */
    private String addChannelParams(String url, LoginPacketReq pkt) {
        // Parameters are added only when channelType is "preinstalled" and channelNumber is "19".
        // Example: "a?x=1" becomes "a?x=1&tvChannelType=preinstalled&tvChannelNumber=19"; calling
        // again returns it unchanged because of the contains checks.
        if ("preinstalled".equals(pkt.channelType) && "19".equals(pkt.channelNumber)) {
            if (!url.contains("&tvChannelType=")) {
                url += "&tvChannelType=" + pkt.channelType;
            }
            if (!url.contains("&tvChannelNumber=")) {
                url += "&tvChannelNumber=" + pkt.channelNumber;
            }
        }
        return url;
    }

    /** 请求设备信息 */
    private void requestDeviceInfo(String resourceId, String appId, boolean withToken) {
        SettingManager settingManager = SettingManager.getInstance(AppContext.mContext);
        // 获取设备存取的用户信息
        String token = settingManager.getToken();
        // The stored token is sent only when withToken is true; the only caller shown passes
        // false.
        if (!withToken) {
            token = null;
        }
        SessionManager apiClient = SessionManager.getInstance(AppContext.mContext);
        new RequestTask(apiClient, CoreManager.getInstance()).fetchDeviceInfo(token, resourceId, appId, DeviceConfig.channelType, DeviceConfig.channelNumber, MediaUtils.getDeviceMark(AppContext.mContext), AppContext.mContext.getPackageName(), DeviceInfo.getUserId(getContext()), new DeviceInfoCallback(this));
    }

    /** 页面可见且已就绪、尚未加载数据时请求内容 */
    private void requestContentIfVisible() {
        // All three gates must pass: no data loaded yet, the tab visible, and prepareAndLoadPage
        // done.
        if (dataLoaded || !visibleToUser || !pageReady) {
            return;
        }
        // Asks for tab hints for currentResourceId; TabHintsCallback receives the answer.
        new RequestTask(CoreManager.getInstance()).fetchTabHints(currentResourceId, new TabHintsCallback(this));
    }

    /** 请求 */
    private void loadContentById(String resId) {
        // A null id starts neither the cache lookup nor the content request.
        if (resId == null) {
            return;
        }
        // 请求页面详情
        new Thread(new ContentLoadTask(resId)).start();
        loadTabContent();
    }

    /** 页面详情请求 */
    private void loadTabContent() {
        // Empty or null tab ids skip the request and leave the current resource setting untouched.
        if (TextUtils.isEmpty(tabInfo.getId())) {
            return;
        }
        // Records this tab's id as the current resource before the request is sent.
        SettingManager.getInstance(AppContext.mContext).setCurrentResource(tabInfo.getId());
        SessionManager apiClient = SessionManager.getInstance(AppContext.mContext);
        new RequestTask(apiClient, CoreManager.getInstance()).fetchContent(null, tabInfo.getId(), 0, 5, new ContentCallback(this));

    }

    /** 根据缓存数据和网络状态加载页面 */
    private void loadCachedPage() {
        // Choice: cached content non-empty and online loads homeUrl; non-empty and offline loads
        // cacheUrl; no record or empty content loads homeUrl.
        if (contentDbInfo != null) {
            if (!TextUtils.isEmpty(contentDbInfo.getHomeContentData())) {
                // With cached content, the cover is hidden for every tab type except 5.
                if (5 != tabInfo.getTabType()) {
                    webComponent.hideCover();
                }
                if (NetworkChecker.isConnected(hostActivity)) {
                    Log.d(LOG_TAG, "loadUrlAccordCache" + tabInfo.getName());
                    Log.d(LOG_TAG, "loadUrlAccordCache" + homeUrl);
                    webComponent.loadUrl(homeUrl);
                } else {
                    webComponent.loadUrl(cacheUrl);
                }
            } else {
                webComponent.loadUrl(homeUrl);
            }
        } else {
            webComponent.loadUrl(homeUrl);
        }
        webComponent.setAttachView(springView);
        // Same offline rule as the direct-load path: without a network the loading overlay is
        // hidden right away.
        if (!NetworkChecker.isConnected(AppContext.mContext)) {
            hideLoadingLayout();
        }
    }

    /** 页面数据 */
    public class ContentLoadTask implements Runnable {
        /**
         * The tab id passed to loadContentById, used as the cache lookup key.
         */
        public String resourceId;

        public ContentLoadTask(String resourceId) {
            this.resourceId = resourceId;
        }

        @Override
        public void run() {
            synchronized (this) {
                // Reads the cached record on this worker thread and stores it in the shared
                // contentDbInfo field.
                contentDbInfo = RecentUsedDao.getInstance(getActivity()).findById(resourceId);
            }
        }
    }

    /** webView中状态栏信息 */
    private void updateTabHints(boolean update) {
        // Hints are pushed only while visible; the host activity receives the list and the update
        // flag unchanged.
        if (!visibleToUser || tabHints == null) {
            return;
        }
        if (getActivity() != null && getActivity() instanceof FilmTabModuleActivity) {
            ((FilmTabModuleActivity) getActivity()).setTabHints(tabHints, update);
        }
    }

    @Override
    public void onResume() {
        // Resumes the page slider; onPause sends 0 to stop it.
        webComponent.evaluateJs("javascript: tvSliderToggle(1)");
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webComponent.evaluateJs("javascript: tvSliderToggle(0)");
    }

    @Override
    public void onStart() {
        // Passes the current user id to the page on each start by running a javascript: URL.
        webComponent.loadUrl("javascript:loginSuccess('" + DeviceInfo.getUserId(AppContext.mContext) + "')");
        super.onStart();
    }

    /** 滑动栏恢复默认 */
    public void scrollToTop(boolean pullRefresh, boolean pullDown) {
        // Safe to call before initView; it does nothing without a web component.
        if (webComponent == null) {
            return;
        }
        if (pullRefresh) {
            // A pull refresh also asks the page to re-run pageinit().
            webComponent.evaluateJs("javascript: pageinit()");
        }
        // Scrolls from the current scrollY to 0 over 200 ms instead of jumping.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(webComponent.getWebView(), "scrollY",
                new int[] { webComponent.getWebView().getScrollY(), 0 });

        objectAnimator.setDuration(200).start();
        if (pullDown && webComponent != null) {
            webComponent.evaluateJs("javascript:jiPullRefresh.pullDownByNative()");
        }
    }

    /** 隐藏loading动画 */
    private void hideLoadingLayout() {
        // Posts the hide only while the overlay is visible, so repeated loadcompelte events do no
        // extra work.
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            hostActivity.runOnUiThread(new HideLoadingTask(this));
        }
    }

    @JavascriptInterface
    public void resize(final float height) {
        // Methods marked JavascriptInterface run off the UI thread when a page calls them, so the
        // resize is moved onto it.
        getActivity().runOnUiThread(new ResizeTask(this, height));
    }

    /** 扫描到已记录的盒子时重新请求页面详情 */
    @Override
    public void onServiceStateChanged(Object obj) {
        // The state object must be an Integer; only events 1 and 4 can trigger a content reload.
        int event = (Integer) obj;
        if (event == 1 || event == 4) {
            String boxIds = DeviceInfo.getBoxIds(AppContext.mContext);
            if (!TextUtils.isEmpty(boxIds)) {
                // Stored box ids are dash-separated, and each one equal to the current device's
                // box id triggers loadTabContent. Example: "a-b-a" with current id "a" sends two
                // requests.
                String[] bids = boxIds.split("-");
                for (int i = 0; i < bids.length; i++) {
                    if (bids[i].equals(DeviceSearcher.currentDev.getBoxId() + "")) {
                        loadTabContent();
                    }
                }
            }
        }
        // Runs for every event, not only 1 and 4.
        postMainLoop();
    }

    private void postMainLoop() {
        // Uses the main looper explicitly, so the task runs on the UI thread whichever thread
        // delivered the event.
        new Handler(Looper.getMainLooper()).post(new MainLoopTask(this));
    }

    @Override
    public void onDestroy() {
        // 注销监听器
        ServiceManager.getInstance().removeListener(this);
        if (packetHandler != null) {
            TvConnection.getInstance().removePacketListener(packetHandler);
        }
        super.onDestroy();
    }

    /** 页面展示上报 */
    private void reportPageShow() {
        // Needs visibility, a prepared page and tab info; otherwise nothing is uploaded.
        if (!visibleToUser || !pageShown || tabInfo == null) {
            return;
        }
        Log.d("HomeTabTest", "pageId: " + "index2.html?" + tabInfo.getId());
        String deviceUserId = DeviceInfo.getUserId(hostActivity);
        new PushRegisterRequest(HttpEngine.getInstance()).uploadPageShow(DeviceConfig.pageType, "index2.html?id=" + tabInfo.getId(), deviceUserId);
    }

    /** 页面停留时长上传 */
    private void reportTabStay() {
        // Example: startTime 10000 and now 25000 upload the stay time as the string "15000".
        long stayTime = System.currentTimeMillis() - startTime;
        String userId = DeviceInfo.getUserId(AppContext.mContext);
        String showName = "主页";
        new PushRegisterRequest(HttpEngine.getInstance()).uploadStayTime(userId, showName, DeviceConfig.pageType,
                tabInfo.getName(), stayTime + "", homeUrl);
    }

    @Override
    public Object onJsEvent(String funName, String jsonParam) {
        Log.d(LOG_TAG, funName + jsonParam);
        // Banner touches are accepted and ignored; every branch returns null.
        if ("onTouchBanner".equals(funName)) {
            return null;
        } else if ("topslider".equals(funName)) { // webcomponent 发送的banner位置信息
            Log.d(LOG_TAG, "topslider:=== " + tabInfo.getName());
            if (!TextUtils.isEmpty(jsonParam)) {
                try {
                    final String decoded = URLDecoder.decode(jsonParam, "UTF-8");
                    Log.d(LOG_TAG, "data: " + decoded);
                    // The payload is URL-decoded first and then parsed; a null model or list
                    // leaves bannerPoints as it was.
                    final WebBannerPointModel model = JsonUtils.fromJson(decoded, WebBannerPointModel.class);
                    Log
                            .d(LOG_TAG, "IS NULL: " + (model == null ? "true" : model.toString()));
                    if (model != null && model.getList() != null) {
                        bannerPoints = model.getList();
                        for (WebBannerPoint p : bannerPoints) {
                            // 此处作乘法，是因为webview的高度是js中所占比例，不是实际分辨率高度
                            p.y1 = (int) (p.yTop * webComponent.getWebView().getMeasuredHeight());
                            p.y2 = (int) (p.yBottom * webComponent.getWebView().getMeasuredHeight());
                            p.y1 = p.y1 - scrollOffset;
                            p.y2 = p.y2 - scrollOffset;
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        } else if ("getRemindState".equals(funName)) {
            try {
                // Unlike topslider and recordTips, this payload is parsed without URL decoding;
                // optString gives an empty string for missing keys.
                JSONObject object = new JSONObject(jsonParam);
                String resId = object.optString("resourceId");
                String type = object.optString("type");
                String part = object.optString("part");
                String deviceUserId = DeviceInfo.getDeviceUserId(AppContext.getInstance());
                // The remind-state work is moved onto the UI thread with the parsed values.
                hostActivity.runOnUiThread(new RemindStateTask(this, resId, type, deviceUserId, part));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("gotoTab".equals(funName)) {// 跳转到指定标签页面
            // A null payload is ignored; otherwise GotoTabTask gets the raw string.
            if (jsonParam == null) {
                return null;
            }
            mHandler.post(new GotoTabTask(this, jsonParam));
        } else if ("recordTips".equals(funName)) {
            // Tips are recorded only when the parent is FilmHomePageFragment; other parents ignore
            // the event.
            if (getParentFragment() instanceof FilmHomePageFragment) {
                final FilmHomePageFragment fP = (FilmHomePageFragment) getParentFragment();
                try {
                    // If decoding fails, the raw payload is parsed as it is.
                    jsonParam = URLDecoder.decode(jsonParam, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                JSONObject object;
                try {
                    object = new JSONObject(jsonParam);
                    String name = object.optString("name");
                    String url = object.optString("url");
                    // Both name and url must be non-empty before RecordTipsTask is posted.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
                        mHandler.post(new RecordTipsTask(this, fP, name, url));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("endPullDownToRefresh".equals(funName)) {// 停止下拉
            // Ending the pull-down, hiding the overlay and third-party login all run later through
            // mHandler or the UI thread, not inside this call.
            mHandler.post(new EndRefreshTask(this));
        } else if ("loadcompelte".equals(funName)) {// 隐藏loading layout
            hideLoadingLayout();
        } else if ("thirdPartyLogin".equals(funName)) {
            mHandler.post(new ThirdLoginTask(this));
        }
        return null;
    }

    private void startOauthLogin(SHARE_MEDIA type, int what) {
        // The what code is handed to ThirdLoginListener along with this fragment.
        UMShareAPI.get(AppContext.mContext).doOauthVerify(getActivity(), type, new ThirdLoginListener(this, what));
    }

    private void showLoginDialog() {
        // Kept in loginDialog so external listeners can reach it through getLoginDialog.
        loginDialog = new LoginDialog(hostActivity, R.style.myDialog, R.layout.dialog_login, new LoginDialogListener(this));
        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }
    }

    // 供外部回调类访问的方法

    public static List getBannerPoints(HomeTabFragment fragment) {
        // The static accessors below expose private state and methods to the external callback
        // classes; each setter returns the value it stored.
        return fragment.bannerPoints;
    }

    public static int getScrollOffset(HomeTabFragment fragment) {
        return fragment.scrollOffset;
    }

    public static HomeTabInfo getTabInfo(HomeTabFragment fragment) {
        return fragment.tabInfo;
    }

    public static void callPrepareAndLoadPage(HomeTabFragment fragment) {
        fragment.prepareAndLoadPage();
    }

    public static void callShowLoginDialog(HomeTabFragment fragment) {
        fragment.showLoginDialog();
    }

    public static ValueAnimator getAnimator(HomeTabFragment fragment) {
        return fragment.animator;
    }

    public static RelativeLayout getLoadingLayout(HomeTabFragment fragment) {
        return fragment.loadingLayout;
    }

    public static Handler getHandler(HomeTabFragment fragment) {
        return fragment.mHandler;
    }

    public static void callLoadCachedPage(HomeTabFragment fragment) {
        fragment.loadCachedPage();
    }

    public static TextView getSyTextView(HomeTabFragment fragment) {
        return fragment.syTextView;
    }

    public static LoginDialog getLoginDialog(HomeTabFragment fragment) {
        return fragment.loginDialog;
    }

    public static WebComponent getWebComponent(HomeTabFragment fragment) {
        return fragment.webComponent;
    }

    public static String getHomeUrl(HomeTabFragment fragment) {
        return fragment.homeUrl;
    }

    public static void callPostMainLoop(HomeTabFragment fragment) {
        fragment.postMainLoop();
    }

    public static void callReportTabStay(HomeTabFragment fragment) {
        fragment.reportTabStay();
    }

    public static SpringView getSpringView(HomeTabFragment fragment) {
        return fragment.springView;
    }

    public static void callHideLoadingLayout(HomeTabFragment fragment) {
        fragment.hideLoadingLayout();
    }

    public static HomeTabInfo setTabInfo(HomeTabFragment fragment, HomeTabInfo info) {
        // Setting tab info starts nothing by itself; callPrepareAndLoadPage must follow, since
        // prepareAndLoadPage dereferences tabInfo.
        fragment.tabInfo = info;
        return info;
    }

    public static void callUpdateTabHints(HomeTabFragment fragment, boolean update) {
        fragment.updateTabHints(update);
    }

    public static int setScrollOffset(HomeTabFragment fragment, int scrollOffset) {
        fragment.scrollOffset = scrollOffset;
        return scrollOffset;
    }

    public static HomeContentDBInfo setContentDbInfo(HomeTabFragment fragment, HomeContentDBInfo contentDbInfo) {
        fragment.contentDbInfo = contentDbInfo;
        return contentDbInfo;
    }

    public static ValueAnimator setAnimator(HomeTabFragment fragment, ValueAnimator animator) {
        fragment.animator = animator;
        return animator;
    }

    public static boolean setDataLoaded(HomeTabFragment fragment, boolean dataLoaded) {
        // Passing true stops any later tab-hint request from requestContentIfVisible.
        fragment.dataLoaded = dataLoaded;
        return dataLoaded;
    }

    public static List setTabHints(HomeTabFragment fragment, List tabHints) {
        fragment.tabHints = tabHints;
        return tabHints;
    }

    public static void callStartOauthLogin(HomeTabFragment fragment, SHARE_MEDIA type, int what) {
        fragment.startOauthLogin(type, what);
    }

    public static void callRequestThirdLogin(HomeTabFragment fragment, String data, int platformType, String osType, String deviceId) {
        fragment.requestThirdLogin(data, platformType, osType, deviceId);
    }

    public static String setHomeUrl(HomeTabFragment fragment, String url) {
        // The next homeUrl load, in loadCachedPage or by a login packet, uses this value.
        fragment.homeUrl = url;
        return url;
    }

    public static String callAddChannelParams(HomeTabFragment fragment, String url, LoginPacketReq pkt) {
        return fragment.addChannelParams(url, pkt);
    }

    /** 处理电视端发来的登录数据包 */
    private class PacketHandler implements PlayerListener {
        public PacketHandler() {}

        @Override
        public void onPacketReceived(BasePacket pkt) {
            // Null packets are dropped; only control type 100 is acted on.
            if (pkt == null) {
                return;
            }
            int cmd = pkt.getCtrlType();
            switch (cmd) {
            case 100:
                // Type 100 is treated as a LoginPacketReq.
                final LoginPacketReq re = (LoginPacketReq) pkt;
                if (webComponent != null) {
                    // Same condition as addChannelParams: only these packets change homeUrl and
                    // reload the page, and each matching packet reloads again even when the URL is
                    // unchanged.
                    if ("preinstalled".equals(re.channelType) && "19".equals(re.channelNumber)) {
                        // 修改登录频道信息
                        homeUrl = addChannelParams(homeUrl, re);
                        webComponent.loadUrl(homeUrl);
                    }
                }
                break;

            default:
                break;
            }
        }
    }
}
