/*
 * Shows the play-record web page, keeps a local copy of the records for offline use and turns
 * record links into detail screens. onCreate starts a network fetch of the first page of records,
 * whose JSON recordCallback saves in DbHelper under "cache_playrecord". init reads both page URLs,
 * stores the login state in DetailCacheManager and registers a login broadcast receiver. When
 * offline, onStart loads the token or no-token URL chosen by that stored state, and
 * onProgressChanged hands the cached JSON to the page's getRecordByCache function once loading
 * completes. The page answers through handleJsCall for delete results, returning to home and going
 * back.
 */
package com.braderio.m9ikandian.component.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.qihoo360.videosdk.h.b.b_2;
import com.qihoo360.videosdk.h.c.e;
import com.tendcloud.tenddata.TCAgent;
import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.db.DbHelper;
import app.common.AppContext;
import com.braderio.m9ikandian.common.connect.data.parser.PlayListParser;
import com.braderio.m9ikandian.common.event.GlobalEventBus;
import com.braderio.m9ikandian.common.manager.DetailCacheManager;
import com.braderio.m9ikandian.common.util.LogUtil;
import app.util.NetworkAddress;
import app.common.ToastUtil;
import com.braderio.m9ikandian.common.util.UrlUtil;
import com.braderio.m9ikandian.common.util.UserUtil;
import com.braderio.m9ikandian.common.view.title.TitleBar;
import com.braderio.m9ikandian.component.base.BaseWebActivity;
import app.util.NetworkChecker;
import app.common.DeviceConfig;
import com.braderio.m9ikandian.base.entity.PlayRecordDBInfo;
import com.braderio.m9ikandian.network.ApiUrls;
import com.braderio.m9ikandian.network.listener.HttpErrorListener;
import com.braderio.m9ikandian.network.js.JitvAppClass;
import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;

import java.util.HashMap;

public class PlayRecordActivity extends BaseWebActivity implements HttpErrorListener, JitvAppClass.JavascriptListener {

    /**
     * Looked up in onStart, so it is null before the first start; setNetworkErrorVisible checks
     * for that.
     */
    private RelativeLayout      noNetworkLayout;
    private ImageView           backImage;
    private TextView            titleText;
    private TitleBar            loadingView;
    /**
     * Registered once in init and unregistered in onDestroy only when it was created.
     */
    private LoginReceiver       loginReceiver;

    private JitvAppClass        jsBridge;
    /**
     * Filled by loadCachedUrl or reloadFromCache and read by onProgressChanged to feed the page
     * while offline.
     */
    private PlayRecordDBInfo    cachedRecord;
    private String              title;
    String                      playUrl         = null;
    /**
     * Raw extra without URL decoding, loaded instead of playUrl when the stored login state is 0.
     */
    String                      urlNoToken      = null;
    /**
     * Overwritten in init by the "from" extra, which leaves it null when the extra is absent.
     */
    String                      fromPage        = "homePlayDetailUrl";

