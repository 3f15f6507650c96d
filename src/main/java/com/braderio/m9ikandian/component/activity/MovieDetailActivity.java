/*
 * Shows a movie detail page in a progress web view and connects it to the app and to a connected
 * box. parseIntent reads the page address, pulls the video id out of it with a regex and records
 * whether a user token existed. initData then registers listeners and, online, fetches the detail
 * to cache it in the database; offline, loadFromLocal restores the cached detail. The page talks
 * back through the JitvAppClass bridge into handleJsMessage, which stores movie, share and
 * collection state and toggles the control button. Box events arrive through onCtrlEvent,
 * onPlayerState and onRegulation, and finish returns a changed collection state to the caller.
 */
package com.braderio.m9ikandian.component.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.litesuits.http.exception.HttpException;
import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.db.DbHelper;
import com.braderio.m9ikandian.common.base.AppContextHolder;
import com.braderio.m9ikandian.common.base.M9iApp;
import com.braderio.m9ikandian.common.manager.BoxManager;
import com.braderio.m9ikandian.common.manager.DetailCacheManager;
import com.braderio.m9ikandian.common.event.CallbackRegistry;
import com.braderio.m9ikandian.common.event.DataCallback;
import com.braderio.m9ikandian.common.connect.ConnectionManager;
import com.braderio.m9ikandian.common.connect.listener.PlayEventListener;
import com.braderio.m9ikandian.common.connect.listener.PlayStateListener;
import com.braderio.m9ikandian.common.connect.listener.state.ConnectState;
import com.braderio.m9ikandian.common.connect.data.EventData;
import com.braderio.m9ikandian.common.connect.data.parser.PlayListParser;
import com.braderio.m9ikandian.common.connect.data.event.InstallPlayerEvent;
import com.braderio.m9ikandian.common.connect.data.event.WillPlayEvent;
import com.braderio.m9ikandian.common.util.LogUtil;
import com.braderio.m9ikandian.common.util.NetworkUtil;
import com.braderio.m9ikandian.common.util.ToastUtil;
import com.braderio.m9ikandian.common.util.UrlUtil;
import com.braderio.m9ikandian.common.util.UserUtil;
import com.braderio.m9ikandian.component.View.ConnectPopupWindow;
import com.braderio.m9ikandian.component.base.ProgressWebBaseActivity;
import com.braderio.m9ikandian.component.dialog.IsInstallPlayDialog;
import com.braderio.m9ikandian.component.dialog.ShareSelectDialog;
import com.braderio.m9ikandian.component.dialog.WillPlayDialog;
import com.braderio.m9ikandian.component.receiver.LoginReceiver;
import com.braderio.m9ikandian.utils.common.Base64Util;
import com.braderio.m9ikandian.utils.common.NetworkStateUtil;
import com.braderio.m9ikandian.utils.ConnectivityUtil;
import com.braderio.m9ikandian.utils.ContentUtil;
import com.braderio.m9ikandian.utils.JsonUtil;
import com.braderio.m9ikandian.entity.MovieDetailDBInfo;
import com.braderio.m9ikandian.entity.MovieInfo;
import com.braderio.m9ikandian.entity.PlayListServer;
import com.braderio.m9ikandian.network.ApiUrls;
import com.braderio.m9ikandian.network.listener.HttpErrorListener;
import com.braderio.m9ikandian.network.js.JitvAppClass;
import com.braderio.m9ikandian.uikit.webview.ProgressWebView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MovieDetailActivity extends ProgressWebBaseActivity implements DataCallback, PlayEventListener, PlayStateListener, HttpErrorListener, JitvAppClass.JavascriptListener {
    /**
     * Result extra key; finish puts the MovieInfo under this same literal key.
     */
    public static final String EXTRA_MOVIE_INFO = "extar_movie_info";
    public static final int REQUEST_CODE_DETAIL = 12;
    /**
     * Result code that finish sets when the collection state changed while the page was open.
     */
    public static final int RESULT_MOVIE_CHANGED = 2;
    private ConnectPopupWindow playerView;
    /**
     * The intent's "new" int extra, 0 when absent. The value 10086 makes finish start MainActivity
     * and makes each videoInfo message ask the page to run postData().
     */
    private int fromSource;
    private ShareSelectDialog shareDialog;
    private MovieInfo movieInfo;
    /**
     * Time in milliseconds of the last accepted share request, used by the 350 ms debounce.
     */
    private long lastShareTime;
    private IsInstallPlayDialog installPlayDialog;
    private LoginReceiver loginReceiver;
    private ImageView controlButton;
    /**
     * Package name of the video source the page shows. It is set by postImgName messages and by
     * onCtrlEvent when a will-play event names another source.
     */
    private String currentPackageName;
    /**
     * Cached detail row read by loadFromLocal; onPageStarted passes its data to the page while
     * offline.
     */
    private MovieDetailDBInfo movieDetailDBInfo;
    private WillPlayDialog willPlayDialog;
    private String mBaseUrl;
    private String resourceId;
    private final String LOG_TAG = "MovieDetailActivity";
    /**
     * Address loaded offline when the stored token state is 0.
     */
    private String noTokenUrl = null;
    /**
     * Collection state last reported by the page. finish compares it with the value that came with
     * videoInfo to decide whether to return a result.
     */
    private String collectionState = "";
    private boolean firstLoad = true;
    /**
     * Created with the activity; used to post finish and the delayed will-play dialog.
     */
    private Handler mHandler = new Handler();
    /**
     * True between onStart and onStop; the install-player dialog is shown only while it is true.
     */
    private boolean resumed = true;

    public MovieDetailActivity() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.handleNewIntent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_re_play_detail;
    }

    @Override
    protected void parseIntent(Intent intent) {
        // The extras are read from getIntent() rather than from the parameter, so they come from
        // the intent the activity currently holds.
        this.mBaseUrl = UrlUtil.formatUrl(this.getIntent().getStringExtra("url"));
        this.noTokenUrl = this.getIntent().getStringExtra("noTokenUrl");
        this.fromSource = this.getIntent().getIntExtra("new", 0);
        if(this.mBaseUrl == null) {
            Log.e("MovieDetailActivity", "this playUrl is Null !");
        } else {
            Log.i("MovieDetailActivity", this.mBaseUrl);
            AppContextHolder.detailUrl = this.mBaseUrl;
            this.playerView = new ConnectPopupWindow(this);
            // Example: for "...videoId=42&resourceType=1" group 1 is "42". The greedy group runs
            // up to the last "&resourceType", and without a match resourceId stays null.
            Pattern pattern = Pattern.compile(".*videoId=(.*)&resourceType.*");
            Matcher matcher = pattern.matcher(this.mBaseUrl);
            if(matcher.matches()) {
                this.resourceId = matcher.group(1);
                Log.i("MovieDetailActivity", "videoId=" + this.resourceId);
            }

            // Remember whether a user token was present when this resource was opened
            if(NetworkUtil.isNetworkConnected(this) && !TextUtils.isEmpty(this.resourceId)) {
                // 1 means a token existed and 0 means none; loadFromLocal picks its url by this
                // value. Nothing is stored when offline or without a resource id, so a value from
                // an earlier online visit is kept.
                if(!TextUtils.isEmpty(UserUtil.getToken(M9iApp.getInstance()))) {
                    DetailCacheManager.getInstance(this).putTokenState(this.resourceId, 1);
                } else {
                    DetailCacheManager.getInstance(this).putTokenState(this.resourceId, 0);
                }
            }
        }

    }

    @Override
    protected void initTitleView() {
        this.controlButton = (ImageView)this.findView(R.id.iv_show_ctrl_movie_detail_ac);
        this.controlButton.setOnClickListener(this);
    }

    @Override
    protected ProgressWebView getWebView() {
        return (ProgressWebView)this.findView(R.id.web_re_play_detail_ac);
    }

    @Override
    @SuppressLint({"AddJavascriptInterface"})
    protected void setupWebView(ProgressWebView view) {
        // The bridge is exposed to page scripts under the name JitvAppClass, with this activity as
        // its JavascriptListener, whose handleJsMessage receives the page's messages.
        JitvAppClass jsInterface = new JitvAppClass(this, this);
        jsInterface.setLiteHttp(this.liteHttp);
        jsInterface.setJavascriptListener(this);
        this.webView.addJavascriptInterface(jsInterface, "JitvAppClass");
        WebSettings settings = view.getSettings();
        // Online, -1 is WebSettings.LOAD_DEFAULT and the page is loaded here. Offline, 1 is
        // LOAD_CACHE_ELSE_NETWORK and nothing is loaded here, leaving the choice of url to
        // loadFromLocal.
        if(NetworkStateUtil.isNetworkAvailable(this)) {
            settings.setCacheMode(-1);
            this.webView.loadUrl(this.mBaseUrl);
        } else {
            settings.setCacheMode(1);
        }

    }

    @Override
    protected void initData() {
        this.setPageName("MovieDetailActivity");
        // The play-state listener stays registered until onDestroy, unlike the play-event
        // listener, which follows onStart and onStop.
        ConnectionManager.getInstance().addListener((PlayStateListener)this);
        CallbackRegistry.getInstance().register(this);
        // The receiver is created and registered once; onDestroy unregisters it only if it exists.
        if(this.loginReceiver == null) {
            this.loginReceiver = new LoginReceiver(this.webView);
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_login_success");
            this.registerReceiver(this.loginReceiver, filter);
        }

        if(!NetworkStateUtil.isNetworkAvailable(this)) {
            this.loadFromLocal();
        } else {
            this.requestDetail();
        }

    }

    @Override
    protected View createTitleBar() {
        return null;
    }

    @Override
    protected void refresh() {
    }

    @Override
    protected void onClick(View view, int viewId) {
        if(viewId == R.id.iv_show_ctrl_movie_detail_ac) {
            this.openControlPanel();
        }

    }

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        boolean handled = true;
        // Matching runs on the formatted url. Intro links and "undercarriage" links open
        // ComWebActivity and return true; any other url returns false and is not handled here.
        url = UrlUtil.formatUrl(url);
        if(url.contains("parentPage=detailPag")) {
            LogUtil.i("MovieDetailActivity", "Override url : " + url);
            Intent introIntent = new Intent(this, ComWebActivity.class);
            introIntent.putExtra("extra_url", url);
            introIntent.putExtra("extra_title_name", "简介");
            this.startActivity(introIntent);
        } else if(url.contains("undercarriage")) {
            Intent offShelfIntent = new Intent(this, ComWebActivity.class);
            offShelfIntent.putExtra("extra_show_title", true);
            offShelfIntent.putExtra("extra_title_name", "资源已下架");
            offShelfIntent.putExtra("extra_url", url);
            this.startActivity(offShelfIntent);
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    protected void onPageStarted(WebView view, int count) {
        // When count is 100 the page is told the current box id and whether the box is online, as
        // 1 or 0.
        if(count == 100) {
            this.webView.loadUrl("javascript: regulationResource(" + BoxManager.currentBox.getBoxId() + "," + (AppContextHolder.boxOnline ? 1 : 0) + ")");
        }

        // Offline only: the cached detail JSON is passed to getVideoDetailByCache, with each %
        // first escaped as %25 so it survives the percent-decoding of a javascript: address.
        if(!NetworkStateUtil.isNetworkAvailable(this) && count == 100 && this.webView != null && this.movieDetailDBInfo != null && !TextUtils.isEmpty(this.movieDetailDBInfo.getmMovieDetailData())) {
            this.webView.loadUrl("javascript: getVideoDetailByCache(" + this.movieDetailDBInfo.getmMovieDetailData().replace("%", "%25") + ")");
        }

    }

    @Override
    protected void onPageFinished(WebView view, int count) {
        LogUtil.d("MovieDetailActivity", "url: " + view.getUrl());
    }

    @Override
    protected void loadPage() {
        this.webView.loadUrl(this.mBaseUrl);
    }

    @Override
    protected void reloadPage() {
        this.webView.loadUrl(this.mBaseUrl);
    }

    @Override
    protected void ensureDetailLoaded() {
        if(!NetworkStateUtil.isNetworkAvailable(this)) {
            this.showOfflinePage();
        } else {
            this.showOnlinePage();
        }

    }

    @Override
    public Object handleJsMessage(String type, String data) {
        // Each branch handles one message type from the page, and the method returns null in every
        // case.
        if("videoInfo".equals(type)) {
            if(this.fromSource == 10086) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MovieDetailActivity.this.webView.loadUrl("javascript: postData()");
                    }
                });
            }

            String content = null;

            try {
                // data is Base64 text, decoded with the platform default charset and then passed
                // through ContentUtil.decodeContent. Any failure is only printed; content stays
                // null and the movie info is left unchanged.
                byte[] bytes = Base64Util.decode(data);
                content = new String(bytes);
                content = ContentUtil.decodeContent(content);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(!TextUtils.isEmpty(content)) {
                // collectionState is reset to the page's value here, so finish returns a result
                // only if a later collectionResult message changes it.
                this.movieInfo = JsonUtil.fromJson(content, MovieInfo.class);
                this.collectionState = this.movieInfo.getCollection();
                AppContextHolder.playName = this.movieInfo.getName();
                // The share dialog is rebuilt on each videoInfo message; before the first one it
                // is null, and a share request shows the unable-to-share toast.
                this.shareDialog = ShareSelectDialog.newInstance(AppContextHolder.playName, this.movieInfo.getInfo(), this.mBaseUrl, this.movieInfo.getImgUrl());
            }
        } else if("showLoadProgress".equals(type)) {
            this.showLoadProgress(true);
        } else if("navGoBack".equals(type)) {
            // finish is posted to mHandler rather than called directly, matching the runOnUiThread
            // calls the other branches use for UI work.
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    MovieDetailActivity.this.finish();
                }
            });
        } else if("share".equals(type)) {
            long now = System.currentTimeMillis();
            // Ignore repeated share taps within 350 ms
            if(now - this.lastShareTime < 350L) {
                return null;
            }

            // Example: taps at 1000 and 1200 ms give the second a gap of 200, so it is dropped and
            // lastShareTime stays 1000; a tap at 1360 is then accepted.
            this.lastShareTime = now;
            if(!ConnectivityUtil.isNetworkAvailable(this)) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(MovieDetailActivity.this, MovieDetailActivity.this.getString(R.string.plese_conn_network));
                    }
                });
            } else if(this.shareDialog == null) {
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(MovieDetailActivity.this, MovieDetailActivity.this.getString(R.string.unable_to_share));
                    }
                });
            } else {
                this.shareDialog.showDialog(this.obtainFragmentManager(), "");
            }
        } else if("collectionResult".equals(type)) {
            this.collectionState = data;
        } else if("hideCtrl".equals(type)) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MovieDetailActivity.this.controlButton.setVisibility(View.GONE);
                }
            });
        } else if("showCtrl".equals(type)) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MovieDetailActivity.this.controlButton.setVisibility(View.VISIBLE);
                }
            });
        } else if("postImgName".equals(type)) {
            // Stored so that onCtrlEvent can tell whether a will-play event names a different
            // source.
            this.currentPackageName = data;
            if(this.firstLoad) {
                this.firstLoad = false;
            }
        }

        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ConnectionManager.getInstance().addListener((PlayEventListener)this);
        this.resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.resumed = false;
        ConnectionManager.getInstance().removeListener((PlayEventListener)this);
    }

    /**
     * The dialog is shown through the fragment manager of whichever activity M9iApp reports as
     * current, which need not be this one.
     */
    private void showWillPlayDialog(WillPlayEvent event) {
        this.willPlayDialog = new WillPlayDialog();
        this.willPlayDialog.showDialog(M9iApp.getInstance().getCurrentActivity().obtainFragmentManager(), "", event);
    }

    private void dismissWillPlayDialog() {
        // Only the most recent dialog is held; showWillPlayDialog overwrites the field each time.
        if(this.willPlayDialog != null) {
            this.willPlayDialog.dismiss();
        }

    }

    @Override
    public void onCtrlEvent(EventData event) {
        int delay = 0;
        // Type 13 events are cast to WillPlayEvent and type 39 events to InstallPlayerEvent; other
        // types are ignored.
        if(event.getCtrlType() == 13) {
            WillPlayEvent willPlayEvent = (WillPlayEvent)event;
            String packageName = willPlayEvent.getPackageName();
            if(packageName != null) {
                // Switch the page to the new source first and give it time before showing the dialog
                if(!packageName.equals(this.currentPackageName)) {
                    this.currentPackageName = packageName;
                    this.webView.loadUrl("javascript: changeVideoSources('" + packageName + "')");
                    delay = 1000;
                }

                // Example: the page shows source A and the event names B, so the page is switched,
                // currentPackageName becomes B and the dialog appears after 1000 ms. A second
                // event for B shows it with no delay.
                this.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MovieDetailActivity.this.showWillPlayDialog(willPlayEvent);
                    }
                }, delay);
            }
        } else if(event.getCtrlType() == 39) {
            InstallPlayerEvent installEvent = (InstallPlayerEvent)event;
            String appName = installEvent.getAppName();
            // appName is inserted into the install_player format string to build the dialog title.
            String title = String.format(this.getString(R.string.install_player), appName);
            if(this.resumed) {
                // The dialog is reused while the app name matches, so repeated events for one
                // player share one instance; the isAdded check keeps an already attached dialog
                // from being shown again.
                if(this.installPlayDialog == null || !this.installPlayDialog.getName().equals(appName)) {
                    this.installPlayDialog = IsInstallPlayDialog.newInstance(title, "您选择了新的视频源，安装后即可播放", "取消", "现在安装");
                    this.installPlayDialog.setEvent(installEvent);
                    this.installPlayDialog.setName(appName);
                }

                synchronized(this.installPlayDialog) {
                    if(!this.installPlayDialog.isAdded()) {
                        this.installPlayDialog.showDialog(this.obtainFragmentManager(), appName);
                    }

                }
            }
        }

    }

    @Override
    public void onRequestSuccess(int requestId, String response) {
        // Progress is hidden for every request id, on success and on failure.
        this.showLoadProgress(false);
        LogUtil.i("MovieDetailActivity", response);
        if(requestId == ApiUrls.REQUEST_PLAY_LIST) {
            // With the box online the parsed play name is stored in AppContextHolder; otherwise
            // the connect popup is shown, and it is told whether the device is on wifi.
            if(AppContextHolder.boxOnline) {
                PlayListParser parser = new PlayListParser();
                parser.parse(response);
                PlayListServer.PlayListEntity entity = parser.getPlayListEntity();
                if(entity != null) {
                    AppContextHolder.playName = entity.playName;
                }
            } else {
                this.playerView.showPopup(this.rootView, 0, 0, NetworkStateUtil.isWifi(this));
            }
        }

    }

    @Override
    public void onRequestFailed(int requestId, HttpException response, int errorCode) {
        this.showLoadProgress(false);
        LogUtil.i("MovieDetailActivity", "fail " + errorCode);
        if(requestId == ApiUrls.REQUEST_PLAY_LIST) {
            ToastUtil.show(this, "请求服务器播放数据失败");
        }

    }

    @Override
    public void finish() {
        // With source 10086, MainActivity is started before this activity finishes.
        if(this.fromSource == 10086) {
            this.startActivity(new Intent(this, MainActivity.class));
        }

        // A result is set only when the page's final collection state differs from the one
        // received with videoInfo. The updated MovieInfo travels under the extar_movie_info key
        // with RESULT_MOVIE_CHANGED.
        if(this.movieInfo != null && !this.movieInfo.getCollection().equals(this.collectionState)) {
            this.movieInfo.setCollection(this.collectionState);
            Intent data = new Intent();
            data.putExtra("extar_movie_info", this.movieInfo);
            this.setResult(RESULT_MOVIE_CHANGED, data);
        }

        super.finish();
    }

    private void openControlPanel() {
        // The panel opens only while this activity is the one M9iApp reports as current.
        if(M9iApp.getInstance().getCurrentActivity() instanceof MovieDetailActivity) {
            this.startActivity(new Intent(this, NewControlActivity.class));
            this.overridePendingTransition(R.anim.push_up_in, R.anim.push_static_out);
        }

    }

    @Override
    protected void onDestroy() {
        // Releases what initData registered; the play-event listener was already removed in
        // onStop.
        if(this.loginReceiver != null) {
            this.unregisterReceiver(this.loginReceiver);
        }

        ConnectionManager.getInstance().removeListener((PlayStateListener)this);
        CallbackRegistry.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPlayerState(ConnectState state) {
        switch(state) {
            case IDLE:
                // An IDLE state with no connected box shows the connect popup; all other states
                // are ignored.
                if(!BoxManager.hasConnectedBox()) {
                    this.playerView.showPopup(this.rootView, 0, 0, NetworkStateUtil.isWifi(this));
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onRegulation(Object value) {
        // value must be an Integer. 1 re-sends the box id and online flag to the page, and any
        // other value does nothing.
        boolean enabled = ((Integer)value).intValue() == 1;
        if(enabled && this.webView != null) {
            this.webView.loadUrl("javascript: regulationResource(" + BoxManager.currentBox.getBoxId() + "," + (AppContextHolder.boxOnline ? 1 : 0) + ")");
        }
    }

    // Offline: restore the cached detail and load the url matching the stored token state
    private void loadFromLocal() {
        // The query runs even with a null resourceId, but then no url is loaded. A token state
        // other than 0 or 1 also loads nothing.
        this.movieDetailDBInfo = DbHelper.getInstance(this).queryMovieDetail(this.resourceId);
        if(this.webView != null && !TextUtils.isEmpty(this.resourceId)) {
            int tokenState = DetailCacheManager.getInstance(this).getTokenState(this.resourceId);
            if(tokenState == 0) {
                this.webView.loadUrl(this.noTokenUrl);
            } else if(tokenState == 1) {
                this.webView.loadUrl(this.mBaseUrl);
            }
        }

    }

    private void requestDetail() {
        HashMap<String, String> params = new HashMap<>();
        // resourceId is null when the regex did not match, and it is sent as is.
        params.put("resourceId", this.resourceId);
        com.qihoo360.videosdk.h.b.b_2.ND().b(this, ApiUrls.VIDEO_DETAIL, params, new com.qihoo360.videosdk.h.c.e() {
            @Override
            public void onSuccess(String tag, int statusCode, String data) {
                // Only non-empty responses are saved, keyed by resourceId, for loadFromLocal to
                // read when offline; failures are ignored.
                if(!TextUtils.isEmpty(data)) {
                    DbHelper.getInstance(MovieDetailActivity.this).saveMovieDetail(new MovieDetailDBInfo(MovieDetailActivity.this.resourceId, data));
                }

            }

            @Override
            public void onFailure(String tag, int statusCode, String data) {
            }
        });
    }
}
