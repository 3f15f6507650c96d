/*
 * Shows the reservation and favourites web page and keeps an offline copy of its two lists. While
 * online, onCreate requests the appointment and collect lists from the server and saves each
 * non-empty response to the database under a fixed key. When offline, onStart reads those rows
 * back through hasCachedData, and onProgressChanged hands them to page scripts once loading
 * reaches 100%. Links the page navigates to are sent to native detail, live or generic web
 * screens. The JitvAppClass bridge lets the page ask to return home or go back.
 */
package com.braderio.m9ikandian.component.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.qihoo360.videosdk.h.b.b_2;
import com.qihoo360.videosdk.h.c.e;
import com.tendcloud.tenddata.TCAgent;
import com.braderio.m9ikandian.R;
import app.common.AppContext;
import com.braderio.m9ikandian.common.connect.data.parser.PlayListParser;
import com.braderio.m9ikandian.common.manager.DetailCacheManager;
import com.braderio.m9ikandian.common.util.LogUtil;
import app.util.NetworkAddress;
import com.braderio.m9ikandian.common.util.UrlUtil;
import com.braderio.m9ikandian.common.util.UserUtil;
import com.braderio.m9ikandian.common.view.title.TitleBar;
import com.braderio.m9ikandian.component.base.BaseWebActivity;
import com.braderio.m9ikandian.db.DbHelper;
import com.braderio.m9ikandian.base.entity.AppointmentDBInfo;
import com.braderio.m9ikandian.base.entity.CollectionDBInfo;
import com.braderio.m9ikandian.base.entity.MovieInfo;
import app.common.DeviceConfig;
import com.braderio.m9ikandian.network.ApiUrls;
import com.braderio.m9ikandian.network.js.JitvAppClass;
import com.braderio.m9ikandian.network.listener.HttpErrorListener;
import app.util.NetworkChecker;
import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;

import java.util.HashMap;

/**
 * 收藏追剧页面
 */
public class CollectDramaActivity extends BaseWebActivity implements HttpErrorListener, JitvAppClass.JavascriptListener {
    /**
     * Database keys for the two cached lists. The save calls write and the get calls read with the
     * same constant, so changing the key on one side alone means stored rows are no longer found.
     */
    public static final String COLLECTION_CACHE_KEY = "cache_collection";
    public static final String APPOINTMENT_CACHE_KEY = "cache_appointment";

    /* 标题栏 */
    private TitleBar titleBar;
    /* 网络检查提示框 */
    private RelativeLayout noNetworkView;
    /* 添加js交互对象 */
    private JitvAppClass jitvAppClass = null;


    /* 取消 按钮 */
    private TextView cancelButton;
    /* 标题内容 */
    private String title;

    /**
     * Page address after UrlUtil.buildUrl, loaded when online or when the cache state is 1.
     * urlNoToken is the raw URL_NO_TOKEN extra and is loaded instead when the cache state is 0.
     */
    String url = null;
    String urlNoToken = null;
    /* 是否自动加载 */
    private boolean autoLoad = true;
    /*缓存预约剧*/
    private AppointmentDBInfo appointmentCache;
    /*缓存追剧*/
    private CollectionDBInfo collectionCache;

