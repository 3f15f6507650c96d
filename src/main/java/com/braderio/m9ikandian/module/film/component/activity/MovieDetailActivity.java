/*
 * Shows a film detail page in a WebView and links it to a TV box connection. init reads the target
 * URL from the Intent, builds the views, registers TV, service and broadcast listeners, and may
 * load a native ad. The page talks back through JsCallback, whose action strings drive the
 * collection state, sharing, login and the list of play sources, while native code calls page
 * functions with loadJs. Packets from the TV, such as play results and install or storage replies,
 * open dialogs built on that source list. finish hands the movie back to the caller when its
 * collection status changed.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppConfig;
import app.common.AppContext;
import app.common.AppPrefs;
import app.common.AppUrls;
import app.common.DeviceConfig;
import app.common.DeviceInfo;
import app.common.FeatureConfig;
import app.common.ResourceStatusStore;
import app.common.ToastUtil;
import app.common.UrlUtils;
import app.common.launcher.badge.BadgeUtils;
import app.common.channel.ChannelUtils;
import app.common.dao.RecentUsedDao;
import app.common.net.ApiManager;
import app.common.net.CoreManager;
import app.common.net.HttpEngine;
import app.common.lifecycle.LifecycleHelper;
import app.common.net.PushRegisterRequest;
import app.common.net.RequestTask;
import app.common.net.RequestTask2;
import app.common.net.SessionManager;
import app.common.net.UploadListener;
import app.discovery.DeviceSearcher;
import app.login.receiver.TokenReceiver;
import app.search.ControlSearchPop;
import app.media.util.Base64Util;
import app.media.util.NetworkUtils;
import app.tv.adb.RecentAppStore;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.DeviceListener;
import app.tv.adb.conn.PlayerListener;
import app.tv.adb.conn.state.ConnectState;
import app.tv.adb.service.ServiceManager;
import app.tv.adb.service.ServiceStateListener;
import app.util.JsonUtils;
import app.util.NetworkChecker;
import app.util.ScreenUtils;
import app.util.StringCodec;
import app.view.jsbridge.ScrollWebView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.base.common.web.callback.JsBridgeListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.braderio.m9ikandian.base.activity.BaseActivity;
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
import com.braderio.m9ikandian.module.film.R;
import com.braderio.m9ikandian.module.film.component.dialog.ChoosePlayLinkDialog;
import com.braderio.m9ikandian.module.film.component.dialog.InstallPlayDialog;
import com.braderio.m9ikandian.module.film.component.dialog.SelectPlayLinkDialog;
import com.braderio.m9ikandian.module.film.component.dialog.WillPlayListDialog;
import com.braderio.m9ikandian.module.film.web.jsbridge.FilmJsBridge;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/module_film/movie_detail")
public class MovieDetailActivity extends BaseActivity implements PlayerListener,
        DeviceListener, ServiceStateListener, View.OnClickListener, PopupWindow.OnDismissListener,
        WillPlayListDialog.WillPlayListListener, SelectPlayLinkDialog.SelectPlayLinkListener, ChoosePlayLinkDialog.ChoosePlayLinkListener {

    /**
     * Intent key under which finish hands the updated MovieInfo back to the caller.
     */
    public static final String EXTRA_MOVIE_INFO = "extar_movie_info";

    public static final String TAG = "MovieDetailActivity";
    public final String LOG_TAG = "MovieDetailActivity";
    public WebComponent webComponent;
    public ControlSearchPop playPopup;
    /**
     * Action of the broadcast that saveRecentUsed sends 500 ms after it adds a recent-used record.
     */
    public static final String RECENT_USED_ACTION = "com.broadcast.recent.used";
    public WillPlayListDialog willPlayDialog;
    public WillPlayListDialog willPlayListDialog;
    public InstallPlayDialog installPlayDialog;
    /**
     * Page URL with the device token removed; it is loaded instead of mBaseUrl when the stored
     * resource status is 0.
     */
    @Autowired(name = "noTokenUrl")
    public String noTokenUrl = null;
    public ComDialog openTvDialog;
    /**
     * Collection status last reported by the page through "collectionResult" or parsed from the
     * movie info; finish compares it with movieInfo's own value.
     */
    public String collection = "";
    public MovieInfo movieInfo;
    /**
     * Set at the start of init; reportPageStay sends the time elapsed since then.
     */
    public long startTime;

    @Autowired(name = "extra_navigate_url")
    public String mBaseUrl;
    /**
     * Value of the videoId query parameter of mBaseUrl, used as the key for ResourceStatusStore
     * and the movie-detail database.
     */
    public String resourceId;
    /**
     * Result code finish sets when the collection status changed.
     */
    public static final int RESULT_UPDATED = 2;
    public TextView tv_movie_title_text;
    public RelativeLayout gradientTitleLayout;
    public FilmJsBridge jsBridge;
    public LifecycleHelper floatingHelper;
    /**
     * Default that parseMovieInfo replaces when the page sends a slideHeight.
     */
    public int slideHeight = 400;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted here run
     * on the main thread.
     */
    public Handler mHandler = new Handler();
    public final String loginSuccessAction = "action_login_success";
    public TokenReceiver tokenReceiver;
    public boolean searchWindowShown = false;
    public View topView;
    public ImageView iv_movie_collect;
    /**
     * Status string the page uses for collected, both in "videoInfo" and in "collectResult".
     */
    public final String statusCollected = "1";
    public final String statusUncollected = "2";
    /**
     * Time of the last accepted share; share ignores calls made within 350 ms of it.
     */
    public long lastShareTime;

    public ShareSelectDialog shareDialog;
    public MovieDetailDBInfo movieDetailDbInfo;
    public List<AppInfoModel> appInfoList;
    /**
     * App id of the chosen play source, set from the first entry of "sendResources" and later by
     * the link dialogs.
     */
    public int selectedAppId;
    public ComDialog storeDialog;
    public View loadingView;
    public String selectedPackName;
    /**
     * Play sources received from the page. The app-info reply fills in their names, icons and
     * package names, and install replies set hasInstall.
     */
    public List<MoviePlaySourceInfo> playSourceList = new ArrayList<>();
    /**
     * Package names of sources that matched an app-info entry. Each loadPlayList rebuilds it, and
     * the play-list dialog receives it.
     */
    public List<String> playNames;
    /**
     * Count sent by the page through "playListReqSize"; above 1, the TV upgrade prompt also
     * suggests switching source.
     */
    public int playListReqSize;
    public FrameLayout adContainer;
    public NativeExpressADView adView;

    public SelectPlayLinkDialog selectPlayLinkDialog;
    public ChoosePlayLinkDialog choosePlayLinkDialog;

    /**
     * True between onStart and onStop; selection packets show install or store dialogs only while
     * it is true.
     */
    public boolean started = true;

    public RelativeLayout noConnLayout;
    public RelativeLayout addViewStub;

    /**
     * Ad display mode read from preferences in init: 1 loads on every open, 2 only on the first
     * open, 3 on every third open.
     */
    public int place3Type;
    /**
     * Number of earlier detail-page opens, read from preferences before this open is counted.
     */
    public int launchCount = 0;
    public NativeExpressAD nativeExpressAd;

    /**
     * Receives page events through FilmJsBridge and dispatches them by action name; it always
     * returns null to the page.
     */
    public class JsCallback implements JsBridgeListener {

        @Override
        public Object onJsEvent(String action, final String args) {
            Log.d("devuser", action);
            if (TextUtils.equals("ykTip", action)) {
                // Work that touches views or dialogs is posted to the main thread, either through
                // runOnUiThread or through mHandler.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs the lite-package gate on the main thread, where it may show a
                        // dialog or a toast.
                        blockIfNotReady();
                    }
                });
            } else if (action.equals("videoInfo")) {    //影片详情
                // Base64 payload carrying the title, collection status and share data.
                parseMovieInfo(args);
            } else if ("navGoBack".equals(action)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MovieDetailActivity.this.finish();
                    }
                });
            } else if (action.equals("collectResult")) {
                // Result of a collect toggle that the collect button started.
                handleCollectionStatus(args);
            } else if ("showLoadProgress".equals(action)) {
                // With no box connected, the search popup is shown instead of a loading indicator.
                if (!AppConfig.isConnected) {
                    //未连接盒子
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSearchWindow();
                        }
                    });
                } else {
                    //在手机上显示加载
                    showLoadingDelayed(true);
                    // Lets ServerStateReceiver show its toast or open-TV dialog for later
                    // server-state broadcasts; nothing in this class sets it back to false.
                    showServerHint = true;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            } else if ("share".equals(action)) {
                share();
            } else if ("collectionResult".equals(action)) {
                // Raw status kept for finish; the collect icon is driven separately by
                // "collectResult".
                collection = args;
            } else if ("hideCtrl".equals(action) || "showCtrl".equals(action)) {
            } else if ("appPlay".equals(action)) {
                // Passes the connected box id to the bridge and assumes DeviceSearcher.currentDev
                // is non-null at that point.
                jsBridge.setBoxId(DeviceSearcher.currentDev.getBoxId());
            } else if ("hideLoadProgress".equals(action)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDelayed(false);
                    }
                });

            } else if ("playListReqSize".equals(action)) {
                // A non-numeric argument throws NumberFormatException.
                playListReqSize = Integer.parseInt(args);
            } else if ("postImgName".equals(action)) {
                // Package name of the chosen player app; it is recorded as recently used only if
                // RecentAppStore knows it.
                selectedPackName = args;
                saveRecentUsed(selectedPackName);
            } else if ("switchsource".equals(action)) {
                // Prompts for a box only when none is connected; with a connected box nothing
                // native happens here.
                if (!DeviceSearcher.isBoxConnected()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSearchWindow();
                        }
                    });
                }
            } else if ("isPushApk".equals(action)) {
                ToastUtil.showToastLong(AppContext.mContext, "正在启动点播服务...");
            } else if ("tripartiteLogin".equals(action)) {
                // "1" maps to WEIXIN, "2" to QQ and any other value to SINA; the raw argument is
                // also passed on as the type that is echoed back to the page.
                final SHARE_MEDIA platform;
                if ("1".equals(args)) {
                    platform = SHARE_MEDIA.WEIXIN;
                } else if ("2".equals(args)) {
                    platform = SHARE_MEDIA.QQ;
                } else {
                    platform = SHARE_MEDIA.SINA;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doOauthVerify2(platform, args);
                    }
                });
            } else if ("postToken".equals(action)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The token is escaped so that quotes or backslashes in it cannot end the
                        // single-quoted JS literal.
                        final String result = "javascript:postTokenCallback({token:'" + escapeJsString(args) + "'})";
                        webComponent.loadJs(result);
                    }
                });
            } else if ("loginSuccess".equals(action)) {
                // Stored globally in AppConfig, not in this activity.
                AppConfig.loginToken = args;
            } else if ("sendResources".equals(action)) {
                Log.i("xxxx", "sendResources");
                if (!TextUtils.isEmpty(args)) {
                    String result = null;
                    try {
                        // Arguments arrive as URL-encoded JSON; if decoding fails, result stays
                        // null.
                        result = URLDecoder.decode(args, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    MoviePlayModel moviePlayModel = JsonUtils.fromJson(result, MoviePlayModel.class);
                    if (moviePlayModel != null) {
                        List<MoviePlaySourceInfo> list = moviePlayModel.getResult();
                        if (list != null && list.size() > 0) {
                            // The first source becomes the default selection until a link dialog
                            // changes it.
                            selectedAppId = list.get(0).getAppId();
                            playSourceList = list;
                            // Requests app details to fill in the names, icons and packages of
                            // these sources.
                            loadPlayList();
                        }
                    }
                }
            } else if ("showVideoResources".equals(action)) {
                Log.i("xxxx", action + " ==> " + args);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears every install flag before the dialog opens; install replies set
                        // the flags again, package by package.
                        if (playSourceList != null && playSourceList.size() > 0) {
                            for (int i = 0; i < playSourceList.size(); i++) {
                                playSourceList.get(i).setHasInstall(false);
                            }
                        }
                        // The arguments are parsed as a PlayResultResp, the same type the TV sends
                        // for play results.
                        showPlayResultDialog(JsonUtils.fromJson(args, PlayResultResp.class));
                    }
                });
            }

            return null;
        }
    }

    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x80 && (Character.isLetterOrDigit(c) || " _-.,:/@".indexOf(c) >= 0)) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * A new dialog is built on every call; only the right-button callback does anything, and it
     * shows a toast.
     */
    private void showUpgradeDialog() {
        ComDialog dialog = new ComDialog.ComDialogBuilder(this)
                .setTitle("温馨提示")
                .setInfo("请升级到9i看点，更多大片等着你来看")
                .setPositiveText("我再看看")
                .setNegativeText("现在升级")
                .create();
        dialog.setOnButtonClickListener(new ComDialog.OnClickListener() {
            @Override
            public void onLeft() {
            }

            @Override
            public void onNegtive() {
            }

            @Override
            public void onRight(ComDialog dialog) {
                ToastUtil.show(MovieDetailActivity.this, "即将开通服务");
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Decodes the "videoInfo" payload as Base64, builds a String with the platform default
     * charset, then runs StringCodec.decode. Any exception, or an empty result, leaves the screen
     * unchanged.
     */
    private void parseMovieInfo(String args) {
        String decodedContent = null;
        try {
            byte[] result = Base64Util.decode(args);
            decodedContent = new String(result);
            decodedContent = StringCodec.decode(decodedContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(decodedContent)) {
            return;
        }
        // From here on movieInfo is assumed non-null; views are updated through runOnUiThread.
        movieInfo = JsonUtils.fromJson(decodedContent, MovieInfo.class);
        collection = movieInfo.getCollection();
        AppConfig.playName = movieInfo.getName();
        // A non-numeric slideHeight throws NumberFormatException out of this method.
        if (!TextUtils.isEmpty(movieInfo.getSlideHeight())) {
            slideHeight = Integer.parseInt(movieInfo.getSlideHeight());
        }
        if (!TextUtils.isEmpty(movieInfo.getCollection())) {
            // Only "1" shows the collected icon; any other non-empty status shows the uncollected
            // one.
            if (movieInfo.getCollection().equals(statusCollected)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_movie_collect.setImageResource(R.drawable.movie_collected);
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_movie_collect.setImageResource(R.drawable.movie_uncollect);
                    }
                });
            }
        }
        if (!TextUtils.isEmpty(movieInfo.getName())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_movie_title_text.setText(AppConfig.playName);
                }
            });

        }
        // share shows nothing until this dialog exists, so sharing depends on the page having sent
        // its movie info.
        shareDialog = ShareSelectDialog.newInstance(AppConfig.playName, movieInfo.getInfo(), mBaseUrl, movieInfo.getImgUrl());
    }

    /**
     * Records a package only when RecentAppStore already knows it, taking the app name from there;
     * unknown or empty packages are ignored.
     */
    private void saveRecentUsed(String packname) {
        if (TextUtils.isEmpty(packname)) {
            return;
        }
        RecentAppStore.RecentAppInfo appInfo = RecentAppStore.getInstance().get(packname);
        if (appInfo != null) {
            RecentUsedInfo recentUsedInfo = new RecentUsedInfo(packname, appInfo.getAppName());
            RecentUsedDao.getInstance(AppContext.mContext).add(recentUsedInfo);
            // The broadcast follows 500 ms later, on a Handler bound to the calling thread's
            // Looper.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(RECENT_USED_ACTION);
                    sendBroadcast(intent);
                }
            }, 500);
        }
    }

    /**
     * Maps the page's collect codes: "1" collected, "11" collect failed, "0" uncollected, "00"
     * uncollect failed; other values are ignored. The icon changes only on success.
     */
    private void handleCollectionStatus(String args) {
        if (!TextUtils.isEmpty(args)) {
            if (args.equals(statusCollected)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iv_movie_collect.setImageResource(R.drawable.movie_collected);
                        ToastUtil.show(MovieDetailActivity.this, "收藏成功");
                    }
                });

            } else if (args.equals("11")) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(MovieDetailActivity.this, "收藏失败");
                    }
                });

            } else if (args.equals("0")) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iv_movie_collect.setImageResource(R.drawable.movie_uncollect);
                        ToastUtil.show(MovieDetailActivity.this, "取消收藏成功");
                    }
                });

            } else if (args.equals("00")) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(MovieDetailActivity.this, "取消收藏失败");
                    }
                });

            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_re_play_detail;
    }

    /**
     * Adds the loading view on top of the whole window content, full size and centered;
     * setLoadingVisible calls it lazily, once.
     */
    private void showLoadingView() {
        loadingView = LayoutInflater.from(this).inflate(R.layout.view_loading, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        getWindow().addContentView(loadingView, layoutParams);
    }

    @Override
    public void onConnectStateChanged(ConnectState state) {
        switch (state) {
            case IDLE:
                if (!AppConfig.isConnected) {
                    playPopup.show(topView, 0, 0, NetworkUtils.isWifi(this));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSourceSwitched(int appId) {
        selectedAppId = appId;
        if (webComponent != null) {
            webComponent.loadJs("javascript:getResourceIdTwo('" + selectedAppId + "')");
        }

    }

    @Override
    public void onPlayLinkSelected(int appId) {
        selectedAppId = appId;
        if (webComponent != null) {
            webComponent.loadJs("javascript:getResourceId('" + appId + "')");
        }
        recordSelectedSource();
    }

    @Override
    public void onPlayLinkChosen(int appId) {
        selectedAppId = appId;
        if (webComponent != null) {
            webComponent.loadJs("javascript:getResourceId('" + appId + "')");
        }
        recordSelectedSource();
    }

    @Override
    public void onServiceError(int code, String error) {
    }

    /**
     * Every source whose appId equals selectedAppId is saved to the recent-used database and to
     * RecentAppStore with status 0. A source with no package name yet is skipped by saveRecentUsed
     * but is still added to the store.
     */
    private void recordSelectedSource() {
        if (playSourceList != null && playSourceList.size() > 0) {
            for (int i = 0; i < playSourceList.size(); i++) {
                MoviePlaySourceInfo info = playSourceList.get(i);
                if (info.getAppId() == selectedAppId) {
                    selectedPackName = info.getPackName();
                    saveRecentUsed(selectedPackName);
                    // Copied from the source, whose name, icons and package come from the app-info
                    // reply.
                    RecentAppStore.RecentAppInfo appInfo = new RecentAppStore.RecentAppInfo();
                    appInfo.setAppName(info.getAppName());
                    appInfo.setCover(info.getCover());
                    appInfo.setImgBig(info.getImgbig());
                    appInfo.setPackName(info.getPackName());
                    appInfo.setStatus(0);
                    RecentAppStore.getInstance().add(appInfo);
                    RecentAppStore.getInstance().save(appInfo);
                }
            }
        }
    }

    /**
     * playNames is reset before the request so the reply only adds names for the current sources;
     * results arrive in mNetworkListener.
     */
    private void loadPlayList() {
        playNames = new ArrayList<>();
        new RequestTask2(ApiManager.getInstance()).send(mNetworkListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_wrap_back) {
            finish();
        } else if (id == R.id.rl_gradient_title) {
            scrollToTop();
        } else if (id == R.id.iv_movie_collect) {
            // Only asks the page to toggle; the icon changes when the page answers with
            // "collectResult".
            if (webComponent != null) {
                webComponent.loadJs("javascript:changeCollectByNative()");
            }
        } else if (id == R.id.iv_movie_share) {
            share();
        } else if (id == R.id.rl_no_conn_server_play_detail_ac) {
            // One package opens FeedBackHelpActivity with a fixed help URL and title; every other
            // package routes to the shared connection help.
            if ("com.cantv.remote.assistant.android".equals(getPackageName())) {
                Intent intent = new Intent(this, FeedBackHelpActivity.class);
                intent.putExtra("extra_navigate_url", AppUrls.connectHelpUrl);
                intent.putExtra("extra_title", "星河电视连接帮助");
                startActivity(intent);
            } else {
                ARouter.getInstance().build("/lib_connect/conn_help").navigation();
            }

        } else if (id == R.id.iv_feedback_movie_detail_ac) {
            // Unlike the other branches, this one assumes webComponent is non-null.
            webComponent.loadJs("javascript: showFeedback()");
        }
    }

    /**
     * Used when the network is unavailable: reloads the page from the status stored for
     * resourceId, where 0 picks the token-free URL and 1 the full one. Other values, or an empty
     * resourceId, load nothing.
     */
    private void loadPageByLogin() {
        // Read before the checks, so movieDetailDbInfo is refreshed even when no page is loaded.
        movieDetailDbInfo = RecentUsedDao.getInstance(this).queryMovieDetail(resourceId);
        if (webComponent != null && !TextUtils.isEmpty(resourceId)) {
            int status = ResourceStatusStore.getInstance(this).getStatus(resourceId);
            if (status == 0) {
                webComponent.loadUrl(noTokenUrl);
            } else if (status == 1) {
                webComponent.loadUrl(mBaseUrl);
            }
        }
    }

    /**
     * Reply to loadPlayList: copies the name, icon, big icon and package of each app into every
     * source with the same app id, so one app can fill several sources.
     */
    private UploadListener<List<AppInfoModel>> mNetworkListener = new UploadListener<List<AppInfoModel>>() {
        @Override
        public void onDataLoaded(List<AppInfoModel> result) {
            appInfoList = result;
            if (appInfoList != null && appInfoList.size() > 0) {
                for (AppInfoModel appInfo: appInfoList) {
                    if (playSourceList != null && playSourceList.size() > 0) {
                        for (MoviePlaySourceInfo source: playSourceList) {
                            if (source.getAppId() == appInfo.getAppid()) {
                                source.setAppName(appInfo.getName());
                                source.setCover(appInfo.getIcon());
                                source.setImgbig(appInfo.getIconbig());
                                source.setPackName(appInfo.getPackagename());
                                // One name is added per matching source, so duplicate app ids add
                                // duplicate names.
                                playNames.add(appInfo.getPackagename());
                            }
                        }
                    }
                }
            }
            // Runs even for an empty or null reply, so page-stay time is reported for each app
            // list received.
            reportPageStay();

        }

        @Override
        public void onError(int i, String msg) {

        }
    };


    /**
     * The loading view is created on first use; later calls only switch it between VISIBLE and
     * GONE.
     */
    private void setLoadingVisible(boolean display) {
        if (loadingView == null) {
            showLoadingView();
        }
        if (display) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the big image of the first source with the selected app id, or null when none
     * matches; the install dialog uses it.
     */
    private String getSelectedImgUrl() {
        for (int i = 0; i < playSourceList.size(); i++) {
            if (playSourceList.get(i).getAppId() == selectedAppId) {
                return playSourceList.get(i).getImgbig();
            }
        }
        return null;
    }

    private void queryResourceStatus(){
        // Sends resourceId to the core service; no reply handling is attached here.
        new RequestTask(SessionManager.getInstance(this), CoreManager.getInstance()).send(resourceId, null);
    }

    private void reportPageStay() {
        // Time since init in decimal milliseconds. Example: a response 3200 ms after opening
        // sends "3200".
        String ts = (System.currentTimeMillis() - startTime) + "";
        // Reports the device token, a fixed page label, the channel, the current title, the
        // elapsed time and the page URL.
        new PushRegisterRequest(HttpEngine.getInstance()).send(DeviceInfo.getToken(AppContext.mContext), "影视详情", DeviceConfig.channel, AppConfig.playName, ts, mBaseUrl);
    }

    private void loadRecommendList() {
        // Fills appInfoList only; a later reply to loadPlayList replaces it.
        new RequestTask2(ApiManager.getInstance()).send(mRecommedListener);
    }

    private UploadListener<List<AppInfoModel>> mRecommedListener = new UploadListener<List<AppInfoModel>>() {
        @Override
        public void onDataLoaded(List<AppInfoModel> result) {
            appInfoList = result;
        }

        @Override
        public void onError(int i, String msg) {

        }
    };

    private void openRemoteControl() {
        // Opens the remote control only when the activity AppContext tracks as current is a
        // MovieDetailActivity, using the same transition for ARouter and
        // overridePendingTransition.
        if (AppContext.getInstance().getActivity() instanceof MovieDetailActivity) {
            ARouter.getInstance().build("/module_control/control").withTransition(R.anim.push_static_out, R.anim.rescreen_in).navigation();
            overridePendingTransition(R.anim.rescreen_in, R.anim.push_static_out);
        }
    }


    private void dismissPlayListDialog() {
        if (willPlayListDialog != null) {
            willPlayListDialog.dismiss();
        }
    }

    private void showOpenTvTip() {
        // Built once and reused afterwards.
        if (openTvDialog == null) {
            openTvDialog = new ComDialog.ComDialogBuilder(this)
                    .setInfo("请打开电视上9i看点后播放视频。\n点击“帮助”查看使用方法。")
                    .setTitle("提示")
                    .setPositiveText("确定")
                    .setNegativeText("帮助")
                    .create();
            openTvDialog.setOnButtonClickListener(new ComDialog.OnClickListener() {
                @Override
                public void onLeft() {

                }

                @Override
                public void onNegtive() {

                }

                @Override
                public void onRight(ComDialog dialog) {
                    ARouter.getInstance().build("/lib_connect/conn_help").navigation();
                }
            });
        }
        try {
            // Shown on the fragment manager of the tracked current activity, only if that activity
            // is a MovieDetailActivity; any exception from showing is printed and dropped.
            if (AppContext.getInstance().getActivity() instanceof MovieDetailActivity) {
                openTvDialog.show(AppContext.getInstance().getActivity().getSupportFragmentManager(), "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLowStorageDialog() {
        // A new dialog is built on every call; its right button only dismisses it.
        final ComDialog lowStorageDialog = new ComDialog.ComDialogBuilder(this)
                .setTitle("电视内存不足")
                .setInfo("立即清理内存释放空间")
                .setPositiveText("取消")
                .setNegativeText("清理内存")
                .create();
        lowStorageDialog.setOnButtonClickListener(new ComDialog.OnClickListener() {
            @Override
            public void onLeft() {

            }

            @Override
            public void onNegtive() {

            }

            @Override
            public void onRight(ComDialog dialog) {
                lowStorageDialog.dismiss();
            }
        });
        lowStorageDialog.show(getSupportFragmentManager(), "");

    }

    private void showUpgradeTip() {
        ComDialog upgradeDialog;
        // With more than one requested play source, the message also offers switching source; in
        // both cases the right button only dismisses.
        if (playListReqSize > 1) {
            upgradeDialog = new ComDialog.ComDialogBuilder(this)
                    .setTitle("升级提示")
                    .setInfo("9看点电视端版本过低,请升\n级,或切换播放源进行播放")
                    .setPositiveText("取消")
                    .setNegativeText("升级")
                    .create();
        } else {
            upgradeDialog = new ComDialog.ComDialogBuilder(this)
                    .setTitle("升级提示")
                    .setInfo("9看点电视端版本过低,请升级")
                    .setPositiveText("取消")
                    .setNegativeText("升级")
                    .create();
        }
        upgradeDialog.setOnButtonClickListener(new ComDialog.OnClickListener() {
            @Override
            public void onLeft() {

            }

            @Override
            public void onNegtive() {

            }

            @Override
            public void onRight(ComDialog dialog) {
                dialog.dismiss();
            }
        });
        upgradeDialog.show(getSupportFragmentManager(), "");
    }

    // the lite package only offers the upgrade prompt or a toast instead of the feature
    private boolean blockIfNotReady() {
        // Returns true after prompting when the package matches; otherwise it does nothing and
        // returns false.
        if ("com.braderio.m9ikandianyk".equals(getPackageName())) {
            if (FeatureConfig.getInstance().isUpgradeEnabled()) {
                showUpgradeDialog();
            } else {
                ToastUtil.show(this, "该功能即将开放");
            }
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        // Sends the movie back only when the page's last collection status differs from the one
        // parsed at load. Example: the page loads with "2" and later sends collectionResult "1",
        // so movieInfo is set to "1" and the caller receives RESULT_UPDATED.
        if (movieInfo != null && !TextUtils.equals(movieInfo.getCollection(), collection)) {
            movieInfo.setCollection(collection);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_MOVIE_INFO, movieInfo);
            setResult(RESULT_UPDATED, intent);
        }
        super.finish();
    }

    /**
     * Set by the "showLoadProgress" event; controls which hints ServerStateReceiver shows.
     */
    public boolean showServerHint;

    /**
     * Handles server-state broadcasts. State 1, which is also the default when the extra is
     * missing, shows a toast; 2 shows the open-TV dialog and stores 2; 3 stores 3. The toast, the
     * dialog and storing 2 happen only when showServerHint is true.
     */
    private class ServerStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int serverState = intent.getIntExtra("extra_server_state", 1);
            if (serverState == 1) {
                if (showServerHint) {
                    ToastUtil.show(MovieDetailActivity.this, getString(R.string.open_tv_server_and_play));
                }
            } else if (serverState == 2) {
                if (showServerHint) {
                    showOpenTvTip();
                    AppConfig.serverState = 2;
                }
            } else if (serverState == 3){
                AppConfig.serverState = 3;
            }
        }
    }


    @Override
    public void onPacketReceived(final BasePacket pkt) {
        final String packName;
        if (pkt.getCtrlType() == PacketFactory.RESPONSE_PLAY) {
            final PlayResultResp resp = (PlayResultResp) pkt;
            packName = resp.getPackageName();
            int delay = 0;
            // A play reply without a package is ignored. For a different package, the page
            // switches sources first and the dialog waits 1000 ms; for the same package the dialog
            // is posted with no delay.
            if (packName == null) {
                return;
            } else if (!packName.equals(selectedPackName)) {
                selectedPackName = packName;
                webComponent.loadJs("javascript: changeVideoSources('" + escapeJsString(packName) + "')");
                delay = 1000;
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPlayResultDialog(resp);
                }
            }, delay);

        } else if (pkt.getCtrlType() == PacketFactory.RESPONSE_PLAY_VIDEO_SELECT) {
            final SelPlayResp selPlayResp = (SelPlayResp) pkt;
            final String name = selPlayResp.getAppName();
            String titleConfirm = String.format(getString(R.string.install_player2), name);
            // Selection replies open dialogs only while the activity is started.
            if (started) {
                // Box id 5 or a matching TV channel takes the store-dialog branch; every other
                // case gets the install dialog.
                if (DeviceSearcher.currentDev.getBoxId() != 5
                        && !ChannelUtils.matchChannel(AppConfig.tvChannel, AppConfig.tvChannelNumber)) {
                    // The install dialog is reused while the app name stays the same and rebuilt
                    // when the name changes.
                    if (installPlayDialog == null
                            || !installPlayDialog.getName().equals(name)) {
                        installPlayDialog = InstallPlayDialog.newInstance(titleConfirm, "安装后即可跳转播放。", "取消", "确定");
                        installPlayDialog.setImgUrl(getSelectedImgUrl());
                        installPlayDialog.setSelPlayResp(selPlayResp);
                        installPlayDialog.setName(name);
                    }
                    synchronized (installPlayDialog) {
                        // isAdded prevents showing the same dialog twice when replies repeat.
                        if (!installPlayDialog.isAdded()) {
                            installPlayDialog.show(getSupportFragmentManager(), name);
                        }
                    }
                } else {
                    Log.d(TAG, "onReceive:getBoxId " + DeviceSearcher.currentDev.getBoxId() + "tvChannelNumber" + AppConfig.tvChannelNumber);
                    // Built once, so its message keeps the app name from the first reply; later
                    // replies change only the tag.
                    if (storeDialog == null) {
                        storeDialog = new ComDialog.ComDialogBuilder(MovieDetailActivity.this)
                                .setTitle(getString(R.string.title_play_tip))
                                .setInfo(String.format("该视频来源于<%s>，正在电视上配置应用，请稍后...", name))
                                .setPositiveText(getString(R.string.common_known))
                                .setNegativeText(getString(R.string.open_skyworth_app_stroe))
                                .setLeftTextColor(getResources().getColor(R.color.text_color_very_light))
                                .setRightTextColor(getResources().getColor(R.color.main))
                                .create();
                        storeDialog.setOnButtonClickListener(new ComDialog.OnClickListener() {

                            @Override
                            public void onLeft() {

                            }

                            @Override
                            public void onNegtive() {

                            }

                            @Override
                            public void onRight(ComDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                    synchronized (storeDialog) {
                        if (!storeDialog.isAdded()) {
                            storeDialog.show(getSupportFragmentManager(), name);
                        }
                    }
                }
            }
        } else if (pkt.getCtrlType() == PacketFactory.RESPONSE_TV_UPDATE) {      //判断是否需要更新
            TvNeedUpdateResp updateResp = (TvNeedUpdateResp) pkt;
            if (updateResp.update) {
                showUpgradeTip();
            }
        } else if (pkt.getCtrlType() == PacketFactory.LOGIN_REQ) {
            // A LOGIN_REQ packet hides the no-connection layout.
            if (noConnLayout != null) {
                noConnLayout.setVisibility(View.GONE);
            }
        } else if (pkt.getCtrlType() == PacketFactory.RESPONSE_TV_STOAGE_SPACE){
            StorageSpaceResp resp = (StorageSpaceResp) pkt;
            if (resp.storageSpaceResult == 1){
                showLowStorageDialog();
            }
        } else if (pkt.getCtrlType() == PacketFactory.RESPONSE_DOWNLOAD){
            int status = ((DownloadStatusResp) pkt).status;
            if (status == 2) {
            } else if (status == 0) {

            } else if (status == 1) {
                if (playSourceList != null && playSourceList.size() > 0) {
                    for (int i = 0; i < playSourceList.size(); i++) {
                    }
                }
            }
        } else if (pkt.getCtrlType() == PacketFactory.RESPONSE_INSTALL){
            InstallResp resp = (InstallResp) pkt;
            // Only status 1 with type 1 marks sources as installed, matched by package name;
            // "showVideoResources" clears the flags again.
            if (resp.status == 1 && resp.type == 1) {
                if (playSourceList != null && playSourceList.size() > 0) {
                    //将云播资源状态置为已安装
                    for (int i = 0; i < playSourceList.size(); i++) {
                        if (playSourceList.get(i).getPackName().equals(resp.packageName)) {
                            playSourceList.get(i).setHasInstall(true);
                        }
                    }
                }
            }
        }
    }


    /**
     * Opens a new WillPlayListDialog unless it, or either link dialog, is already showing. It is
     * shown on the tracked current activity with the sources and names as they are now; playNames
     * is null until the first loadPlayList.
     */
    private void showPlayResultDialog(PlayResultResp resp) {
        if (willPlayListDialog != null && willPlayListDialog.getDialog() != null
                && willPlayListDialog.getDialog().isShowing()) {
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
                .getSupportFragmentManager(), "", resp, playSourceList, playNames);
    }

    @Override
    public void onServiceStateChanged(final Object o) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    /**
     * Both show and hide wait 200 ms and are never cancelled, so they take effect in call order; a
     * show followed by a hide 50 ms later ends hidden.
     */
    public void showLoadingDelayed(final boolean show) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setLoadingVisible(show);
            }
        }, 200);
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {

        startTime = System.currentTimeMillis();

        parseIntent(getIntent());
        // Without a page to show, parseIntent has finished the screen.
        if (mBaseUrl == null) {
            return;
        }
        initView();
        registerReceivers();

        place3Type = AppPrefs.getInt(this, AppConfig.place3TypeKey, 0);
        launchCount = AppPrefs.getInt(this, AppConfig.detailOpenCountKey, 0);

        // Example for mode 3: stored counts 0, 3 and 6 load an ad, so the first, fourth and
        // seventh opens show one.
        if (place3Type == 1) {
            loadNativeAd(this);

        } else if (place3Type == 2 && launchCount == 0) {
            loadNativeAd(this);
        } else if (place3Type == 3 && launchCount % 3 == 0) {
            loadNativeAd(this);
        }

        // Counted on every open that gets this far, whether or not an ad was loaded.
        AppPrefs.putInt(this, AppConfig.detailOpenCountKey, launchCount + 1);
    }

    /**
     * Wires the header controls, covers the page with a loading layout until it finishes, sizes
     * the status-bar spacer and loads mBaseUrl with FilmJsBridge attached.
     */
    private void initView() {
        WindowManager windowMgr = getWindowManager();
        // Paused in onPause and released in onDestroy.
        floatingHelper = LifecycleHelper.newInstance();
        floatingHelper.attach(this, windowMgr);
        topView = findView(R.id.view_top_activity_movie_detail);
        noConnLayout = (RelativeLayout) findView(R.id.rl_no_conn_server_play_detail_ac);
        gradientTitleLayout = (RelativeLayout) findView(R.id.rl_gradient_title);
        TextView iv_feedback = (TextView) findView(R.id.iv_feedback_movie_detail_ac);
        iv_feedback.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        iv_feedback.setOnClickListener(this);
        gradientTitleLayout.setOnClickListener(this);
        View statusBarView = findView(R.id.view_statusbar);
        View layoutBack = findView(R.id.rl_wrap_back);
        layoutBack.setOnClickListener(this);
        iv_movie_collect = (ImageView) findView(R.id.iv_movie_collect);
        ImageView iv_movie_share = (ImageView) findView(R.id.iv_movie_share);
        tv_movie_title_text = (TextView) findView(R.id.tv_movie_title_text);
        adContainer = (FrameLayout) findView(R.id.fg_ad);
        // Collect and share respond to taps only outside the lite package; one other package also
        // hides the share icon.
        if (!"com.braderio.m9ikandianyk".equals(getPackageName())){
            iv_movie_collect.setOnClickListener(this);
            iv_movie_share.setOnClickListener(this);
        }
        gradientTitleLayout.setVisibility(View.VISIBLE);
        if ("com.cantv.remote.assistant.android".equals(getPackageName())){
            iv_movie_share.setVisibility(View.GONE);
        }

        addViewStub = (RelativeLayout) findView(R.id.rl_add_view_stub);

        View view1 = LayoutInflater.from(this).inflate(R.layout.layout_loading, null);
        // This overlay is hidden in onPageFinished.
        addViewStub.addView(view1, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int statusBarHeight = 0;
        // Below API 19 the spacer has height 0.
        if (Build.VERSION.SDK_INT >= 19) {
            statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        }
        statusBarView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));

        if (mBaseUrl.contains("pptvsport")){   //PPTV体育页面不显示收藏按钮
            iv_movie_collect.setVisibility(View.GONE);
        }

        webComponent = (WebComponent) findView(R.id.web_re_play_detail_ac);
        webComponent.setWebViewCallback(new WebComponent.WebViewCallback() {
            @Override
            public void onPageFinished(String url) {
                addViewStub.setVisibility(View.GONE);
            }

            @Override
            public String getLoadingUrl() {
                // Local template that WebComponent uses as its loading page.
                return "file:///android_asset/play_detail_ui_template/movie_detail.html";
            }

            @Override
            public void onProgressChanged(int newProgress) {
            }
        });
        webComponent.setPageJumpApi(new WebComponent.PageJumpApi() {
            @Override
            public void onJump(Class<?> clz) {
            }
        });
        webComponent.getWebView().setOnScrollChangedListener(new ScrollWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int dx, int dy) {
            }
        });
        // Page events reach JsCallback through this bridge.
        jsBridge = new FilmJsBridge(this, new JsCallback());
        webComponent.addJsBridge(jsBridge);
        webComponent.loadUrl(mBaseUrl);
    }

    /**
     * Requires initView to have run, since TokenReceiver takes the web view. Each receiver is
     * registered only once, but addListener is called on every call, including from onNewIntent.
     */
    private void registerReceivers() {
        loadRecommendList();
        TvConnection.getInstance().addListener((PlayerListener) this);
        ServiceManager.getInstance().addListener(this);
        if (tokenReceiver == null) {
            tokenReceiver = new TokenReceiver(webComponent.getWebView());
            IntentFilter filter = new IntentFilter();
            filter.addAction(loginSuccessAction);
            filter.addAction(loginSuccessAction);
            registerReceiver(tokenReceiver, filter);
        }
        if (serverStateReceiver == null) {
            serverStateReceiver = new ServerStateReceiver();
            IntentFilter filter = new IntentFilter("action_server_conn_state");
            registerReceiver(serverStateReceiver, filter);
        }
        // Offline, the page is reloaded from the stored status; online, the status is queried from
        // the server instead.
        if (!NetworkChecker.isNetworkAvailable(MovieDetailActivity.this)) {
            loadPageByLogin();
        } else {
            queryResourceStatus();
        }
    }

    /**
     * Reads the launching Intent through getIntent, not through its parameter, so onNewIntent
     * calls setIntent first. It fills mBaseUrl, noTokenUrl and resourceId, and stores a
     * login-based status for resourceId.
     */
    private void parseIntent(Intent intent) {
        ARouter.getInstance().inject(this);
        // Overwrites the injected value with the URL rebuilt by UrlUtils.
        mBaseUrl = UrlUtils.buildUrl(getIntent().getStringExtra("extra_navigate_url"), true);
        if (this.mBaseUrl == null){
            // finish only schedules the close; the method goes on until the null check below
            // returns.
            finish();
        }
        String selfUrl = DeviceInfo.getToken(AppContext.getInstance());
        if (!TextUtils.isEmpty(selfUrl)) {
            if (mBaseUrl != null && mBaseUrl.contains(selfUrl)) {
                // Removes every occurrence of the device token. Example: token abc in
                // ...?t=abc&videoId=9&p=1 gives ...?t=&videoId=9&p=1.
                noTokenUrl = mBaseUrl.replace(selfUrl, "");
            } else {
                noTokenUrl = mBaseUrl;
            }
        } else {
            noTokenUrl = mBaseUrl;
        }

        if (this.mBaseUrl == null) {
            Log.e(TAG, "this playUrl is Null !");
            return;
        }

        Log.i(TAG, noTokenUrl);
        AppConfig.playUrl = this.mBaseUrl;
        playPopup = new ControlSearchPop(this);
        playPopup.setOnDismissListener(this);

        // The leading greedy .* picks the last videoId, and the lazy group stops at the first &
        // after it. Example: ...?videoId=123&x=1 gives 123. A videoId that is the last parameter
        // has no & after it, so nothing matches and resourceId is left as it was.
        String pattern = ".*videoId=(.*?)&.*";
        Pattern r = Pattern.compile(pattern);
        Matcher matcher = r.matcher(mBaseUrl);
        if (matcher.matches()) {
            resourceId = matcher.group(1);
            Log.i(TAG, "videoId=" + resourceId);
        }
        if (TextUtils.isEmpty(resourceId)) {
            Log.i(TAG, "匹配失败");
        }
        // Status 1 means a device token exists and 0 means none; loadPageByLogin reads the status
        // back when offline.
        if (NetworkChecker.isConnected(this)) {
            if (!TextUtils.isEmpty(resourceId)) {
                if (!TextUtils.isEmpty(DeviceInfo.getToken(AppContext.mContext))) {
                    //已登录
                    ResourceStatusStore.getInstance(this).setStatus(resourceId, 1);
                } else {
                    ResourceStatusStore.getInstance(this).setStatus(resourceId, 0);
                }
            }
        }
    }

    private void share() {
        long now = System.currentTimeMillis();
        // Taps within 350 ms of the last accepted one are dropped. For calls at 1000, 1200 and
        // 1400 ms, the 1200 call is ignored and the 1400 call is accepted, because only accepted
        // calls move lastShareTime.
        if (now - lastShareTime < 350) {
            return;
        }
        lastShareTime = now;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (shareDialog != null) {
                    shareDialog.show(getSupportFragmentManager(), "");
                }
            }
        });

    }

    /**
     * Starts OAuth for the platform. On success, the returned data map gets the page's type value,
     * is turned into escaped JSON and is passed to the page's success callback; errors and cancels
     * send nothing.
     */
    private void doOauthVerify2(SHARE_MEDIA platform, final String type) {
        UMShareAPI.get(this).doOauthVerify(this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                data.put("type", type);
                String params = "javascript:rjs_detail.share.onThirdPlatformNaivteAuthSuccess('" + escapeJsString(JsonUtils.toJson(data)) + "')";
                webComponent.loadJs(params);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
            }
        });
    }

    public void scrollToTop() {
        if (webComponent.getWebView() == null) {
            return;
        }
        // Animates the web view's scrollY from its current value to 0 over 200 ms.
        ObjectAnimator.ofInt(webComponent.getWebView(),
                "scrollY",
                webComponent.getWebView().getScrollY(),
                0)
                .setDuration(200).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        BadgeUtils.clearBadge(this);
        AppConfig.playState = 0;
        // Device events are received only while the activity is started; player events stay
        // registered until onDestroy.
        TvConnection.getInstance().addListener((DeviceListener) this);
        started = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes this the tracked current activity, whose fragment manager the play-list and
        // open-TV dialogs use.
        AppContext.getInstance().setCurrentActivity(this);
        // Enabled only while resumed; onPause turns it off.
        CommonJsBridge.mobilePlayEnabled = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
        TvConnection.getInstance().removeListener((DeviceListener) this);
    }

    private ServerStateReceiver serverStateReceiver;

    @Override
    public void onDestroy() {
        // Not made when init stopped early for a missing page.
        if (floatingHelper != null) {
            floatingHelper.release();
        }
        if (tokenReceiver != null) {
            unregisterReceiver(tokenReceiver);
        }
        if (serverStateReceiver != null) {
            unregisterReceiver(serverStateReceiver);
        }
        // Balances the player and service listeners added in registerReceivers; the device
        // listener was already removed in onStop.
        TvConnection.getInstance().removeListener((PlayerListener) this);
        ServiceManager.getInstance().removeListener(this);
        if (playPopup != null) {
            playPopup.release();
        }
        destroyAdView();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before parseIntent, which reads getIntent. initView does not run
        // again, so the shown page changes only through loadPageByLogin when offline, and an ad is
        // requested without the place3Type check.
        setIntent(intent);
        parseIntent(getIntent());
        registerReceivers();
        loadNativeAd(this);
    }

    @Override
    public void onDismiss() {
        // Tells the page to hide its search window, but only when showSearchWindow opened the
        // popup.
        if (webComponent != null && searchWindowShown) {
            webComponent.loadJs("javascript:hideSearchWindow()");
            searchWindowShown = false;
        }
    }

    @Override
    public void showSearchWindow() {
        searchWindowShown = true;
        playPopup.show(topView, 0, 0, NetworkUtils.isWifi(MovieDetailActivity.this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to UMShareAPI so the OAuth flow from doOauthVerify2 can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonJsBridge.mobilePlayEnabled = false;
        floatingHelper.pause();
    }


    /**
     * Builds log text from the ad's bound data, or returns null when no data is bound.
     */
    private String describeAd(NativeExpressADView adView) {
        AdData adData = adView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",")
                    .append("desc:").append(adData.getDesc()).append(",")
                    .append("patternType:").append(adData.getAdPatternType());
            return infoBuilder.toString();
        }
        return null;
    }


    public void destroyAdView() {
        if (adView != null) {
            adView.destroy();
        }
    }

    private ADSize createAdSize() {
        // Full width, with the height chosen by the ad.
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    /**
     * Requests one express ad unless ads are disabled for the device. The first loaded view is
     * rendered; on success it is placed alone in adContainer, and on failure it is destroyed.
     */
    public void loadNativeAd(Activity activity) {
        if (!DeviceInfo.isAdEnabled(this)) {
            return;
        }
        try {
            nativeExpressAd = new NativeExpressAD(activity, createAdSize(), "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID",
                    new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onNoAD(int errorCode) {
                            Log.w(TAG, "NoAD-----" + errorCode);
                        }

                        @Override
                        public void onADLoaded(List<NativeExpressADView> list) {
                            Log.d(TAG, "onADLoaded  " + list);
                            if (list.size() > 0) {
                                // Only the first view is kept; a later load replaces the field.
                                adView = list.get(0);
                                adView.render();
                            }
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView view) {
                            Log.d(TAG, "onRenderFail  " + describeAd(view));
                            if (adView != null) {
                                adView.destroy();
                                adView = null;
                            }
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView view) {
                            Log.d(TAG, "onRenderSuccess   " + describeAd(view));
                            adContainer.removeAllViews();
                            // Adds the kept adView field, not the view passed in.
                            adContainer.addView(adView);
                        }

                        @Override
                        public void onADExposure(NativeExpressADView view) {
                            Log.i(TAG, "onADExposure   " + describeAd(view));
                        }

                        @Override
                        public void onADClicked(NativeExpressADView view) {
                            Log.i(TAG, "onADClicked   " + describeAd(view));
                        }

                        @Override
                        public void onADClosed(NativeExpressADView view) {
                            Log.i(TAG, "onADClosed   " + describeAd(view));
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView view) {
                            Log.i(TAG, "onADLeftApplication   " + describeAd(view));
                        }
                    });
            nativeExpressAd.loadAD(1);
        } catch (NumberFormatException e) {
            Log.w(TAG, "ad size invalid.");
        }
    }

}
