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
import com.braderio.m9ikandian.common.base.M9iApp;
import com.braderio.m9ikandian.common.connect.data.parser.PlayListParser;
import com.braderio.m9ikandian.common.event.GlobalEventBus;
import com.braderio.m9ikandian.common.manager.DetailCacheManager;
import com.braderio.m9ikandian.common.util.LogUtil;
import com.braderio.m9ikandian.common.util.NetworkUtil;
import com.braderio.m9ikandian.common.util.ToastUtil;
import com.braderio.m9ikandian.common.util.UrlUtil;
import com.braderio.m9ikandian.common.util.UserUtil;
import com.braderio.m9ikandian.component.View.widget.LoadingView;
import com.braderio.m9ikandian.component.base.BaseWebActivity;
import com.braderio.m9ikandian.helper.tool.NetworkHelper;
import com.braderio.m9ikandian.entity.PhoneInfo;
import com.braderio.m9ikandian.entity.PlayRecordDBInfo;
import com.braderio.m9ikandian.network.ApiUrls;
import com.braderio.m9ikandian.network.callback.HttpErrorListener;
import com.braderio.m9ikandian.network.js.JitvAppClass;

import java.util.HashMap;

public class PlayRecordActivity extends BaseWebActivity implements HttpErrorListener, JitvAppClass.JavascriptListener {

    private RelativeLayout      noNetworkLayout;
    private ImageView           backImage;
    private TextView            titleText;
    private LoadingView         loadingView;
    private LoginReceiver       loginReceiver;

    private JitvAppClass        jsBridge;
    private PlayRecordDBInfo    cachedRecord;
    private String              title;
    String                      playUrl         = null;
    String                      urlNoToken      = null;
    String                      fromPage        = "homePlayDetailUrl";

    private e recordCallback = new e() {

        @Override
        public void onSuccess(String url, int id, String jsonString) {
            if (!TextUtils.isEmpty(jsonString)) {
                DbHelper.getInstance(PlayRecordActivity.this).save(new PlayRecordDBInfo("cache_playrecord", jsonString));
            }
        }

        @Override
        public void onFailure(String url, int id, String errMessage) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadRecordIfLoggedIn();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_web);
        playUrl = getIntent().getStringExtra("url");
        urlNoToken = getIntent().getStringExtra("URL_NO_TOKEN");
        playUrl = UrlUtil.decodeUrl(playUrl);
        if (NetworkUtil.isNetworkConnected(this)) {
            // 1: logged in, 0: not logged in
            if (!TextUtils.isEmpty(UserUtil.getUserToken(M9iApp.getAppContext()))) {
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
        if (NetworkUtil.isNetworkConnected(this)) {
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            if (!loadCachedUrl()) {
                noNetworkLayout.setVisibility(View.VISIBLE);
            }
        }
        ((RelativeLayout) findViewById(R.id.rl_net_press)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.isNetworkConnected(PlayRecordActivity.this)) {
                    PlayRecordActivity.this.webView.reload();
                    noNetworkLayout.setVisibility(View.GONE);
                } else {
                    startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                    noNetworkLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onNetworkRetry() {
        refreshWebView();
        setLoadingVisible(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void initWebView(WebView view) {
        webView.addJavascriptInterface(jsBridge, "JitvAppClass");

        WebSettings setting = webView.getSettings();
        if (NetworkHelper.isAvailable(this)) {
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.loadUrl(playUrl);
        } else {
            setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);

        if (url.contains("nextPage=1")) {
            Intent intent = new Intent();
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
        if (!NetworkHelper.isAvailable(this)) {
            if (newProgress == 100 && webView != null) {
                if (cachedRecord != null && !TextUtils.isEmpty(cachedRecord.getmPlayRecordData())) {
                    webView.loadUrl("javascript: getRecordByCache(" + cachedRecord.getmPlayRecordData() + ")");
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
    public void onPlayListResult(int code, String msg) {
        showLoadProgress(false);
        if (code == ApiUrls.PLAY_LIST_CODE) {
            PlayListParser parser = new PlayListParser();
            parser.parse(msg);
        }
    }

    @Override
    protected void onResume() {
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
        showLoadProgress(false);
        if (code == ApiUrls.PLAY_LIST_CODE) {
            ToastUtil.show(this, "请求服务器数据失败");
        }

    }

    @Override
    public Object handleJsCall(String method, final String param) {

        if ("deleteRecordResult".equals(method)) {
            GlobalEventBus.getInstance().post(1);
        } else if ("whetherData".equals(method)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else if ("toHomePage".equals(method)) {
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
        if (NetworkHelper.isAvailable(this)) {
            fetchPlayRecords();
        }
    }

    private boolean loadCachedUrl() {
        boolean hasCachedData = true;
        cachedRecord = DbHelper.getInstance(this).query("cache_playrecord");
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
        cachedRecord = DbHelper.getInstance(this).query("cache_playrecord");
        if (webView != null) {
            webView.loadUrl(playUrl);
        }
    }

    private void fetchPlayRecords() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceId", PhoneInfo.mDeviceId);
        params.put("userToken", UserUtil.getUserToken(M9iApp.getAppContext()));
        params.put("pageIndex", "1");
        params.put("pageSum", "10");
        b_2.ND().b(this, ApiUrls.PLAY_RECORD_URL, params, recordCallback);
    }

    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PlayRecordActivity.this.webView.loadUrl("javascript: hiddenLogin()");
        }
    }

}
