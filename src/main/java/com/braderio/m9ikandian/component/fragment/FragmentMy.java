/*
 * Shows the user's "my" page in a WebView and routes each link tap, by URL substring, either to a
 * screen or back into this WebView. It also keeps the page's user data fetched or cached.
 * loadUserData is the hub: online, fetchUserData requests the play record plus either user info
 * (with a token) or a random nickname, and recordCallback stores each non-empty reply in DbHelper
 * under its cache key. Offline, loadFromCache reads those rows and loads the page, and
 * onProgressChanged2 hands them to page functions once loading reaches 100. Public static fields
 * let other code request work that onResume and refreshUserInfo carry out and then reset.
 */
package com.braderio.m9ikandian.component.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qihoo360.videosdk.h.c.e;
import com.test.pay.TestPayActivity;
import com.braderio.m9ikandian.R;
import app.common.AppContext;
import app.common.DeviceConfig;
import app.util.NetworkChecker;
import com.braderio.m9ikandian.common.event.LoginListener;
import com.braderio.m9ikandian.common.event.GlobalEventBus;
import com.braderio.m9ikandian.common.util.IntentUtil;
import com.braderio.m9ikandian.common.util.LogUtil;
import com.braderio.m9ikandian.common.util.UrlUtil;
import com.braderio.m9ikandian.common.util.UserUtil;
import com.braderio.m9ikandian.component.activity.CollectDramaActivity;
import com.braderio.m9ikandian.component.activity.ComWebActivity;
import com.braderio.m9ikandian.component.activity.LoginActivity;
import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;
import com.braderio.m9ikandian.component.activity.PlayRecordActivity;
import com.braderio.m9ikandian.module.me.activity.PushMessageActivity;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;
import com.braderio.m9ikandian.component.activity.SetActivity;
import com.braderio.m9ikandian.component.base.BaseCacheFragment;
import com.braderio.m9ikandian.db.DbHelper;
import com.braderio.m9ikandian.common.event.EventCenter;
import com.braderio.m9ikandian.common.event.EventListener;
import com.braderio.m9ikandian.base.entity.LoginInfoDBInfo;
import com.braderio.m9ikandian.base.entity.LoginRandomDBInfo;
import com.braderio.m9ikandian.base.entity.PlayRecordDBInfo;
import com.braderio.m9ikandian.network.listener.RecordListener;
import com.braderio.m9ikandian.network.ApiUrls;
import com.braderio.m9ikandian.network.js.JitvAppClass;
import com.braderio.m9ikandian.uikit.webview.ProgressWebView;

import java.util.HashMap;

/**
 * 首页-我的
 */
public class FragmentMy extends BaseCacheFragment implements LoginListener, EventListener, RecordListener {

    private final String LOG_TAG = "FragmentMy";

    /**
     * True between onResume and onPause; onEvent acts only while it is true.
     */
    private boolean isResumed = false;

    public static boolean sLoginPending = false;
    public static String pendingUrl = null;

    /**
     * Consumed in onResume: the URL is loaded with the token added, then reset to "".
     */
    public static String pendingLoadUrl = "";//onResume时需要加载的url

    /**
     * Set when a forced logout cleared the token; the next refreshUserInfo loads the page again.
     */
    public static boolean FLAG = false;

    /**
     * 标示onResume时是否需要刷新webview
     */
    public static boolean needReloadWeb = false;

    public static final int REQUEST_CODE_LOGIN = 11;//跳到独立登录页，requestcode
    public static final int REQUEST_CODE_RECORD = 101;//跳到独立播放记录，收藏页，requestcode

    private Context mContext;

    /**
     * Set in setupWebPage. onWebViewReady and every network check pass it on, so setupWebPage must
     * run before them.
     */
    private FragmentActivity mainActivity;

    /**
     * Built in setupWebPage and registered in onWebViewReady, so that order is needed or a null
     * object would be registered.
     */
    private JitvAppClass jitvAppClass;