    /**
     * Replaced in init by the "from" intent extra, so it becomes null when the caller sends none.
     */
    String fromSource = "homePlayDetailUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fetches start right after base setup; their results go only to the database and
        // reach the page when hasCachedData reads them while offline.
        initData();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_web);

        url = getIntent().getStringExtra("url");
        urlNoToken = getIntent().getStringExtra("URL_NO_TOKEN");
        url = UrlUtil.buildUrl(url);
        // The cache state is only updated while connected: 1 with a user token, 0 without.
        // Offline, the state left by an earlier online visit decides which URL hasCachedData
        // loads.
        if (NetworkAddress.isNetworkConnected(this)) {
            if (!TextUtils.isEmpty(UserUtil.getUserToken(AppContext.getInstance()))) {
                DetailCacheManager.getInstance(this).setCacheState(1);
            } else {
                DetailCacheManager.getInstance(this).setCacheState(0);
            }
        }
        fromSource = getIntent().getStringExtra("from");
        LogUtil.d("url is CollectDramaActivity = " + url);

        // 初始化js类
        jitvAppClass = new JitvAppClass(CollectDramaActivity.this, CollectDramaActivity.this);
        jitvAppClass.setLiteHttp(liteHttp);
        jitvAppClass.setJavascriptListener(this);
    }

    @Override
    protected void reloadPage() {
        // noNetworkView is assigned in onStart, so this relies on onStart having run.
        noNetworkView.setVisibility(View.GONE);
        webView.loadUrl(url);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The panel is looked up on every start. Offline, it is shown only when hasCachedData
        // finds no cached list; with cached data its visibility is left as it was.
        noNetworkView = (RelativeLayout) findViewById(R.id.network_no_access);
        if (NetworkAddress.isNetworkConnected(this)) {
            noNetworkView.setVisibility(View.GONE);
        } else if (!hasCachedData()) {
            noNetworkView.setVisibility(View.VISIBLE);
        }
        RelativeLayout rlNet = (RelativeLayout) findViewById(R.id.rl_net_press);
        // Tapping the panel reloads the page when connected; otherwise it opens the system Wi-Fi
        // settings and keeps the panel visible.
        rlNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkAddress.isNetworkConnected(CollectDramaActivity.this)) {
                    webView.reload();
                    noNetworkView.setVisibility(View.GONE);
                } else {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    noNetworkView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initTitleBar() {
        // 收藏页面才创建标题栏
        if (url.contains("favorite.html")) {
            cancelButton = new TextView(this);
            cancelButton.setGravity(Gravity.CENTER);
            cancelButton.setTextColor(Color.WHITE);
            cancelButton.setText("取消");
            cancelButton.setVisibility(View.GONE);

            if (url.contains("favorite.html")) {
                title = "预约与收藏";
            }
            TitleBar.Builder builder = new TitleBar.Builder(this).setBackgroundColor(R.color.titlebar_bg).setTitle(title);
            titleBar = builder.create();
            setTitleBar(titleBar);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWebViewReady(WebView view) {
        // 设置js交互类，方法类addJavascriptInterface参数一必须为对象，调用JS时使用参数对象的名称即可
        webView.addJavascriptInterface(jitvAppClass, "JitvAppClass");

        WebSettings settings = webView.getSettings();
        if (NetworkChecker.isNetworkAvailable(this)) {  // 如果有网络,则不使用缓存.取网络数据
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.loadUrl(url);
        } else {// 没网络,使用缓存
            // Offline, nothing is loaded here. hasCachedData, run from onStart, loads url or
            // urlNoToken, and this cache mode lets the WebView answer from its cache.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }


    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        if (url.contains("VideoDetails.html")) {
            Intent intent = new Intent(this, MovieDetailActivity.class);
            intent.putExtra("extra_navigate_url", url);
            startActivityForResult(intent, 1);
        } else if (url.contains("undercarriage")) {
            Intent intent = new Intent(this, ComWebActivity.class);
            intent.putExtra(ComWebActivity.EXTRA_SHOW_TITLE_KEY, true);
            intent.putExtra(ComWebActivity.EXTRA_TITLE_NAME_KEY, "资源已下架");
            intent.putExtra(ComWebActivity.EXTRA_URL_KEY, url);
            startActivity(intent);
        } else if (url.contains("selectchannel=zhibotai")) {
            Intent intent = new Intent(this, PlayLiveDetailActivity.class);
            intent.putExtra("extra_navigate_url", url);
            startActivity(intent);
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Runs only offline, and only at 100% progress, after the page has loaded. The cached
        // response text is inserted directly as the script argument. Each '%' becomes '%25'
        // because a javascript: URL is percent-decoded before it runs; for example '50%' is sent
        // as '50%25' and arrives as '50%'.
        if (!NetworkChecker.isNetworkAvailable(this)) {
            if (progress == 100 && webView != null) {
                if (appointmentCache != null && !TextUtils.isEmpty(appointmentCache.getmAppointmentData())) {
                    webView.loadUrl("javascript: getOrder_movieByCache(" + appointmentCache.getmAppointmentData().replace("%", "%25") + ")");
                }
                if (collectionCache != null && !TextUtils.isEmpty(collectionCache.getmCollectionData())) {
                    webView.loadUrl("javascript: getCollect_movieByCache(" + collectionCache.getmCollectionData().replace("%", "%25") + ")");
                }
            }
        }
    }

    @Override
    public void onTitleReceived(String title) {
    }

    @Override
    public void setNetworkErrorVisible(boolean visible) {
        // noNetworkView stays null until onStart looks it up, so calls arriving earlier are
        // ignored.
        if (noNetworkView == null) {
            return;
        }
        if (visible == true) {
            noNetworkView.setVisibility(View.VISIBLE);
        } else {
            noNetworkView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestSuccess(int code, String response) {
        // The progress indicator is hidden on both success and error; only the play list request
        // is parsed here.
        showProgress(false);
        if (code == ApiUrls.REQUEST_PLAY_LIST) {
            PlayListParser playListParser = new PlayListParser();
            playListParser.parse(response);
        }
    }

    @Override
    protected void onResume() {
        // TCAgent page start and end are paired in onResume and onPause under the same page name.
        TCAgent.onPageStart(this, "CollectDramaActivity");
        super.onResume();
    }

    @Override
    protected void onPause() {
        TCAgent.onPageEnd(this, "CollectDramaActivity");
        super.onPause();
    }

    @Override
    public void onRequestError(int requestCode, HttpException httpResponse, int httpResponseCode) {
        showProgress(false);
    }

    /**
     * 接收Js跳转首页操作和回退操作
     */
    @Override
    public Object handleJsCall(String method, final String jsonData) {
        // toHomePage posts to the UI thread and finishes with result code 102, carrying the page's
        // JSON in extra_home_tab. navGoBack calls finish directly. Every method name, known or
        // not, returns null to the page.
        if ("toHomePage".equals(method)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("extra_home_tab", jsonData);
                    setResult(102, intent);
                    finish();
                }
            });
        } else if ("navGoBack".equals(method)) {
            finish();
        }
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the detail screen opened from shouldOverrideUrl. Result code 2 with a MovieInfo
        // extra passes its video id and getCollection value to the page's returnLaodData. The
        // request code isn't checked, and any other result changes nothing.
        if (resultCode == 2 && data != null) {
            MovieInfo movieInfo = (MovieInfo) data
                    .getSerializableExtra("extar_movie_info");
            webView.loadUrl("javascript: returnLaodData('" + movieInfo.getVideoId() + "','" + movieInfo.getCollection() + "')");
        }
    }

    /**
     * Besides checking, this loads the page. It refreshes both cache fields from the database and,
     * if the WebView exists, loads urlNoToken for cache state 0 or url for state 1; any other
     * state loads nothing. It returns true when at least one list has data, so an empty
     * appointment row with a filled collection row still gives true.
     */
    private boolean hasCachedData() {
        appointmentCache = DbHelper.getInstance(this)
                .getAppointment(APPOINTMENT_CACHE_KEY);
        collectionCache = DbHelper.getInstance(this)
                .getCollection(COLLECTION_CACHE_KEY);
        if (webView != null) {
            int currCacheState = DetailCacheManager.getInstance(this).getCacheState();
            if (currCacheState == 0) {
                webView.loadUrl(urlNoToken);
            } else if (currCacheState == 1) {
                webView.loadUrl(url);
            }
        }

        return ((appointmentCache != null && !TextUtils.isEmpty(appointmentCache.getmAppointmentData()))
                || (collectionCache != null && !TextUtils.isEmpty(collectionCache
                .getmCollectionData())));
    }

    private void initData() {
        // Both lists are only re-fetched with a network; offline, the previously saved rows are
        // kept.
        if (NetworkChecker.isNetworkAvailable(this)) {
            fetchAppointmentCache();
            fetchCollectionCache();
        }
    }

    private void reloadCachedData() {
        // Refreshes both cache fields from the database, then reloads the tokenised url if the
        // WebView exists.
        appointmentCache = DbHelper.getInstance(this)
                .getAppointment(APPOINTMENT_CACHE_KEY);
        collectionCache = DbHelper.getInstance(this)
                .getCollection(COLLECTION_CACHE_KEY);
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * 请求预约剧的数据
     */
    private void fetchAppointmentCache() {
        // Asks COLLECT_LIST_URL for pageIndex 0 with pageSum 30 of the list chosen by
        // form=appointment, sending the device id and user token. The token may be empty when no
        // user is signed in.
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", DeviceConfig.deviceId);
        params.put("userToken", UserUtil.getUserToken(AppContext.getInstance()));
        params.put("pageIndex", "0");
        params.put("pageSum", "30");
        params.put("form", "appointment"); //修改指定 预约剧

        String url = ApiUrls.COLLECT_LIST_URL;
        b_2.ND().b(this, url, params, new e() {
            @Override
            public void onSuccess(String tag, int id, String response) {
                // Only non-empty responses are saved under APPOINTMENT_CACHE_KEY; a blank reply or
                // a failure writes nothing, so whatever was saved earlier stays.
                if (!TextUtils.isEmpty(response)) {
                    DbHelper.getInstance(CollectDramaActivity.this)
                            .saveAppointment(new AppointmentDBInfo(APPOINTMENT_CACHE_KEY, response));

                }
            }

            @Override
            public void onFailure(String tag, int id, String errorResponse) {

            }

        });
    }

    /**
     * 请求追剧的数据
     */
    private void fetchCollectionCache() {
        // Same request as fetchAppointmentCache but with form=collect, and the result is saved
        // under COLLECTION_CACHE_KEY.
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", DeviceConfig.deviceId);
        params.put("userToken", UserUtil.getUserToken(AppContext.getInstance()));
        params.put("pageIndex", "0");
        params.put("pageSum", "30");
        params.put("form", "collect"); //修改指定 收藏剧

        String url = ApiUrls.COLLECT_LIST_URL;
        b_2.ND().b(this, url, params, new e() {
            @Override
            public void onSuccess(String tag, int id, String response) {
                if (!TextUtils.isEmpty(response)) {
                    DbHelper.getInstance(CollectDramaActivity.this)
                            .saveCollection(new CollectionDBInfo(COLLECTION_CACHE_KEY, response));
                }
            }

            @Override
            public void onFailure(String tag, int id, String errorResponse) {
            }
        });
    }

}
