/*
 * Hosts a web page and bridges it to a TV connection. The page URL comes from the launching
 * intent, and a videoId parsed from it keys stored status and the detail request. The page's
 * JavaScript events arrive through JsCallback and lead to dialogs, login, sharing and play-source
 * selection. Packets from the TV arrive in onPacketReceived and drive the play-result, install,
 * upgrade and storage dialogs, and the activity calls page functions back when the user picks a
 * source. init must run loadIntentData, then initView, then setupPage, because the view loads
 * mBaseUrl and setupPage uses the created web view.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import app.common.AppConfig;
import app.common.AppContext;
import app.common.DeviceConfig;
import app.common.DeviceInfo;
import app.common.FeatureConfig;
import app.common.ToastUtil;
import app.common.UrlParams;
import app.common.UrlUtils;
import app.common.ResourceStatusStore;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import app.common.net.ApiManager;
import app.common.net.CoreManager;
import app.common.net.HttpEngine;
import app.common.net.PushRegisterRequest;
import app.common.net.RequestTask;
import app.common.net.RequestTask2;
import app.common.net.SessionManager;
import app.common.dao.RecentUsedDao;
import app.common.launcher.badge.BadgeUtils;
import app.common.channel.ChannelUtils;
import com.app.base.common.web.callback.JsBridgeListener;
import app.tv.adb.RecentAppStore;
import app.tv.adb.TvConnection;
import app.discovery.DeviceSearcher;
import app.tv.adb.conn.DeviceListener;
import app.tv.adb.conn.PlayerListener;
import app.tv.adb.conn.state.ConnectState;
import app.search.ControlSearchPop;
import app.tv.adb.service.ServiceManager;
import app.tv.adb.service.ServiceStateListener;
import com.tv.client.module.film.R;
import com.tv.client.module.film.ui.handler.AppListCallback;
import com.tv.client.module.film.ui.handler.CleanMemoryListener;
import com.tv.client.module.film.ui.handler.DataPostTask;
import com.tv.client.module.film.ui.handler.GoBackTask;
import com.tv.client.module.film.ui.handler.HelpDialogListener;
import com.tv.client.module.film.ui.handler.HideLoadingTask;
import com.tv.client.module.film.ui.handler.OauthVerifyListener;
import com.tv.client.module.film.ui.handler.OpenStoreListener;
import com.tv.client.module.film.ui.handler.PlayResultTask;
import com.tv.client.module.film.ui.handler.PlaySourcesCallback;
import com.app.shared.module.film.ui.handler.PostTokenTask;
import com.tv.client.module.film.ui.handler.RecentUsedRefreshTask;
import com.tv.client.module.film.ui.handler.ShareTask;
import com.tv.client.module.film.ui.handler.ShowLoadProgressTask;
import com.tv.client.module.film.ui.handler.ShowLoadingTask;
import com.tv.client.module.film.ui.handler.ShowVideoResourcesTask;
import com.tv.client.module.film.ui.handler.ToastTask;
import com.app.shared.module.film.ui.handler.TripartiteLoginTask;
import com.tv.client.module.film.ui.handler.UpgradeListener;
import com.tv.client.module.film.ui.handler.UpgradeNowListener;
import com.app.shared.module.film.ui.handler.WebViewCallback;
import com.tv.client.module.film.ui.handler.WebViewClientListener;
import app.login.receiver.TokenReceiver;
import app.util.JsonUtils;
import app.util.NetworkAddress;
import app.util.StringCodec;
import app.media.util.Base64Util;
import app.media.util.NetworkUtils;
import app.util.NetworkChecker;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.base.dialog.ShareSelectDialog;
import com.braderio.m9ikandian.base.entity.AppInfoModel;
import com.braderio.m9ikandian.base.entity.MovieDetailDBInfo;
import com.braderio.m9ikandian.base.entity.MovieInfo;
import com.braderio.m9ikandian.base.entity.MoviePlayModel;
import com.braderio.m9ikandian.base.entity.MoviePlaySourceInfo;
import com.braderio.m9ikandian.base.entity.RecentUsedInfo;
import com.braderio.m9ikandian.base.web.jsbridge.CommonJsBridge;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.response.DownloadStatusResp;
import com.braderio.m9ikandian.model.connect.packet.response.InstallResp;
import com.braderio.m9ikandian.model.connect.packet.response.PlayResultResp;
import com.braderio.m9ikandian.model.connect.packet.response.SelPlayResp;
import com.braderio.m9ikandian.model.connect.packet.response.StorageSpaceResp;
import com.braderio.m9ikandian.model.connect.packet.response.TvNeedUpdateResp;
import com.braderio.m9ikandian.module.film.component.dialog.ChoosePlayLinkDialog;
import com.braderio.m9ikandian.module.film.component.dialog.InstallPlayDialog;
import com.braderio.m9ikandian.module.film.component.dialog.SelectPlayLinkDialog;
import com.braderio.m9ikandian.module.film.component.dialog.WillPlayListDialog;
import com.braderio.m9ikandian.module.film.web.jsbridge.FilmJsBridge;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 体育详情页
 */