    /**
     * The no-argument Handler binds to the looper of the thread that creates this fragment, so
     * onRecordChanged runs its JavaScript on that thread.
     */
    private Handler mHandler = new Handler();


    private String mBaseUrl;

    /**
     * Held so that onDetach unregisters the same receiver object that onAttach registered.
     */
    private UserTokenReceiver cleanTokenReceiver;

    //key
    public static final String CACHE_KEY_PLAY_RECORD = "cache_playrecord";
    /**
     * Together with CACHE_KEY_PLAY_RECORD, these are the row keys that recordCallback writes and
     * loadFromCache reads; both sides must use the same key or the cache is never found.
     */
    public static final String CACHE_KEY_HEAD_IMG = "cache_headimg";
    public static final String CACHE_KEY_RANDOM_NICK = "cache_randomnick";
    //本地缓存数据
    private PlayRecordDBInfo playRecordDb;
    /**
     * These three rows are filled only by loadFromCache and read by onProgressChanged2; each stays
     * null until an offline loadUserData.
     */
    private LoginInfoDBInfo loginInfoDb;
    private LoginRandomDBInfo loginRandomDb;

    public FragmentMy() {
    }

    @Override
    public void onAttach(Context context) {
        mContext = context;
        cleanTokenReceiver = new UserTokenReceiver();
        // Each attach registers a new receiver, and onDetach must unregister it, so the two calls
        // stay paired.
        mContext.registerReceiver(cleanTokenReceiver, new IntentFilter("action_clean_usertokon"));
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        mContext.unregisterReceiver(cleanTokenReceiver);
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both registrations are paired with the unregister calls in onDestroy.
        EventCenter.getInstance().register(this);//消息中心

        GlobalEventBus.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // entryUrl has the token removed and selfUrl has it added; started screens get both, as
        // "URL_NO_TOKEN" and "url".
        String entryUrl = UrlUtil.getNoTokenUrl(url);
        String selfUrl = UrlUtil.getTokenUrl(url);

        LogUtil.i(LOG_TAG, "加载网址=>" + selfUrl);

        Log.i(LOG_TAG, "override:" + selfUrl);


        Bundle bundle = new Bundle();
        bundle.putString("url", selfUrl);
        bundle.putString("URL_NO_TOKEN", entryUrl);
        bundle.putString("from", "normalChange");
        // The web screen (FeedBackHelpActivity) shows the page named here.
        bundle.putString("extra_navigate_url", selfUrl);

        // Branches are tried in order, and the first substring match wins. For example,
        // "record.html?nextPage=1" opens PlayRecordActivity, not a detail screen. The my and
        // logout pages are loaded here in their token form.
        if (selfUrl.contains("my.html")) {
            webView.loadUrl(selfUrl);
        } else if (selfUrl.contains("logout.html")) {
            webView.loadUrl(selfUrl);
        } else if (selfUrl.contains("record.html")) {//播放记录
            Intent intent = new Intent(mainActivity, PlayRecordActivity.class);
            intent.putExtras(bundle);
            // Started from the activity, so the result is delivered to the activity's
            // onActivityResult rather than this fragment's.
            mainActivity.startActivityForResult(intent, REQUEST_CODE_RECORD);
        } else if (selfUrl.contains("favorite.html")) {
            //收藏页面
            Intent intent = new Intent(mainActivity, CollectDramaActivity.class);
            intent.putExtras(bundle);
            mainActivity.startActivityForResult(intent, REQUEST_CODE_RECORD);
        } else if (selfUrl.contains("push.html")) {
            IntentUtil.startActivity(getActivity(), PushMessageActivity.class, bundle, false);
        } else if (selfUrl.contains("about.html")) {
            IntentUtil.startActivity(getActivity(), FeedBackHelpActivity.class, bundle, false);
        } else if (selfUrl.contains("recruitment.html")) {
            IntentUtil.startActivity(getActivity(), FeedBackHelpActivity.class, bundle, false);
        } else if (selfUrl.contains("set.html")) {
            // Started with no bundle, only the class.
            Intent intent = new Intent(getContext(), SetActivity.class);
            startActivity(intent);
        } else if (selfUrl.contains("personalDetail.html")) {

            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            loginIntent.putExtra("url", selfUrl);
            // Started from the fragment, so its return reaches onActivityResult here, which
            // reloads the user data.
            startActivityForResult(loginIntent, REQUEST_CODE_LOGIN);
        } else if (selfUrl.contains("nextPage=1")) {//播放页
            Intent intent = new Intent();

            // Live play links change "from" to "homePlayDetailUrl" and set show to false.
            // On-demand links keep "from" as "normalChange" and set no show.
            if (selfUrl.contains("selectchannel=zhibotai")) {
                //直播频道

                bundle.putBoolean("show", false);
                bundle.putString("from", "homePlayDetailUrl");
                intent.setClass(mainActivity, PlayLiveDetailActivity.class);

            } else {
                //点播频道
                intent.setClass(mainActivity, MovieDetailActivity.class);
            }
            intent.putExtras(bundle);
            //开启新activity
            startActivityForResult(intent, 14);

        } else if (selfUrl.contains("paytest.html")) {//支付

            mainActivity.startActivity(new Intent(mainActivity, TestPayActivity.class));
        } else if (selfUrl.contains("undercarriage")) {

            // This screen gets its own extras (title shown, a fixed title and extra_url) instead
            // of the shared bundle.
            Intent intent = new Intent(mainActivity, ComWebActivity.class);
            intent.putExtra("extra_show_title", true);
            intent.putExtra("extra_title_name", "资源已下架");
            intent.putExtra("extra_url", selfUrl);
            startActivity(intent);

        } else {
            IntentUtil.startActivity(getActivity(), FeedBackHelpActivity.class, bundle, false);
        }
        // Always true, so the WebView never follows a link on its own; pages change here only
        // through the loadUrl calls above.
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request and result code, including REQUEST_CODE_LOGIN and the detail screens' code
        // 14, refreshes the user data.
        loadUserData();
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onWebViewReady(ProgressWebView webView) {

        String buffer = UrlUtil.getTokenUrl(ApiUrls.myPageUrl);

        // Relies on setupWebPage having built jitvAppClass. When onResume calls this method again,
        // the interface is added again under the same name.
        webView.addJavascriptInterface(jitvAppClass, "JitvAppClass");

        WebSettings settings = webView.getSettings();

        // Online, normal cache rules apply and the token page is loaded here. Offline, only
        // cache-first mode is set and nothing is loaded here; loadFromCache loads the page without
        // the token.
        if (NetworkChecker.isNetworkAvailable(mainActivity)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.loadUrl(buffer);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }


    @Override
    protected void onNetworkRestored() {

        webView.loadUrl(UrlUtil.getTokenUrl(ApiUrls.myPageUrl));
        loadUserData();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;

        // The pending URL is handled first, then needReloadWeb, so both can cause a load in the
        // same resume.
        if (!pendingLoadUrl.equals("")) {
            String buffer = UrlUtil.getTokenUrl(pendingLoadUrl);
            webView.loadUrl(buffer);
            pendingLoadUrl = "";
            loadUserData();
        }

        if (needReloadWeb) {
            onWebViewReady(webView);
            needReloadWeb = false;
        }

        // Runs the page's pageinit on every resume, whatever was loaded just before.
        webView.loadUrl("javascript: " + "pageinit()");
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onEvent(EventCenter eventCenter, Object data) {
        // data must be a String URL, or the cast throws ClassCastException. Events that arrive
        // while paused are dropped, not kept.
        if (isResumed)
            loadLoginRedirect((String) data);
    }

    @Override
    public void loadLoginRedirect(final String url) {
        LogUtil.debug("登陆跳转网址=>" + url);
        // Posted to the main looper because the WebView must be used on the UI thread and this
        // method may be called from another thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(this);
        GlobalEventBus.getInstance().unregister(this);
    }

    @Override
    protected void reloadPage() {
        webView.loadUrl(UrlUtil.getTokenUrl(ApiUrls.myPageUrl));
        loadUserData();

    }

    private void loadUserData() {
        // Offline reads the cached rows; online requests fresh data, which recordCallback stores.
        if (!NetworkChecker.isNetworkAvailable(mainActivity)) {
            loadFromCache();
        } else {
            fetchUserData();
        }
    }

    @Override
    public void onStart() {
        // Called before super.onStart. refreshFlashSum does nothing while webView is null.
        refreshFlashSum();
        super.onStart();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void readArguments(Bundle bundle) {
    }

    @Override
    protected void initData() {
        loadUserData();
    }


    @Override
    protected View createTitleBar() {
        return null;
    }

    @Override
    protected ProgressWebView createWebView() {
        return (ProgressWebView) findView(R.id.web);
    }


    @Override
    protected void setupWebPage() {


        // Built with no JavaScript listener; login results come back through
        // setLoginResponse(this) to loadLoginRedirect.
        jitvAppClass = new JitvAppClass(getActivity(), null);
        jitvAppClass.setLoginResponse(this);
        jitvAppClass.setLiteHttp(appComponent);

        mainActivity = getActivity();

        setNoNetVisible(false);

        setRetryOnError(false);
    }

    /**目的：断网状态下，我们需要马上从本地获取数据*/
    @Override
    protected void onProgressChanged2(WebView view, int progress) {
        // Acts only offline and once loading reaches 100, and only with rows that loadFromCache
        // has read. Cached text is inserted as a raw JavaScript argument.
        if (!NetworkChecker.isNetworkAvailable(mainActivity) && progress == 100) {
            if (webView != null) {
                if (playRecordDb != null && !TextUtils.isEmpty(playRecordDb.getmPlayRecordData())) {
                    // javascript: URLs are percent-decoded before they run, so each % is sent as
                    // %25. Cached "50%" therefore arrives in the page as "50%" and not as a broken
                    // escape.
                    webView.loadUrl("javascript: recordByCache(" + playRecordDb.getmPlayRecordData().replace("%", "%25") + ")");
                }
                // Login state chooses between user info and random nickname, matching the row that
                // loadFromCache read.
                if (!TextUtils.isEmpty(UserUtil.getUserToken(AppContext.mContext))) {//登录后
                    if (loginInfoDb != null && !TextUtils.isEmpty(loginInfoDb.getmLoginInfoDBData())) {
                        webView.loadUrl("javascript: getUserInfoByCache(" + loginInfoDb.getmLoginInfoDBData().replace("%", "%25") + ")");
                    }
                } else {//没有登录
                    if (loginRandomDb != null && !TextUtils.isEmpty(loginRandomDb.getmLoginRandomDBData())) {
                        webView.loadUrl("javascript: setNickNameByCache(" + loginRandomDb.getmLoginRandomDBData().replace("%", "%25") + ")");
                    }
                }

            }
        }

    }

    @Override
    protected void onLoadFinishedProgress(WebView view, int progress) {
    }

    @Override
    protected void onPageError() {
        // Offline shows the no-network view, otherwise the web error view; onPageEmpty below does
        // the same.
        if (!NetworkChecker.isNetworkAvailable(mainActivity)) {
            showNoNetView();
        } else {
            showWebError();

        }

    }

    @Override
    protected void onPageEmpty() {
        if (!NetworkChecker.isNetworkAvailable(mainActivity)) {
            showNoNetView();
        } else {
            showWebError();
        }

    }

    /**
     * The me tab was tapped: after a forced logout (FLAG) the page is loaded again without the
     * token, then the user data is fetched afresh.
     */
    public void refreshUserInfo() {
        // Returns before the WebView exists.
        if (webView == null) {
            return;
        }
        if (FLAG) {
            // FLAG is reset before loading, so one setting causes at most one page reload.
            FLAG = false;
            webView.loadUrl(UrlUtil.getTokenUrl(ApiUrls.myPageUrl));
        }
        loadUserData();
    }

    public void refreshFlashSum() {
        if (webView != null) {
            // Calls the page's flashSum().
            webView.loadUrl("javascript: flashSum()");
        }
    }


    //请求成功后把返回数据存入本地缓存
    private e recordCallback = new e() {
        @Override
        public void onSuccess(String url, int code, String message) {
            // Empty replies are not stored, so the last cached copy stays; onFailure does nothing,
            // with the same effect.
            if (!TextUtils.isEmpty(message)) {
                // The request URL picks the row. Checks run in order, so a URL containing more
                // than one of these paths is stored under the first match.
                if (url.contains(ApiUrls.playRecordUrl)) {//播放记录
                    DbHelper.getInstance(getActivity()).savePlayRecord(new PlayRecordDBInfo(CACHE_KEY_PLAY_RECORD, message));
                } else if (url.contains(ApiUrls.userInfoUrl)) {
                    DbHelper.getInstance(getActivity()).saveLoginInfo(new LoginInfoDBInfo(CACHE_KEY_HEAD_IMG, message));
                } else if (url.contains(ApiUrls.randomNickUrl)) {
                    DbHelper.getInstance(getActivity()).saveLoginRandom(new LoginRandomDBInfo(CACHE_KEY_RANDOM_NICK, message));
                }
            }
        }

        @Override
        public void onFailure(String url, int code, String message) {

        }
    };

    private void fetchUserData() {
        // The play record is always requested; then user info is requested with a token, or a
        // random nickname without one.
        fetchPlayRecord();
        if (!TextUtils.isEmpty(UserUtil.getUserToken(AppContext.mContext))) {
            fetchTokenInfo();
        } else {
            fetchRandomNick();
        }
    }

    private void fetchRandomNick() {
        HashMap<String, String> rqParams = new HashMap<>();
        rqParams.put("deviceId", DeviceConfig.deviceId);
        // The parameters, URL and recordCallback are handed to b_2.ND().b; only recordCallback's
        // code here decides what is stored.
        com.qihoo360.videosdk.h.b.b_2.ND().b(getActivity(), ApiUrls.randomNickUrl, rqParams, recordCallback);
    }

    private void fetchTokenInfo() {
        HashMap<String, String> rqParams = new HashMap<>();
        rqParams.put("userToken", UserUtil.getUserToken(AppContext.mContext));
        com.qihoo360.videosdk.h.b.b_2.ND().b(getActivity(), ApiUrls.userInfoUrl, rqParams, recordCallback);
    }


    private void fetchPlayRecord() {

        HashMap<String, String> rqParams = new HashMap<>();
        rqParams.put("deviceId", DeviceConfig.deviceId);
        rqParams.put("userToken", UserUtil.getUserToken(AppContext.mContext));
        // pageIndex "1" and pageSum "10" are sent as strings, together with a token that may be
        // empty when no user is logged in.
        rqParams.put("pageIndex", "1");
        rqParams.put("pageSum", "10");
        com.qihoo360.videosdk.h.b.b_2.ND().b(getActivity(), ApiUrls.playRecordUrl, rqParams, recordCallback);
    }


    private class UserTokenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_clean_usertokon".equals(action) && webView != null) {
            }
        }
    }

    @Override
    public void onRecordChanged(int type) {
        //记录改变，刷新页面
        if (type == 1) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript: refreshRecord()");
                }
            });
        }
    }

    private void loadFromCache() {
        // Reads the cached rows, then loads the page without the token; once that load reaches 100
        // while offline, onProgressChanged2 passes these rows to the page.
        playRecordDb = DbHelper.getInstance(getActivity()).getPlayRecord(CACHE_KEY_PLAY_RECORD);
        if (!TextUtils.isEmpty(UserUtil.getUserToken(AppContext.mContext))) {//登录后
            loginInfoDb = DbHelper.getInstance(getActivity()).getLoginInfo(CACHE_KEY_HEAD_IMG);
        } else {
            loginRandomDb = DbHelper.getInstance(getActivity()).getLoginRandom(CACHE_KEY_RANDOM_NICK);
        }
        String url = UrlUtil.getNoTokenUrl(ApiUrls.myPageUrl);
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