    /**
     * Saves only a non-empty response body; a failure does nothing, so the stored copy from an
     * earlier fetch stays as it was.
     */
    private e recordCallback = new e() {

        @Override
        public void onSuccess(String url, int id, String jsonString) {
            if (!TextUtils.isEmpty(jsonString)) {
                DbHelper.getInstance(PlayRecordActivity.this).savePlayRecord(new PlayRecordDBInfo("cache_playrecord", jsonString));
            }
        }

        @Override
        public void onFailure(String url, int id, String errMessage) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetches only when the network is available; the login state is not checked here.
        loadRecordIfLoggedIn();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_web);
        playUrl = getIntent().getStringExtra("url");
        urlNoToken = getIntent().getStringExtra("URL_NO_TOKEN");
        playUrl = UrlUtil.decodeUrl(playUrl);
        // The login state is written only while connected, so offline it keeps the last value,
        // which loadCachedUrl uses to pick a URL.
        if (NetworkAddress.isNetworkConnected(this)) {
            // 1: logged in, 0: not logged in
            if (!TextUtils.isEmpty(UserUtil.getUserToken(AppContext.getInstance()))) {
                DetailCacheManager.getInstance(this).setLoginState(1);
            } else {
                DetailCacheManager.getInstance(this).setLoginState(0);
            }

        }
        fromPage = getIntent().getStringExtra("from");
        LogUtil.d("url is loginPlayRecordActivity = " + playUrl);
        jsBridge = new JitvAppClass(this, this);
        jsBridge.setLiteHttp(liteHttp);
        jsBridge.setJavascriptListener(this);
        // The null check stops a repeated init from registering a second receiver.
        if (loginReceiver == null) {
            loginReceiver = new LoginReceiver();
            IntentFilter mIntentFilter = new IntentFilter();
            mIntentFilter.addAction("action_login_success");
            registerReceiver(loginReceiver, mIntentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void reloadPage() {
        noNetworkLayout.setVisibility(View.GONE);
        webView.loadUrl(playUrl);
    }

    @Override
    protected void onStart() {
        super.onStart();
        noNetworkLayout = (RelativeLayout) findViewById(R.id.network_no_access);
        if (NetworkAddress.isNetworkConnected(this)) {
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            // loadCachedUrl loads a page whether or not anything is cached; the error layout is
            // shown only when no cached record data exists.
            if (!loadCachedUrl()) {
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
        }
        ((RelativeLayout) findViewById(R.id.rl_net_press)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button reloads when connected; otherwise it opens the Wi-Fi settings
                // and leaves the error layout visible.
                if (NetworkAddress.isNetworkConnected(PlayRecordActivity.this)) {
                    PlayRecordActivity.this.webView.reload();
                    noNetworkLayout.setVisibility(View.GONE);
                } else {
                    startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void onNetworkRetry() {
        reloadPage();
        showProgress(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWebViewReady(WebView view) {
        // The bridge is added before the load below so the page being loaded can call it.
        webView.addJavascriptInterface(jsBridge, "JitvAppClass");

        WebSettings setting = webView.getSettings();
        // Online the normal cache mode is used and the page is loaded here; offline the WebView
        // prefers its cache and nothing is loaded here.
        if (NetworkChecker.isNetworkAvailable(this)) {
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.loadUrl(playUrl);
        } else {
            setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        // Always returns true, so the WebView never navigates by itself: only URLs containing
        // "nextPage=1" open an activity and all others are dropped.
        Bundle bundle = new Bundle();
        bundle.putString("extra_navigate_url", url);

        if (url.contains("nextPage=1")) {
            Intent intent = new Intent();
            // Live channel links go to the live detail screen with "show" false and a fixed "from"
            // value; every other "nextPage=1" link goes to MovieDetailActivity.
            if (url.contains("selectchannel=zhibotai")) {
                bundle.putBoolean("show", false);
                bundle.putString("from", "homePlayDetailUrl");
                intent.setClass(this, PlayLiveDetailActivity.class);
            } else {
                intent.setClass(this, MovieDetailActivity.class);
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // offline: hand the cached records to the page once it has loaded
        if (!NetworkChecker.isNetworkAvailable(this)) {
            if (newProgress == 100 && webView != null) {
                if (cachedRecord != null && !TextUtils.isEmpty(cachedRecord.getmPlayRecordData())) {
                    // Percent signs are escaped as %25 so loadUrl does not read them as URL
                    // escapes; the JSON is inserted as a literal argument of getRecordByCache.
                    webView.loadUrl("javascript: getRecordByCache(" + cachedRecord.getmPlayRecordData().replace("%", "%25") + ")");
                }
            }
        }
    }

    @Override
    public void onTitleReceived(String title) {

    }

    @Override
    public void setNetworkErrorVisible(boolean isNetworkInvalid) {
        if (noNetworkLayout != null) {
            if (isNetworkInvalid) {
                noNetworkLayout.setVisibility(View.VISIBLE);
            } else {
                noNetworkLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestSuccess(int code, String msg) {
        showProgress(false);
        // Progress is hidden for any code; only the play-list response is parsed.
        if (code == ApiUrls.REQUEST_PLAY_LIST) {
            PlayListParser parser = new PlayListParser();
            parser.parse(msg);
        }
    }

    @Override
    protected void onResume() {
        // Page-timing analytics are started here and ended in onPause, so the two calls always
        // come in pairs.
        TCAgent.onPageStart(this, "PlayRecordActivity");
        super.onResume();
    }

    @Override
    protected void onPause() {
        TCAgent.onPageEnd(this, "PlayRecordActivity");
        super.onPause();
    }

    @Override
    public void onRequestError(int code, HttpException response, int ex) {
        showProgress(false);
        if (code == ApiUrls.REQUEST_PLAY_LIST) {
            ToastUtil.show(this, "请求服务器数据失败");
        }

    }

    @Override
    public Object handleJsCall(String method, final String param) {

        if ("deleteRecordResult".equals(method)) {
            // Posts 1 on the global event bus so other screens can react to a deleted record.
            GlobalEventBus.getInstance().post(1);
        } else if ("whetherData".equals(method)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if ("toHomePage".equals(method)) {
            // Runs on the UI thread and returns result code 102 with the tab taken from the page's
            // parameter before finishing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent data = new Intent();
                    data.putExtra("extra_home_tab", param);
                    setResult(102, data);
                    finish();
                }
            });
        } else if ("navGoBack".equals(method)) {
            finish();
        }
        return null;
    }



    private void loadRecordIfLoggedIn() {
        if (NetworkChecker.isNetworkAvailable(this)) {
            fetchPlayRecords();
        }
    }

    /**
     * Login state 0 loads urlNoToken, 1 loads playUrl, and any other value loads nothing; the
     * result is true only when a cached record with non-empty data exists.
     */
    private boolean loadCachedUrl() {
        boolean hasCachedData = true;
        cachedRecord = DbHelper.getInstance(this).getPlayRecord("cache_playrecord");
        if (webView != null) {
            int loginType = DetailCacheManager.getInstance(this).getLoginState();
            if (loginType == 0) {
                webView.loadUrl(urlNoToken);
            } else if (loginType == 1) {
                webView.loadUrl(playUrl);
            }
        }
        hasCachedData = !(cachedRecord == null || TextUtils.isEmpty(cachedRecord.getmPlayRecordData()));
        return hasCachedData;
    }

    private void reloadFromCache() {
        // Unlike loadCachedUrl, always loads the token URL regardless of the stored login state.
        cachedRecord = DbHelper.getInstance(this).getPlayRecord("cache_playrecord");
        if (webView != null) {
            webView.loadUrl(playUrl);
        }
    }

    private void fetchPlayRecords() {
        // Requests page 1 with 10 records, identified by the device id and the current user token;
        // the answer arrives in recordCallback.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceId", DeviceConfig.deviceId);
        params.put("userToken", UserUtil.getUserToken(AppContext.getInstance()));
        params.put("pageIndex", "1");
        params.put("pageSum", "10");
        b_2.ND().b(this, ApiUrls.PLAY_RECORD_URL, params, recordCallback);
    }

    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Calls the page's hiddenLogin function once the login broadcast arrives, while the
            // activity is alive.
            PlayRecordActivity.this.webView.loadUrl("javascript: hiddenLogin()");
        }
    }

}
