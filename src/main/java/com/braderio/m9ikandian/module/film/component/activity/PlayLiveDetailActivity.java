/*
 * Shows a live-stream detail web page and bridges it to native features: share, collect,
 * third-party login, play-source dialogs and the TV connection. init runs parseIntent, then
 * initViews, then initPlayer. That order builds the tokenised page URL and controller, creates the
 * views, then registers the listeners and JS bridge and loads the page. Page events come in
 * through JsBridgeCallback.onJsEvent, and TV packets through onPacketReceived. Both update the
 * shared resourceId, playSources, currentPackageName and shareDialog, and reply to the page
 * through evaluateJs calls. onDestroy removes the listeners and receiver registered during init.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.base.dialog.ShareSelectDialog;
import com.braderio.m9ikandian.base.entity.AppInfoModel;
import com.braderio.m9ikandian.base.entity.MovieInfo;
import com.braderio.m9ikandian.base.entity.MoviePlayModel;
import com.braderio.m9ikandian.base.entity.MoviePlaySourceInfo;
import com.braderio.m9ikandian.base.entity.RecentUsedInfo;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.response.InstallResp;
import com.braderio.m9ikandian.model.connect.packet.response.PlayResultResp;
import com.braderio.m9ikandian.model.connect.packet.response.SelPlayResp;
import com.braderio.m9ikandian.model.connect.packet.response.StorageSpaceResp;
import com.braderio.m9ikandian.module.film.component.dialog.ChoosePlayLinkDialog;
import com.braderio.m9ikandian.module.film.component.dialog.InstallPlayDialog;
import com.braderio.m9ikandian.module.film.component.dialog.SelectPlayLinkDialog;
import com.braderio.m9ikandian.module.film.component.dialog.WillPlayListDialog;
import com.braderio.m9ikandian.module.film.component.dialog.WillPlayListDialog;
import com.braderio.m9ikandian.module.film.web.jsbridge.FilmJsBridge;

import app.common.AppConfig;
import app.common.AppContext;
import app.common.AppLogger;
import app.common.DeviceConfig;
import app.common.DeviceInfo;
import app.common.UrlUtils;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import app.common.dao.RecentUsedDao;
import app.common.net.ApiManager;
import app.common.net.HttpEngine;
import app.common.net.PushRegisterRequest;
import app.common.net.RequestTask2;
import app.common.launcher.badge.BadgeUtils;
import app.common.lifecycle.LifecycleHelper;
import com.braderio.m9ikandian.common.view.title.PageListener;
import com.app.base.common.web.callback.JsBridgeListener;
import app.tv.adb.RecentAppStore;
import app.tv.adb.TvConnection;
import app.search.ControlSearchPop;
import app.tv.adb.conn.DeviceListener;
import app.tv.adb.conn.PlayerListener;
import app.tv.adb.conn.state.ConnectState;
import app.discovery.DeviceSearcher;
import app.tv.adb.service.ServiceManager;
import app.tv.adb.service.ServiceStateListener;
import lib.tv.app.module.film.R;
import app.login.receiver.TokenReceiver;
import lib.tv.app.module.film.component.task.CollectAddRunnable;
import lib.tv.app.module.film.component.task.CollectErrorRunnable;
import lib.tv.app.module.film.component.task.CollectFailRunnable;
import lib.tv.app.module.film.component.task.CollectRemoveRunnable;
import lib.tv.app.module.film.component.task.CollectRepeatRunnable;
import lib.tv.app.module.film.component.task.CollectSuccessRunnable;
import lib.tv.app.module.film.component.task.DelayShowRunnable;
import lib.tv.app.module.film.component.task.HideLoadingRunnable;
import lib.tv.app.module.film.component.task.InstalledAppsCallback;
import lib.tv.app.module.film.component.task.LoadAppsCallback;
import lib.tv.app.module.film.component.task.NavGoBackRunnable;
import com.app.shared.module.film.ui.handler.OauthCallback;
import lib.tv.app.module.film.component.task.PlayerReadyCallback;
import lib.tv.app.module.film.component.task.PostTokenRunnable;
import lib.tv.app.module.film.component.task.RecentSaveRunnable;
import lib.tv.app.module.film.component.task.ShareLoginRunnable;
import lib.tv.app.module.film.component.task.ShareNoDialogRunnable;
import lib.tv.app.module.film.component.task.ShareNotLoginRunnable;
import lib.tv.app.module.film.component.task.ShowPlayResultRunnable;
import lib.tv.app.module.film.component.task.ShowShareRunnable;
import lib.tv.app.module.film.component.task.ShowVideoResourcesRunnable;
import lib.tv.app.module.film.component.task.StorageClearCallback;
import lib.tv.app.module.film.component.task.TripartiteLoginRunnable;
import com.app.shared.module.film.ui.handler.WebViewCallback;
import app.util.JsonUtils;
import app.util.NetworkChecker;
import app.kit.base.track.SessionTracker;
import app.util.StringCodec;
import app.media.util.Base64Util;
import app.media.util.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播详情
 */