@Route(path = "/module_film/sports_detail")
public class SportDetailActivity extends BaseActivity implements PlayerListener, DeviceListener,
        ServiceStateListener, PopupWindow.OnDismissListener, WillPlayListDialog.WillPlayListListener,
        SelectPlayLinkDialog.SelectPlayLinkListener, ChoosePlayLinkDialog.ChoosePlayLinkListener {

    /**
     * Tag for the error and info logs written in loadIntentData.
     */
    public final String LOG_TAG = SportDetailActivity.class.getSimpleName();
    /**
     * Extra key under which finish returns the updated movie info to the caller.
     */
    public static final String EXTRA_MOVIE_INFO = "extar_movie_info";
    /**
     * Start page URL; the routing injector fills it from the intent, then loadIntentData
     * overwrites it with the UrlUtils.buildUrl result of the same extra.
     */
    @Autowired(name = "extra_navigate_url")
    public String mBaseUrl;

    /**
     * mBaseUrl with every occurrence of the device id removed, or mBaseUrl itself when there is no
     * id or it does not occur; it is loaded instead of mBaseUrl when the stored status is 0.
     */
    @Autowired(name = "noTokenUrl")
    public String noTokenUrl = null;

    public ComDialog appStoreDialog;
    public View topView;
    public RelativeLayout stubContainer;
    public WebComponent webComponent;
    /**
     * Popup shown over topView when a play action is attempted without a TV connection; it is
     * created in loadIntentData, so it stays null if the URL was null there.
     */
    public ControlSearchPop playerWindow;
    public FilmJsBridge filmJsBridge;

    /**
     * videoId value parsed from mBaseUrl; it keys ResourceStatusStore, the stored movie detail and
     * the video detail request.
     */
    public String resourceId;
    /**
     * Set once the page asks for load progress while connected; ServerStateReceiver only reacts to
     * server states 1 and 2 after that.
     */
    public boolean loadProgressShown;

    /**
     * Collection id reported by the page; finish compares it with the movie's own id to decide
     * whether to return a result.
     */
    public String collectionId = "";

    public String mTitle;

    /**
     * Created with the activity, so runnables posted here run on the thread that built it, which
     * is the main thread for an activity.
     */
    public Handler mHandler = new Handler();
    public ServerStateReceiver serverStateReceiver;
    public TokenReceiver loginSuccessReceiver;
    public final String LOGIN_SUCCESS_ACTION = "action_login_success";

    public ComDialog helpDialog;

    public MovieDetailDBInfo movieDetailDBInfo;
    /**
     * True while the search popup was opened by showSearchWindow; onDismiss then tells the page to
     * hide its search window once and clears the flag.
     */
    public boolean needsHideSearch;
    public final String WEIXIN_LOGIN_TYPE = "1";
    public final String QQ_LOGIN_TYPE = "2";
    /**
     * Toggled by onStart and onStop; the player-selection dialogs in onPacketReceived are only
     * shown while it is true.
     */
    public boolean foreground = true;
    /**
     * Time of the last accepted share, used by share to drop taps that come within 350 ms.
     */
    public long lastShareTime;

    public MovieInfo movieInfo;
    /**
     * Set in init; reportPlayDuration sends the milliseconds elapsed since then.
     */
    public long openTime;

    public List<AppInfoModel> appInfos;
    /**
     * Play sources last sent by the page through sendResources; they are looked up by app id when
     * a source is selected and by package name on install responses.
     */
    public List<MoviePlaySourceInfo> playSources;//视频来源

    public WillPlayListDialog willPlayListDialog;
    public SelectPlayLinkDialog selectPlayLinkDialog;

    /**
     * Result code set by finish when the collection id changed.
     */
    public static final int RESULT_MOVIE_UPDATED = 2;
    public InstallPlayDialog installPlayDialog;
    public String selectedPackName;
    public ShareSelectDialog shareDialog;
    /**
     * Replaced with a new empty list on each play-source request and passed to the will-play
     * dialog.
     */
    public List<String> sourceIds;
    /**
     * App id of the chosen play source; it starts as the first source from sendResources and is
     * replaced by dialog selections.
     */
    public int selectedAppId;
    public View loadingView;
    public ChoosePlayLinkDialog choosePlayLinkDialog;
    /**
     * Number reported by the page through playListReqSize; when it is above 1, the TV upgrade
     * dialog also suggests switching source.
     */
    public int playListReqSize;
    public static final String RECENT_USED_ACTION = "com.broadcast.recent.used";

    @Override
    public int getLayoutId() {
        return R.layout.activity_sports_detail;
    }

    @Override
    public void init(@android.support.annotation.Nullable Bundle savedInstanceState) {
        openTime = System.currentTimeMillis();
        loadIntentData(getIntent());
        initView();
        setupPage();
    }

    /**
     * Decodes the page's videoInfo payload in two steps, Base64 and then StringCodec, and parses
     * the JSON into movieInfo. An exception in either step is printed and the text reached so far
     * is kept; only a null or empty result stops before parsing. On success it also sets
     * collectionId and the shared AppConfig.playName, and builds a share dialog from the name,
     * info, mBaseUrl and image.
     */
    private void parseMovieInfo(String base64) {
        String movie = null;
        try {
            byte[] b64 = Base64Util.decode(base64);
            movie = new String(b64);
            movie = StringCodec.decode(movie);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(movie)) {
            return;
        }
        movieInfo = JsonUtils.fromJson(movie, MovieInfo.class);
        collectionId = movieInfo.getCollection();
        AppConfig.playName = movieInfo.getName();
        shareDialog = ShareSelectDialog.newInstance(AppConfig.playName, movieInfo.getInfo(), mBaseUrl,
                movieInfo.getImgUrl());
    }

    /**
     * Adds a recent-used database entry for the package, with its stored icon URL, only when
     * RecentAppStore already knows the package. It then posts RecentUsedRefreshTask 500 ms later
     * on a new Handler bound to the calling thread's looper. Null or empty package names are
     * ignored.
     */
    private void recordRecentUsed(String selectedPackName) {
        if (TextUtils.isEmpty(selectedPackName)) return;

        RecentAppStore.RecentAppInfo recentAppInfo = RecentAppStore.getInstance().get(selectedPackName);
        if (recentAppInfo != null) {
            RecentUsedInfo recentUsedInfo = new RecentUsedInfo(selectedPackName, recentAppInfo
                    .getIconUrl());
            RecentUsedDao.getInstance(AppContext.mContext).add(recentUsedInfo);
            Handler handler = new Handler();
            handler.postDelayed(new RecentUsedRefreshTask(this), 500);
        }
    }

    /**
     * Inflates the loading view and adds it to the window content, full size and centred;
     * setLoadingVisible calls it lazily the first time.
     */
    private void showLoadingView() {
        loadingView = LayoutInflater.from(this).inflate(R.layout.view_loading, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        getWindow().addContentView(loadingView, params);
    }

    /**
     * 把当前选中的播放源记录为最近使用的应用
     */
    private void updateRecentUsedApps() {
        if (playSources == null || playSources.size() <= 0) return;
        MoviePlaySourceInfo playSourceInfo;
        // Every source whose app id equals selectedAppId is handled, so duplicate ids are each
        // recorded and saved.
        for (int i = 0; i < playSources.size(); i++) {
            playSourceInfo = playSources.get(i);
            if (playSourceInfo.getAppId() == selectedAppId) {
                selectedPackName = playSourceInfo.getPackName();
                // Runs before the RecentAppStore entry below is added, so a package seen for the
                // first time is not yet in the store when recordRecentUsed looks it up.
                recordRecentUsed(playSourceInfo.getPackName());
                RecentAppStore.RecentAppInfo recentAppInfo = new RecentAppStore.RecentAppInfo();
                recentAppInfo.setAppName(playSourceInfo.getAppName());
                recentAppInfo.setCover(playSourceInfo.getCover());
                recentAppInfo.setImgBig(playSourceInfo.getImgbig());
                recentAppInfo.setPackName(playSourceInfo.getPackName());
                recentAppInfo.setStatus(0);
                RecentAppStore.getInstance().add(recentAppInfo);
                RecentAppStore.getInstance().save(recentAppInfo);
            }
        }
    }

    private void requestPlaySources() {
        // sourceIds is reset before the asynchronous request, whose PlaySourcesCallback receives
        // this activity.
        sourceIds = new ArrayList<>();
        RequestTask2 tviewTask = new RequestTask2(ApiManager.getInstance());
        tviewTask.execute(new PlaySourcesCallback(this));
    }

    /**
     * Called when there is no network. It reads the cached movie detail for resourceId, then picks
     * the page by the stored status: 0 loads noTokenUrl and 1 loads mBaseUrl. Any other value, or
     * an empty resourceId, loads nothing new. Example: with device id abc and a URL containing
     * uid=abc&videoId=7&, status 0 loads the same URL with uid=&videoId=7&.
     */
    private void loadPlayerUrl() {
        movieDetailDBInfo = RecentUsedDao.getInstance(this).queryMovieDetail(resourceId);

        if (webComponent != null && !TextUtils.isEmpty(resourceId)) {
            switch (ResourceStatusStore.getInstance(this).getStatus(resourceId)) {
                case 0:
                    webComponent.loadUrl(noTokenUrl);
                    break;
                case 1:
                    webComponent.loadUrl(mBaseUrl);
                    break;
            }
        }
    }

    /**
     * Returns the big image of the first source matching selectedAppId, or null when none matches;
     * playSources must not be null.
     */
    private String getSelectedImageUrl() {
        for (int i = 0; i < playSources.size(); i++) {
            if (playSources.get(i).getAppId() == selectedAppId) {
                return playSources.get(i).getImgbig();
            }
        }
        return null;
    }

    /**
     * Sends the video detail request for resourceId through RequestTask; setupPage uses it instead
     * of loadPlayerUrl when the network is available.
     */
    private void requestVideoDetail() {
        RequestTask task = new RequestTask(
                SessionManager.getInstance(this),
                CoreManager.getInstance());
        task.request(resourceId, null);

    }

    private void requestAppList() {
        RequestTask2 tviewTask = new RequestTask2(ApiManager.getInstance());
        tviewTask.execute(new AppListCallback(this));
    }

    /**
     * Shows or hides the loading overlay, inflating it on first use so that later calls only
     * toggle its visibility.
     */
    private void setLoadingVisible(boolean show) {
        if (loadingView == null) {
            showLoadingView();
        }
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the elapsed milliseconds since openTime as a string, together with the device id,
     * channel, play name and base URL. For example, opening at 10,000 ms and reporting at 70,000
     * ms sends "60000".
     */
    private void reportPlayDuration() {
        long playTime = System.currentTimeMillis() - openTime;
        String duration = "" + playTime;
        PushRegisterRequest request = new PushRegisterRequest(HttpEngine.getInstance());
        request.report(DeviceInfo.getDeviceId(AppContext.mContext), "影视详情", DeviceConfig
                .channel, AppConfig.playName, duration, mBaseUrl);
    }

    /**
     * Builds the help dialog once and reuses it. It is shown through the current activity's
     * fragment manager only when that activity is a SportDetailActivity, and any exception from
     * showing it is printed rather than thrown.
     */
    private void showHelpDialog() {
        if (helpDialog == null) {
            helpDialog = new ComDialog.ComDialogBuilder(this).setInfo("请打开电视上9i看点后播放视频。\n点击\u201c帮助\u201d查看使用方法。")
                    .setTitle("提示").setPositiveText("确定").setNegativeText("帮助")
                    .create();
            helpDialog.setOnButtonClickListener(new HelpDialogListener(this));
        }
        try {
            if (AppContext.getInstance().getActivity() instanceof SportDetailActivity) {
                helpDialog.show(AppContext.getInstance().getActivity().getSupportFragmentManager(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown on a storage-space response with result 1; a new dialog is built on each call.
     */
    private void showStorageFullDialog() {
        ComDialog dialog = new ComDialog.ComDialogBuilder(this).setTitle("电视内存不足")
                .setInfo("立即清理内存释放空间").setPositiveText("取消")
                .setNegativeText("清理内存").create();
        dialog.setOnButtonClickListener(new CleanMemoryListener(this, dialog));
        dialog.show(getSupportFragmentManager(), "");
    }

    private void showUpgradeTvDialog() {
        ComDialog dialog;
        // When the page reported more than one play list request, another source can be tried, so
        // the message also suggests switching source.
        if (playListReqSize > 1) {
            dialog = new ComDialog.ComDialogBuilder(this).setTitle("升级提示")
                    .setInfo("9看点电视端版本过低,请升\n级,或切换播放源进行播放")
                    .setPositiveText("取消").setNegativeText("升级").create();

        } else {
            dialog = new ComDialog.ComDialogBuilder(this).setTitle("升级提示")
                    .setInfo("9看点电视端版本过低,请升级")
                    .setPositiveText("取消").setNegativeText("升级").create();
        }
        dialog.setOnButtonClickListener(new UpgradeListener(this));
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Returns true only when the app runs under one specific package name, after showing the
     * upgrade dialog or a toast depending on the feature flag; callers continue normally on false.
     */
    private boolean checkVersionRestricted() {
        if ("com.braderio.m9ikandianyk".equals(getPackageName())) {
            if (FeatureConfig.getInstance().isUpgradeEnabled()) {
                showUpgradeDialog();
            } else {
                ToastUtil.showToast(this, "该功能即将开放");
            }
            return true;
        }
        return false;
    }

    private void showUpgradeDialog() {
        ComDialog dialog = new ComDialog.ComDialogBuilder(this).setTitle("温馨提示")
                .setInfo("请升级到9i看点，更多大片等着你来看")
                .setPositiveText("我再看看").setNegativeText("现在升级").create();
        dialog.setOnButtonClickListener(new UpgradeNowListener(this));
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Adds a full-size loading layout into the stub container, wires the web component's callbacks
     * and a FilmJsBridge backed by a JsCallback, then loads mBaseUrl at once, so loadIntentData
     * must have set it first.
     */
    private void initView() {
        topView = findView(R.id.view_top_activity_movie_detail);
        stubContainer = (RelativeLayout) findView(R.id.rl_add_view_stub);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_loading, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        stubContainer.addView(view, params);

        webComponent = (WebComponent) findView(R.id.web_re_play_detail_ac);
        webComponent.setWebViewCallback(new WebViewCallback(this));
        webComponent.setPageListener(new WebViewClientListener(this));
        filmJsBridge = new FilmJsBridge(this, new JsCallback());
        webComponent.addJsBridge(filmJsBridge);
        webComponent.loadUrl(mBaseUrl);
    }

    /**
     * Starts the app list request and registers for TV packets and service state. The login and
     * server-state receivers are registered only if they do not exist yet, so the repeat call from
     * onNewIntent does not register them twice. It then either requests the video detail or loads
     * the page from the stored status, depending on the network.
     */
    private void setupPage() {
        requestAppList();
        TvConnection.getInstance().addPacketListener(this);
        ServiceManager.getInstance().addListener(this);
        if (loginSuccessReceiver == null) {
            loginSuccessReceiver = new TokenReceiver(webComponent.getWebView());
            IntentFilter filter = new IntentFilter();
            filter.addAction(LOGIN_SUCCESS_ACTION);
            filter.addAction(LOGIN_SUCCESS_ACTION);
            registerReceiver(loginSuccessReceiver, filter);
        }
        if (serverStateReceiver == null) {
            serverStateReceiver = new ServerStateReceiver();
            IntentFilter filter = new IntentFilter("action_server_conn_state");
            registerReceiver(serverStateReceiver, filter);
        }

        if (mBaseUrl != null && mBaseUrl.contains("videoId=")) {
            if (NetworkChecker.isNetworkAvailable(this)) {
                requestVideoDetail();
            } else {
                loadPlayerUrl();
            }
            // When the URL carries zhuKeTitle, its query value becomes the activity title; an
            // empty value leaves the title unchanged.
            if (mBaseUrl.contains("zhuKeTitle")) {
                mTitle = UrlParams.getQueryParam(mBaseUrl, "zhuKeTitle");
                if (!TextUtils.isEmpty(mTitle)) {
                    setTitle(mTitle);
                }
            }
        } else {
            ToastUtil.showToastLong(this, getResources().getString(R.string.error_url));
        }
    }

    private void share() {
        long now = System.currentTimeMillis();
        //防抖, 350ms内的重复触发忽略
        if (now - lastShareTime < 350L) {
            return;
        }
        lastShareTime = now;
        // ShareTask is run on the UI thread, so share may be called from any thread.
        runOnUiThread(new ShareTask(this));
    }

    /**
     * Runs when the search popup closes; the page's hideSearchWindow is called only if
     * showSearchWindow opened the popup.
     */
    @Override
    public void onDismiss() {
        if (webComponent != null && needsHideSearch) {
            webComponent.evaluateJs("javascript:hideSearchWindow()");
            needsHideSearch = false;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because loadIntentData and the routing injector read
        // getIntent, not the passed intent.
        setIntent(intent);
        loadIntentData(getIntent());
        setupPage();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the UMeng share API so that OAuth and share flows started
        // from this activity receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Global flag on CommonJsBridge, cleared while paused and set again in onResume.
        CommonJsBridge.mobilePlayEnabled = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes this the app's current activity, which showHelpDialog and showWillPlayList check
        // or use.
        AppContext.getInstance().setCurrentActivity(this);
        CommonJsBridge.mobilePlayEnabled = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        BadgeUtils.clearBadge(this);
        // Resets the shared play state each time the activity becomes visible.
        AppConfig.playState = 0;
        // Connection state changes are received only while the activity is visible; onStop removes
        // the listener.
        TvConnection.getInstance().addStateListener(this);
        foreground = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        foreground = false;
        TvConnection.getInstance().removeStateListener(this);
    }


    private void loadIntentData(Intent intent) {
        ARouter.getInstance().inject(this);
        // Re-reads the URL extra from getIntent and passes it through UrlUtils.buildUrl, replacing
        // the value inject set.
        mBaseUrl = UrlUtils.buildUrl(getIntent().getStringExtra("extra_navigate_url"), true);
        if (mBaseUrl == null || !mBaseUrl.contains("videoId=")) {
            ToastUtil.showToastLong(this, getResources().getString(R.string.error_url));
            // finish only schedules closing, so the method carries on; it returns early only when
            // the URL is null, leaving playerWindow and resourceId as they were.
            finish();
        }
        String uniqueID = DeviceInfo.getDeviceId(AppContext.getInstance());
        if (!TextUtils.isEmpty(uniqueID)) {
            // String.replace removes every occurrence. Example: device id abc and a URL with
            // uid=abc&videoId=7&x=1 give noTokenUrl with uid=&videoId=7&x=1.
            if (mBaseUrl != null && mBaseUrl.contains(uniqueID)) {
                noTokenUrl = mBaseUrl.replace(uniqueID, "");
            } else {
                noTokenUrl = mBaseUrl;
            }
        } else {
            noTokenUrl = mBaseUrl;
        }
        if (mBaseUrl == null) {
            Log.e(LOG_TAG, "this playUrl is Null !");
            return;
        } else {
            Log.i(LOG_TAG, mBaseUrl);
        }
        // Publishes the URL in the shared AppConfig.
        AppConfig.playUrl = mBaseUrl;
        playerWindow = new ControlSearchPop(this);
        playerWindow.setOnDismissListener(this);


        // Captures lazily up to the first & after the last videoId=. For example, videoId=42&t=1
        // gives 42, but a URL whose videoId is the last parameter has no & after it, does not
        // match, and leaves resourceId unchanged.
        Pattern pattern = Pattern.compile(".*videoId=(.*?)&.*");
        Matcher matcher = pattern.matcher(mBaseUrl);

        if (matcher.matches()) {
            resourceId = matcher.group(1);
            Log.i("SportDetailActivity", "videoId=" + resourceId);
        }
        if (TextUtils.isEmpty(resourceId)) {
            Log.i("SportDetailActivity", "匹配失败");
        }

        // Status is stored only while online and with a non-empty resourceId: 1 when a device id
        // exists, 0 otherwise; loadPlayerUrl reads it later when offline.
        if (NetworkAddress.isNetworkConnected(this) && !TextUtils.isEmpty(resourceId)) {
            if (!TextUtils.isEmpty(DeviceInfo.getDeviceId(AppContext.mContext))) {
                ResourceStatusStore.getInstance(this).setStatus(resourceId, 1);
            } else {
                ResourceStatusStore.getInstance(this).setStatus(resourceId, 0);
            }
        }
    }

    @Override
    public void onServiceStateChanged(Object data) {
        // Service callbacks are handed to DataPostTask on mHandler.
        mHandler.post(new DataPostTask(this, data));
    }

    @Override
    public void onServiceError(int eventType, String ip) {

    }

    /**
     * Handles action_server_conn_state broadcasts; a missing state extra is treated as state 1.
     */
    private class ServerStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int serverState = intent.getIntExtra("extra_server_state", 1);
            switch (serverState) {
                case 1:
                    // States 1 and 2 notify only after the page has requested load progress; state
                    // 3 is stored unconditionally.
                    if (loadProgressShown) {
                        ToastUtil.showToast(SportDetailActivity.this, getString(R.string.open_tv_server_and_play));
                    }
                    break;
                case 2:
                    if (loadProgressShown) {
                        showHelpDialog();
                        AppConfig.serverState = 2;
                    }
                    break;
                case 3:
                    AppConfig.serverState = 3;
                    break;
                default:
                    break;
            }
        }
    }

    public void showLoadProgress(boolean show) {
        // Runs ShowLoadProgressTask 200 ms later on mHandler.
        mHandler.postDelayed(new ShowLoadProgressTask(this, show), 200);
    }

    /**
     * Dispatches page events by method name, with content carrying the event's argument; every
     * branch returns null. Branches that touch views post their work to the UI thread or to
     * mHandler.
     */
    public class JsCallback implements JsBridgeListener {

        @Override
        public Object onJsEvent(String method, String content) {
            Log.d("SportDetailActivity",method);
            if (TextUtils.equals("ykTip", method)) {
                runOnUiThread(new ToastTask(this));
            } else if (method.equals("videoInfo")) {
                parseMovieInfo(content);
            } else if ("navGoBack".equals(method)) {
                mHandler.post(new GoBackTask(this));
            } else if (method.equals("collectResult")) {

            } else if ("showLoadProgress".equals(method)) {
                // Without a TV connection, the search popup is shown instead and loadProgressShown
                // stays unchanged.
                if (!AppConfig.isConnected) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playerWindow.show(topView, 0, 0, NetworkUtils.isWifi(SportDetailActivity.this));
                        }
                    });
                } else {
                    showLoadProgress(true);
                    loadProgressShown = true;
                    mHandler.post(new ShowLoadingTask(this));
                }
            } else if ("share".equals(method)) {
                share();
            } else if ("collectionResult".equals(method)) {
                collectionId = content;
            } else if ("hideCtrl".equals(method) || "showCtrl".equals(method)) {
            } else if ("appPlay".equals(method)) {
                // Passes the current device's box id to the bridge; DeviceSearcher.currentDev must
                // be set when the page sends appPlay.
                filmJsBridge.setBoxId(DeviceSearcher.currentDev.getBoxId());
            } else if ("hideLoadProgress".equals(method)) {
                runOnUiThread(new HideLoadingTask(this));
            } else if ("playListReqSize".equals(method)) {
                // content must be a decimal integer string, otherwise parseInt throws
                // NumberFormatException.
                playListReqSize = Integer.parseInt(content);
            } else if ("postImgName".equals(method)) {
                selectedPackName = content;
                recordRecentUsed(selectedPackName);
            } else if ("switchsource".equals(method)) {
                if (!DeviceSearcher.isBoxConnected()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSearchWindow();
                        }
                    });
                }
            } else if ("isPushApk".equals(method)) {
                ToastUtil.showToastLong(AppContext.mContext, "正在启动点播服务...");
            } else if ("tripartiteLogin".equals(method)) {
                SHARE_MEDIA socialPlatform;
                // "1" maps to WEIXIN, "2" to QQ and any other value to SINA; the raw content is
                // passed on to the login task as well.
                if (WEIXIN_LOGIN_TYPE.equals(content)) {
                    socialPlatform = SHARE_MEDIA.WEIXIN;
                } else if (QQ_LOGIN_TYPE.equals(content)) {
                    socialPlatform = SHARE_MEDIA.QQ;
                } else {
                    socialPlatform = SHARE_MEDIA.SINA;
                }
                runOnUiThread(new TripartiteLoginTask(SportDetailActivity.this, socialPlatform, content));
            } else if ("postToken".equals(method)) {
                runOnUiThread(new PostTokenTask(SportDetailActivity.this, content));
            } else if ("loginSuccess".equals(method)) {
                AppConfig.loginToken = content;
            } else if ("sendResources".equals(method)) {
                Log.i("xxxx", "sendResources");
                // content arrives as URL-encoded JSON; after decoding, the first source's app id
                // becomes the default selection.
                if (!TextUtils.isEmpty(content)) {
                    String decoded = null;
                    try {
                        decoded = URLDecoder.decode(content, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    MoviePlayModel playModel = JsonUtils.fromJson(decoded, MoviePlayModel.class);
                    if (playModel != null) {
                        List<MoviePlaySourceInfo> playSources = playModel.getResult();
                        if (playSources != null && playSources.size() > 0) {
                            selectedAppId = playSources.get(0).getAppId();
                            // The local list shadows the field, hence the qualified assignment.
                            SportDetailActivity.this.playSources = playSources;
                            requestPlaySources();
                        }
                    }
                }
            } else if ("showVideoResources".equals(method)) {
                Log.i("xxxx", method + " ==> " + content);
                runOnUiThread(new ShowVideoResourcesTask(this, content));
            }
            return null;
        }
    }

    /**
     * Undoes the registrations made in setupPage and releases the popup before the base class
     * tears the activity down.
     */
    @Override
    public void onDestroy() {
        if (loginSuccessReceiver != null) {
            unregisterReceiver(loginSuccessReceiver);
        }
        if (serverStateReceiver != null) {
            unregisterReceiver(serverStateReceiver);
        }
        TvConnection.getInstance().removePacketListener(this);
        ServiceManager.getInstance().removeListener(this);

        if (playerWindow != null) {
            playerWindow.release();
        }
        super.onDestroy();
    }

    /**
     * Asks the page for the resource of the chosen app through getResourceId and records the
     * matching source as recently used. The id is an int, so embedding it in the script needs no
     * escaping.
     */
    @Override
    public void onPlayLinkSelected(int id) {
        selectedAppId = id;
        if (webComponent != null) {
            webComponent.evaluateJs("javascript:getResourceId('" + selectedAppId + "')");
        }
        updateRecentUsedApps();
    }

    /**
     * Same steps as onPlayLinkSelected, reached through the ChoosePlayLinkDialog listener.
     */
    @Override
    public void onPlayLinkChosen(int id) {
        selectedAppId = id;
        if (webComponent != null) {
            webComponent.evaluateJs("javascript:getResourceId('" + id + "')");
        }
        updateRecentUsedApps();

    }

    /**
     * Unlike the two callbacks above, this calls the page's getResourceIdTwo and leaves the recent
     * apps untouched.
     */
    @Override
    public void onSourceSwitched(int id) {
        selectedAppId = id;
        if (webComponent != null) {
            webComponent.evaluateJs("javascript:getResourceIdTwo('" + selectedAppId + "')");
        }
    }

    /**
     * When movieInfo exists and its collection differs from collectionId, copies the new id into
     * it and returns it with RESULT_MOVIE_UPDATED before closing.
     */
    @Override
    public void finish() {
        if (movieInfo != null && !movieInfo.getCollection().equals(collectionId)) {
            movieInfo.setCollection(collectionId);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_MOVIE_INFO, movieInfo);
            setResult(RESULT_MOVIE_UPDATED, intent);
        }
        super.finish();
    }

    @Override
    public void showSearchWindow() {
        // Marks the popup as opened here so that onDismiss later hides the page's search window.
        needsHideSearch = true;
        playerWindow.show(topView, 0, 0, NetworkUtils.isWifi(SportDetailActivity.this));
    }

    private void doOauthLogin(SHARE_MEDIA socialPlat, String loginName) {
        // Starts a UMeng OAuth verification whose result goes to OauthVerifyListener along with
        // loginName.
        UMShareAPI.get(this).doOauthVerify(this, socialPlat, new OauthVerifyListener(this, loginName));
    }

    /**
     * Does nothing if any of the three play-link dialogs is currently showing. Otherwise it
     * creates a new will-play dialog on the current activity's fragment manager with the response,
     * the sources and sourceIds.
     */
    private void showWillPlayList(PlayResultResp resp) {
        if ((willPlayListDialog != null && willPlayListDialog.getDialog() != null
                && willPlayListDialog.getDialog().isShowing())) {
            return;
        }
        if (selectPlayLinkDialog != null && selectPlayLinkDialog.getDialog() != null
                && selectPlayLinkDialog.getDialog().isShowing()) {
            return;
        }
        if (choosePlayLinkDialog != null && choosePlayLinkDialog.getDialog() != null
                && choosePlayLinkDialog.getDialog().isShowing()) {
            return;
        }

        willPlayListDialog = new WillPlayListDialog();
        willPlayListDialog.setListener(this);
        willPlayListDialog.show(AppContext.getInstance().getActivity()
                .getSupportFragmentManager(), "", resp, playSources, sourceIds);
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        // Dispatches on the packet's control type and casts the packet to the matching response
        // class.
        if (packet.getCtrlType() == PacketFactory.RESPONSE_PLAY) {
            PlayResultResp resp = (PlayResultResp) packet;

            String packageName = resp.getPackageName();
            if (packageName == null) return;
            int delay = 0;
            // When the TV plays a different package, the page is told through changeVideoSources
            // and the result task waits 1000 ms; otherwise the task is posted with no delay.
            if (!packageName.equals(selectedPackName)) {
                selectedPackName = packageName;
                webComponent.evaluateJs("javascript: changeVideoSources('" + escapeJsString(packageName) + "')");
                delay = 1000;
            }
            mHandler.postDelayed(new PlayResultTask(this, resp), delay);
        } else if (packet.getCtrlType() == PacketFactory.RESPONSE_PLAY_VIDEO_SELECT) {//选择播放器,没有安装则提示安装播放器
            SelPlayResp resp = (SelPlayResp) packet;
            final String appName = resp.getAppName();
            String info = String.format(getString(R.string.install_player2), appName);
            // Player-install dialogs appear only while the activity is visible.
            if (foreground) {
                // Box id 5 or a matching TV channel gets an app-store dialog that is built once
                // and reused; other devices get an install dialog.
                if (DeviceSearcher.currentDev.getBoxId() == 5 || ChannelUtils.matchChannel(AppConfig.tvChannel,
                        AppConfig.tvChannelNumber)) {
                    if (appStoreDialog == null) {
                        appStoreDialog = new ComDialog.ComDialogBuilder(this)
                                .setTitle(getString(R.string.title_play_tip))
                                .setInfo(String.format("该视频来源于<%s>，正在电视上配置应用，请稍后...", appName))
                                .setPositiveText(getString(R.string.common_known))
                                .setNegativeText(getString(R.string.open_skyworth_app_stroe))
                                .setLeftTextColor(getResources().getColor(R.color.text_color_very_light))
                                .setRightTextColor(getResources().getColor(R.color.main))
                                .create();
                        appStoreDialog.setOnButtonClickListener(new OpenStoreListener(this));
                    }
                    // isAdded keeps an already-added dialog from being shown again; the fragment
                    // tag is the app name.
                    synchronized (appStoreDialog) {
                        if (!appStoreDialog.isAdded()) {
                            appStoreDialog
                                    .show(getSupportFragmentManager(), appName);
                        }
                    }
                } else {
                    // The install dialog is rebuilt only when it is missing or belongs to a
                    // different app name, so a repeated response for the same app reuses it.
                    if (installPlayDialog == null || !installPlayDialog.getName().equals(appName)) {
                        installPlayDialog = InstallPlayDialog.newInstance(info, "安装后即可跳转播放。", "取消", "确定");
                        installPlayDialog.setImgUrl(getSelectedImageUrl());
                        installPlayDialog.setSelPlayResp(resp);
                        installPlayDialog.setName(appName);
                    }
                    synchronized (installPlayDialog) {
                        if (!installPlayDialog.isAdded()) {
                            installPlayDialog.show(getSupportFragmentManager(), appName);
                        }
                    }
                }
            }
        } else if (packet.getCtrlType() == PacketFactory.RESPONSE_TV_UPDATE) {
            TvNeedUpdateResp resp = (TvNeedUpdateResp) packet;
            if (resp.update) {
                showUpgradeTvDialog();
            }
        } else if (packet.getCtrlType() == PacketFactory.RESPONSE_TV_STOAGE_SPACE) {
            StorageSpaceResp resp = (StorageSpaceResp) packet;
            if (resp.storageSpaceResult == 1) {
                showStorageFullDialog();
            }
        } else if (packet.getCtrlType() == PacketFactory.RESPONSE_DOWNLOAD) {
            DownloadStatusResp resp = (DownloadStatusResp) packet;
            if (resp.status != 2 && resp.status != 0 && resp.status == 1) {
                if (playSources != null && playSources.size() > 0) {
                    for (int i = 0; i < playSources.size(); i++) {
                    }
                }
            }
        } else if (packet.getCtrlType() == PacketFactory.RESPONSE_INSTALL) {
            InstallResp resp = (InstallResp) packet;
            // On an install response with status 1 and type 1, every source with that package name
            // is marked installed.
            if (resp.status == 1) {
                if (resp.type == 1) {
                    if (playSources != null && playSources.size() > 0) {
                        for (int i = 0; i < playSources.size(); i++) {
                            if (playSources.get(i).getPackName().equals(resp.packageName)) {
                                playSources.get(i).setHasInstall(true);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onConnectStateChanged(ConnectState state) {
        // Registered only between onStart and onStop; on IDLE with no TV connection, the search
        // popup is shown.
        switch (state) {
            case IDLE:
                if (!AppConfig.isConnected) {
                    playerWindow.show(topView, 0, 0, NetworkUtils.isWifi(SportDetailActivity.this));
                }
                break;
            default:
                break;
        }
    }
}