public class PlayLiveDetailActivity extends BaseActivity implements PlayerListener, DeviceListener, PageListener, ServiceStateListener, View.OnClickListener,
        WillPlayListDialog.WillPlayListListener, SelectPlayLinkDialog.SelectPlayLinkListener, ChoosePlayLinkDialog.ChoosePlayLinkListener {
    /**
     * Anchor view for playController.show in onConnectStateChanged and showSearchWindow.
     */
    public View topBarView;
    public WebComponent webComponent;
    /**
     * Holds the decoded, rebuilt page URL with deviceType, deviceToken and userToken appended; it
     * is loaded in the page, reported by reportPlayStat and, with userToken stripped, shared.
     */
    public String mBaseUrl;
    /**
     * Read from the intent extra under SHOW_BIG_PLAY_KEY, defaulting to true; the first "appPlay"
     * event while it is false flips it to true.
     */
    public boolean showBigPlay;
    public RelativeLayout gradientTitleLayout;
    public RelativeLayout rl_wrap_back;
    public ImageView iv_movie_collect;
    public ImageView iv_movie_share;
    /**
     * Created lazily by showLoadingView the first time setLoadingVisible runs.
     */
    public View loadingView;
    public RelativeLayout addViewStub;
    /**
     * Created in parseIntent, so it exists before any connect-state callback can show it; released
     * in onDestroy.
     */
    public ControlSearchPop playController;
    /**
     * Stays null until a "videoInfo" event builds it, so share clicks before that take the
     * no-dialog path.
     */
    public ShareSelectDialog shareDialog;//分享
    public WillPlayListDialog willPlayListDialog;
    /**
     * Package of the play source in use; onPacketReceived compares it with each play response to
     * decide whether the page must switch sources.
     */
    public String currentPackageName;
    public WillPlayListDialog willPlayDialog;
    /**
     * Reused while the app name in successive select responses stays the same.
     */
    public InstallPlayDialog installPlayDialog;
    public SelectPlayLinkDialog selectPlayLinkDialog;
    public ChoosePlayLinkDialog choosePlayLinkDialog;

    public LifecycleHelper lifecycleHelper;
    /**
     * Null until a "sendResources" event delivers a non-empty list.
     */
    public List<MoviePlaySourceInfo> playSources;
    public List<AppInfoModel> installedApps;
    /**
     * Replaced by a new empty list on each loadRecentApps call.
     */
    public List<String> recentAppNames;
    /**
     * App id of the chosen source: the first entry's id after "sendResources", then whatever the
     * link dialogs report.
     */
    public int resourceId;
    public TokenReceiver loginReceiver;

    /**
     * The ID list is only read in onActivityResult when both this request code and RESULT_ID_LIST
     * match.
     */
    public static final int REQUEST_ID_LIST = 0xe1;
    public static final int RESULT_ID_LIST = 0xe2;
    /**
     * Filled in onActivityResult and consumed once in onStart, which sends it to the page and then
     * resets it to null.
     */
    public ArrayList<String> deletedIdList = null;

    /**
     * Time of the last accepted share click, used to debounce the "share" event.
     */
    public long lastShareTime;
    public long startTime;
    public ImageView feedbackView;

    public static final String SHOW_BIG_PLAY_KEY = "show";

    @Override
    public int getLayoutId() {
        return R.layout.activity_re_live_detail;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // The order matters: parseIntent sets mBaseUrl and playController, initViews creates
        // webComponent, and initPlayer needs both to register the login receiver and load the
        // page.
        startTime = System.currentTimeMillis();
        parseIntent(getIntent());
        initViews();
        initPlayer();
    }

    /**
     * Duration is the elapsed milliseconds since init, sent as a string; for example, a start of
     * 1000 and an end of 6500 give "5500". It is reported with the user token, channel, play name
     * and page URL.
     */
    private void reportPlayStat() {
        long endTime = System.currentTimeMillis();
        String duration = "" + (endTime - startTime);
        PushRegisterRequest request = new PushRegisterRequest(HttpEngine.getInstance());
        request.report(DeviceInfo.getToken(AppContext.mContext), "直播详情",
                DeviceConfig.channel, AppConfig.playName, duration, mBaseUrl);
    }

    @Override
    public void onStart() {
        super.onStart();
        // isResumed is true from onStart until onStop, and the install dialog in onPacketReceived
        // is shown only while it is true.
        isResumed = true;
        BadgeUtils.clearBadge(this);
        AppConfig.playState = 0;
        // Joins the IDs with commas, so ["12","34"] becomes "12,34", then escapes the result and
        // passes it to the page's returnDeleteId. The list is then cleared and nulled so it is
        // sent only once.
        if (deletedIdList != null && deletedIdList.size() > 0) {
            StringBuffer idBuffer = new StringBuffer();
            for (int i = 0; i < deletedIdList.size(); i++) {
                idBuffer.append(deletedIdList.get(i));
                if (i < deletedIdList.size() - 1) {
                    idBuffer.append(",");
                }
            }
            webComponent.evaluateJs("javascript:returnDeleteId('" + escapeJsString(idBuffer.toString()) + "')");//界面返回后通知前端删除的id
            deletedIdList.clear();
            deletedIdList = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isResumed = false;
    }

    public final String LOG_TAG = "PlayLiveDetailActivity";
    public final String LOGIN_SUCCESS_ACTION = "action_login_success";
    /**
     * tripartiteLogin maps "1" to WEIXIN and "2" to QQ; any other value falls through to SINA.
     */
    public final String LOGIN_TYPE_WEIXIN = "1";
    public final String LOGIN_TYPE_QQ = "2";
    public boolean isResumed = true;
    /**
     * Created when the activity is constructed and used to post the delayed play-result, loading
     * and back-navigation runnables.
     */
    public Handler mHandler = new Handler();

    private void initViews() {
        // Attached here, paused in onPause and released in onDestroy.
        lifecycleHelper = LifecycleHelper.newInstance();
        lifecycleHelper.attach(this, getWindowManager());
        topBarView = findView(R.id.view_top_activity_live_detail);

        webComponent = (WebComponent) findView(R.id.web_re_play_detail_ac);
        gradientTitleLayout = (RelativeLayout) findView(R.id.rl_gradient_title);
        rl_wrap_back = (RelativeLayout) findView(R.id.rl_wrap_back);
        iv_movie_collect = (ImageView) findView(R.id.iv_movie_collect);
        iv_movie_share = (ImageView) findView(R.id.iv_movie_share);
        feedbackView = (ImageView) findView(R.id.iv_play_live_feedback);
        feedbackView.setOnClickListener(this);
        rl_wrap_back.setOnClickListener(this);
        iv_movie_collect.setOnClickListener(this);
        iv_movie_share.setOnClickListener(this);
        gradientTitleLayout.setVisibility(View.VISIBLE);
        TextView feedback = (TextView) findView(R.id.tv_feedback);
        feedback.setOnClickListener(this);
        feedback.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

        // Under that one application package id, the share button is hidden; the share path
        // through page events stays reachable.
        if ("com.cantv.remote.assistant.android".equals(getPackageName())) {
            iv_movie_share.setVisibility(View.GONE);
        }
        addViewStub = (RelativeLayout) findView(R.id.rl_add_view_stub);
        // The loading layout fills the stub at match_parent in both directions.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_loading, null);
        addViewStub.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webComponent.setWebViewCallback(new WebViewCallback(this));
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(java.util.Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private void showLoadingView() {
        // Each call inflates a new view and adds it over the whole window (-1 means MATCH_PARENT),
        // centred; setLoadingVisible calls it only while loadingView is null.
        loadingView = LayoutInflater.from(this).inflate(R.layout.view_loading, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        getWindow().addContentView(loadingView, lp);
    }

    /**
     * 加载最近用过的类型
     */
    private void loadRecentApps() {
        // The list is reset before the request so that LoadAppsCallback starts from empty.
        recentAppNames = new ArrayList<>();
        RequestTask2 task2 = new RequestTask2(ApiManager.getInstance());
        task2.execute(new LoadAppsCallback(this));
    }

    /**
     * 获取同步最近使用到资源组件
     */
    private void updateVideoSources() {
        // Walks every source whose app id equals resourceId. For each match it sets
        // currentPackageName, records recent use and adds and saves a RecentAppInfo with status 0;
        // if several sources share the id, the last one sets the package name.
        if (playSources != null && playSources.size() > 0) {
            for (int i = 0; i < playSources.size(); i++) {
                MoviePlaySourceInfo info = playSources.get(i);
                if (info.getAppId() == resourceId) {
                    currentPackageName = info.getPackName();
                    saveRecentUsed(currentPackageName);
                    //保存最近使用的app
                    RecentAppStore.RecentAppInfo appItem = new RecentAppStore.RecentAppInfo();
                    appItem.setAppName(info.getAppName());
                    appItem.setCover(info.getCover());
                    appItem.setImgBig(info.getImgbig());
                    appItem.setPackName(info.getPackName());
                    appItem.setStatus(0);
                    RecentAppStore.getInstance().add(appItem);
                    RecentAppStore.getInstance().save(appItem);
                }
            }
        }
    }

    private void saveRecentUsed(String appName) {
        // Empty names are ignored; otherwise a RecentUsedInfo is stored only when RecentAppStore
        // already knows the app, and RecentSaveRunnable then runs 500 ms later.
        if (TextUtils.isEmpty(appName)) {
            return;
        }
        RecentAppStore.RecentAppInfo appItem = RecentAppStore.getInstance().get(appName);
        if (appItem != null) {
            RecentUsedDao.getInstance(AppContext.mContext).add(new RecentUsedInfo(appName, appItem.getIconUrl()));
            new Handler().postDelayed(new RecentSaveRunnable(this), 500);
        }
    }

    private String getSourceImageUrl() {
        // Requires playSources to be set. It returns the big image of the first source matching
        // resourceId, or null when none matches.
        for (int i = 0; i < playSources.size(); i++) {
            if (playSources.get(i).getAppId() == resourceId) {
                return playSources.get(i).getImgbig();
            }
        }
        return null;
    }

    private void requestInstalledApps() {
        RequestTask2 task2 = new RequestTask2(ApiManager.getInstance());
        task2.execute(new InstalledAppsCallback(this));
    }

    private void initPlayer() {
        requestInstalledApps();
        // These listeners are removed in onDestroy.
        TvConnection.getInstance().addPacketListener(this);
        TvConnection.getInstance().addStateListener(this);
        SessionTracker.getInstance().register(this);
        // The null check keeps the login receiver from being registered twice; onDestroy
        // unregisters it.
        if (loginReceiver == null) {
            loginReceiver = new TokenReceiver(webComponent.getWebView());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(LOGIN_SUCCESS_ACTION);
            intentFilter.addAction(LOGIN_SUCCESS_ACTION);
            registerReceiver(loginReceiver, intentFilter);
        }
        // The bridge is installed before loadUrl, so events the page raises while loading already
        // reach JsBridgeCallback.
        FilmJsBridge bridge = new FilmJsBridge(this, new JsBridgeCallback());
        webComponent.setJsBridge(bridge);
        webComponent.loadUrl(mBaseUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        lifecycleHelper.pause();
    }

    @Override
    public void onDestroy() {
        // Undoes what init registered: the helper, both TvConnection listeners, the ServiceManager
        // registration from parseIntent, the controller and the login receiver.
        lifecycleHelper.release();
        TvConnection.getInstance().removePacketListener(this);
        TvConnection.getInstance().removeStateListener(this);
        ServiceManager.getInstance().unregister(this);
        if (playController != null) {
            playController.release();
        }
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
        super.onDestroy();
    }

    @Override
    public boolean interceptBack(int index) {
        // Every exit path reports the session exit before finishing; this one returns false.
        SessionTracker.getInstance().reportExit();
        finish();
        return false;
    }

    @Override
    public void onConnectStateChanged(ConnectState connectState) {
        switch (connectState) {
            case IDLE:
                // Only the IDLE state is handled: with no box connected, the player panel is shown
                // at the top bar with offset 0,0, and the Wi-Fi state is passed along.
                if (!DeviceSearcher.isBoxConnected()) {
                    playController.show(topBarView, 0, 0, NetworkUtils.isWifi(this));//show播放器面板
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onServiceStateChanged(Object status) {
        // status must be an Integer. States 1 and 4 send getConnectStatus(1) plus the box id of
        // DeviceSearcher.currentDev, so currentDev must be set then; any other state, such as 2,
        // sends getConnectStatus(0).
        int state = (Integer) status;
        if (state != 1 && state != 4) {
            webComponent.evaluateJs("javascript:getConnectStatus(" + 0 + ")");
        } else {
            webComponent.evaluateJs("javascript:getConnectStatus(" + 1 + ")");
            webComponent.evaluateJs("javascript: regulationResource(" + DeviceSearcher.currentDev.getBoxId() + ")");
        }
    }

    @Override
    public void onServiceError(int type, String error) {
    }

    @Override
    public void onPacketReceived(BasePacket pkt) {
        // Dispatches on the packet's control type. A storage result of 1 opens the clean-up
        // dialog.
        if (pkt.getCtrlType() == PacketFactory.RESPONSE_TV_STOAGE_SPACE) {
            StorageSpaceResp spaceResp = (StorageSpaceResp) pkt;
            if (spaceResp.storageSpaceResult == 1) {
                showStorageFullDialog();
            }
        } else if (pkt.getCtrlType() == PacketFactory.RESPONSE_PLAY) {
            PlayResultResp playResp = (PlayResultResp) pkt;
            String packageName = playResp.getPackageName();
            if (packageName == null) return;

            // When the TV plays a different package, the page is told to switch sources first and
            // the result appears 1000 ms later. For example, with current "a" and packet "b",
            // changeVideoSources('b') runs and ShowPlayResultRunnable follows after 1 s; the same
            // package shows it at once.
            int delayedTime = 0;
            if (!packageName.equals(currentPackageName)) {
                currentPackageName = packageName;
                webComponent.evaluateJs("javascript: changeVideoSources('" + escapeJsString(packageName) + "')");
                delayedTime = 1000;
            }
            mHandler.postDelayed(new ShowPlayResultRunnable(this, playResp), delayedTime);//显示播放结果
        } else if (pkt.getCtrlType() == PacketFactory.RESPONSE_INSTALL) {
            InstallResp resp = (InstallResp) pkt;
            // Only status 1 with type 1 counts as an install. Every source whose package name
            // equals the packet's is marked installed, so source package names must be non-null
            // here.
            if (resp.status == 1 && resp.type == 1 && playSources != null && playSources.size() > 0) {
                for (int i = 0; i < playSources.size(); i++) {
                    if (playSources.get(i).getPackName().equals(resp.packageName))
                        playSources.get(i).setHasInstall(true);
                }
            }
        } else if (pkt.getCtrlType() == PacketFactory.RESPONSE_PLAY_VIDEO_SELECT) {
            SelPlayResp resp = (SelPlayResp) pkt;
            String name = resp.getAppName();
            // The title comes from the install_player2 string resource formatted with the app
            // name. A new dialog is built only when none exists or the name differs; it is shown
            // with the name as fragment tag, and only if it is not already added.
            String title = String.format(getString(R.string.install_player2), name);
            if (isResumed) {
                if (this.installPlayDialog == null || !this.installPlayDialog.getName().equals(name)) {
                    this.installPlayDialog = InstallPlayDialog.newInstance(title, "安装后即可跳转播放。", "取消", "确定");
                    this.installPlayDialog.setImgUrl(getSourceImageUrl());
                    this.installPlayDialog.setSelPlayResp(resp);
                    this.installPlayDialog.setName(name);
                }
                synchronized (this.installPlayDialog) {
                    if (!this.installPlayDialog.isAdded()) {
                        this.installPlayDialog.show(getSupportFragmentManager(), name);
                    }
                }
            }
        }
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public void finish() {
        // Every finish, whether from back, the back button view or interceptBack, sets result code
        // 2 for the caller.
        setResult(2);
        super.finish();
    }

    @Override
    public void showSearchWindow() {
        playController.show(topBarView, 0, 0, NetworkUtils.isWifi(this));
    }

    private void setLoadingVisible(boolean visible) {
        if (loadingView == null) {
            showLoadingView();
        }
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes first to UMShareAPI so its share and login flows can complete, then
        // the ID list is read.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ID_LIST && resultCode == RESULT_ID_LIST) {
            deletedIdList = (ArrayList<String>) data.getSerializableExtra("idList");
        }
    }

    @Override
    public void onBackPressed() {
        SessionTracker.getInstance().reportExit();
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The collect click opens the page's login box when no token is stored, and otherwise asks
        // the page to toggle the collect state.
        if (id == R.id.rl_wrap_back) {
            finish();
        } else if (id == R.id.iv_movie_collect) {
            if (webComponent != null) {
                Log.i("collectLog", "onClick()");
                if (TextUtils.isEmpty(DeviceInfo.getToken(AppContext.mContext))) {
                    webComponent.evaluateJs("javascript:loginboxShow()");//登录框
                } else {
                    webComponent.evaluateJs("javascript:changeCollectByNative()");
                }
            }
        } else if (id == R.id.iv_movie_share) {
            // Offline share runs ShareLoginRunnable; before any "videoInfo" event the dialog is
            // still null and ShowShareRunnable runs instead.
            if (!NetworkChecker.isConnected(this)) {//分享判断网络状况
                runOnUiThread(new ShareLoginRunnable(this));
            } else {
                if (shareDialog == null) {
                    runOnUiThread(new ShowShareRunnable(this));
                } else {
                    shareDialog.show(getSupportFragmentManager(), "");
                }
            }
        } else if (id == R.id.iv_play_live_feedback || id == R.id.tv_feedback) {
            webComponent.evaluateJs("javascript: showFeedback()");
        }
    }


    /*************************************************  登录  *************************************************/
    private void doOauthVerify3(final SHARE_MEDIA platform, final String postData) {
        // postData is handed to OauthCallback, which receives the verification result for the
        // chosen platform.
        UMShareAPI.get(this).doOauthVerify(this, platform, new OauthCallback(this, postData));
    }
    /*************************************************  登录  *************************************************/

    /**
     * desc:接收剧集选择事件
     */
    @Override
    public void onPlayLinkSelected(int resourceId) {
        // Stores the id, passes it to the page's getResourceId and then updates currentPackageName
        // and recent-app records for that id.
        this.resourceId = resourceId;
        if (webComponent != null) {
            webComponent.evaluateJs("javascript:getResourceId('" + resourceId + "')");
        }
        updateVideoSources();
    }

    /**
     * desc:接收片源选择事件
     */
    @Override
    public void onPlayLinkChosen(int resourceId) {
        // Does the same as onPlayLinkSelected for the source-choice dialog.
        this.resourceId = resourceId;
        if (webComponent != null) {
            webComponent.evaluateJs("javascript:getResourceId('" + resourceId + "')");
        }
        updateVideoSources();
    }

    @Override
    public void onSourceSwitched(int resourceId) {
        // Unlike the two methods above, this only passes the id to the page's getResourceIdTwo and
        // does not refresh sources or recent apps.
        this.resourceId = resourceId;
        if (webComponent != null) {
            webComponent.evaluateJs("javascript:getResourceIdTwo('" + this.resourceId + "')");
        }
    }

    private void showWillPlayList(PlayResultResp resp) {
        // Does nothing while any of the three play dialogs is showing, so only one of them is on
        // screen at a time.
        if (willPlayListDialog != null && willPlayListDialog.getDialog() != null
                && willPlayListDialog.getDialog().isShowing()) return;
        if (selectPlayLinkDialog != null && selectPlayLinkDialog.getDialog() != null
                && selectPlayLinkDialog.getDialog().isShowing()) return;
        if (choosePlayLinkDialog != null && choosePlayLinkDialog.getDialog() != null
                && choosePlayLinkDialog.getDialog().isShowing()) return;

        willPlayListDialog = new WillPlayListDialog();
        willPlayListDialog.setListener(this);
        // playSources and recentAppNames must both be non-null here, because the log line reads
        // their sizes.
        Log.d(LOG_TAG, playSources.size() + "recentAppList" + recentAppNames.size());
        // The dialog is shown on the fragment manager of the activity that AppContext reports as
        // current.
        willPlayListDialog.show(AppContext.getInstance().getActivity().getSupportFragmentManager(), "", resp, playSources, recentAppNames);
    }

    private void showStorageFullDialog() {
        ComDialog dialog = new ComDialog.ComDialogBuilder(this)
                .setTitle("电视内存不足")
                .setInfo("立即清理内存释放空间")
                .setNegativeText("取消")
                .setPositiveText("清理内存")
                .create();
        // StorageClearCallback receives the dialog so it can act on the clean-up button and
        // dismiss it.
        dialog.setOnButtonClickListener(new StorageClearCallback(this, dialog));
        dialog.show(getSupportFragmentManager(), "");
    }

    public void delayShowLoading(boolean show) {
        // DelayShowRunnable runs 200 ms later with the requested visibility.
        mHandler.postDelayed(new DelayShowRunnable(this, show), 200);
    }

    private void openControlPage() {
        // The same enter and exit animations are passed both to the route and to
        // overridePendingTransition.
        ARouter.getInstance().build("/module_control/control").withTransition(R.anim.push_static_out, R.anim.rescreen_in).navigation();
        overridePendingTransition(R.anim.rescreen_in, R.anim.push_static_out);
    }

    private void parseIntent(Intent intent) {
        // The flag is read from getIntent() while the URL is read from the intent parameter; init
        // passes the same intent to both.
        showBigPlay = getIntent().getBooleanExtra(SHOW_BIG_PLAY_KEY, true);
        String urlParams = intent.getStringExtra("extra_navigate_url");
        try {
            // If UTF-8 decoding throws, the raw extra is used as is.
            mBaseUrl = URLDecoder.decode(urlParams, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            mBaseUrl = urlParams;
        }
        mBaseUrl = UrlUtils.buildUrl(mBaseUrl, true);
        // logged before the user token is appended
        AppLogger.i("PlayLiveDetailActivity url is = " + mBaseUrl);
        // Appends the device type, an empty deviceToken and the stored user token; for example, a
        // URL ending in id=5 becomes ...id=5&deviceType=Android&deviceToken=&userToken=T.
        mBaseUrl = mBaseUrl + String.format("&deviceType=%s&deviceToken=%s&userToken=%s", "Android", "", DeviceInfo.getToken(this));
        AppConfig.playUrl = mBaseUrl;
        // Registered here and unregistered in onDestroy; the controller is also created here so
        // connect-state callbacks can show it.
        ServiceManager.getInstance().register(this);
        playController = new ControlSearchPop(this);
        playController.setPositionListener(new PlayerReadyCallback(this));
    }

    /**
     * desc:web回调实现类
     */
    public class JsBridgeCallback implements JsBridgeListener {
        public JsBridgeCallback() {
        }

        /**
         * Dispatches on the event type string. Only "appPlay" returns a Boolean; every other
         * branch returns null.
         */
        @Override
        public Object onJsEvent(String type, String params) {
            Log.d("janedoe", type);
            if ("appPlay".equals(type)) {
                // The first "appPlay" event after the flag arrives false returns false and sets
                // the flag; later ones return true.
                if (!showBigPlay) {
                    showBigPlay = true;
                    return false;
                }
                return true;
            } else if ("videoInfo".equals(type)) {//接收视频信息，用于分享
                String movieJson = null;
                // params is Base64-decoded, turned into a String and passed through
                // StringCodec.decode; any exception leaves movieJson null, so the event is
                // dropped.
                try {
                    byte[] base64 = Base64Util.decode(params);
                    movieJson = new String(base64);
                    movieJson = StringCodec.decode(movieJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(movieJson)) {
                    return null;
                }

                MovieInfo movieInfo = JsonUtils.fromJson(movieJson, MovieInfo.class);
                if (movieInfo == null) {
                    return null;
                }
                AppConfig.playName = movieInfo.getName();
                // A collection value of "1" marks the item collected, any other non-empty value
                // marks it not collected, and an empty value leaves the icon unchanged.
                if (!TextUtils.isEmpty(movieInfo.getCollection())) {
                    Log.i("collectLog", movieInfo.getName() + "-" + movieInfo.getCollection());
                    if (movieInfo.getCollection().equals("1")) {//收藏
                        runOnUiThread(new CollectAddRunnable(this));
                    } else {//未收藏
                        runOnUiThread(new CollectRemoveRunnable(this));
                    }
                }
                // The share link drops the userToken parameter up to the next & or #, so
                // ...&deviceToken=&userToken=T becomes ...&deviceToken=.
                shareDialog = ShareSelectDialog.newInstance(AppConfig.playName, movieInfo.getInfo(), mBaseUrl.replaceAll("&userToken=[^&#]*", ""), movieInfo.getImgUrl());
            } else if ("showLoadProgress".equals(type)) {//显示加载
                // With no TV connection, the player panel opens instead of the loading view, and
                // the loading view appears after the 200 ms delay.
                if (!AppConfig.isConnected) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSearchWindow();//show播放器面板
                        }
                    });
                } else {
                    delayShowLoading(true);
                }
            } else if ("navGoBack".equals(type)) {//返回
                mHandler.post(new NavGoBackRunnable(this));
            } else if ("postImgName".equals(type)) {//片源选择变化
                // The page reports the newly chosen source package, which is recorded as recently
                // used.
                currentPackageName = params;
                saveRecentUsed(currentPackageName);
            } else if ("share".equals(type)) {//分享点击
                // Clicks within 350 ms of the last accepted one are ignored, and an ignored click
                // does not move lastShareTime. For example, clicks at 1000, 1200 and 1400 accept
                // the first, drop the second, and accept the third, since 400 is not below 350.
                long currentTime = System.currentTimeMillis();
                // ignore repeated clicks within 350 ms
                if (currentTime - lastShareTime < 350) {
                    return null;
                }

                lastShareTime = currentTime;
                if (!NetworkChecker.isConnected(PlayLiveDetailActivity.this)) {//分享判断网络状况
                    runOnUiThread(new ShareNotLoginRunnable(this));
                } else {
                    if (shareDialog == null) {
                        runOnUiThread(new ShareNoDialogRunnable(this));
                    } else {
                        shareDialog.show(getSupportFragmentManager(), "");
                    }
                }
            } else if ("collectResult".equals(type)) {//收藏返回值
                // Result codes: "1" means success, "11" means already collected, "0" means failure
                // and "00" means error; any other value is ignored.
                if (!TextUtils.isEmpty(params)) {
                    Log.i("collectLog", "data:" + params);
                    if (params.equals("1")) {
                        runOnUiThread(new CollectSuccessRunnable(this));
                    } else if (params.equals("11")) {
                        runOnUiThread(new CollectRepeatRunnable(this));
                    } else if (params.equals("0")) {
                        runOnUiThread(new CollectFailRunnable(this));
                    } else if (params.equals("00")) {
                        runOnUiThread(new CollectErrorRunnable(this));
                    }
                }
            } else if ("hideLoadProgress".equals(type)) {//隐藏加载
                runOnUiThread(new HideLoadingRunnable(this));
            } else if ("tripartiteLogin".equals(type)) {//三方登录
                SHARE_MEDIA socialPlatform = LOGIN_TYPE_WEIXIN.equals(params) ? SHARE_MEDIA.WEIXIN
                        : LOGIN_TYPE_QQ.equals(params) ? SHARE_MEDIA.QQ : SHARE_MEDIA.SINA;
                runOnUiThread(new TripartiteLoginRunnable(this, socialPlatform, params));
            } else if ("postToken".equals(type)) {
                runOnUiThread(new PostTokenRunnable(this, params));
            } else if ("loginSuccess".equals(type)) {
                // The token is stored in AppConfig.loginToken.
                AppConfig.loginToken = params;
            } else if ("toRegister".equals(type)) {
                // params is passed as the navigate URL to the login route.
                ARouter.getInstance().build("/module_me/login").withString("extra_navigate_url", params).navigation();
            } else if ("sendResources".equals(type)) {
                Log.i("xxxx", "sendResources");
                // params is URL-decoded and parsed as a MoviePlayModel. A non-empty result
                // replaces playSources, selects the first entry's app id as resourceId and reloads
                // recent apps; an empty or missing result leaves all three as they were.
                if (!TextUtils.isEmpty(params)) {
                    String moviePlayJson = null;
                    try {
                        moviePlayJson = URLDecoder.decode(params, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    MoviePlayModel moviePlayModel = JsonUtils.fromJson(moviePlayJson, MoviePlayModel.class);
                    if (moviePlayModel != null) {
                        List<MoviePlaySourceInfo> playSourceInfoList = moviePlayModel.getResult();
                        if (playSourceInfoList != null && playSourceInfoList.size() > 0) {
                            resourceId = playSourceInfoList.get(0).getAppId();
                            PlayLiveDetailActivity.this.playSources = playSourceInfoList;
                            loadRecentApps();
                        }
                    }
                }
            } else if ("showVideoResources".equals(type)) {
                Log.i("xxxx", type + " ==> " + params);
                // The raw params string is passed to ShowVideoResourcesRunnable on the UI thread.
                runOnUiThread(new ShowVideoResourcesRunnable(this, params));
            }
            return null;
        }
    }

}
