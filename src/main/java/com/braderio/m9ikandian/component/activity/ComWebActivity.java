/*
 * Shows one web page and opens every link that page navigates to in a new instance of itself.
 * parseIntent reads the URL, title and title-visibility extras, which createTitleBar and
 * updateTitle then use. setupWebView attaches a JitvAppClass bridge through which the page can
 * close the screen or show the progress indicator. Between onStart and onStop it listens to the TV
 * connection, and when that goes idle with no box connected it pops up the device search view.
 */
package com.braderio.m9ikandian.component.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.litesuits.http.exception.HttpException;
import com.braderio.m9ikandian.R;
import app.common.AppConfig;
import app.tv.adb.TvConnection;
import com.braderio.m9ikandian.common.connect.data.parser.PlayListParser;
import app.tv.adb.conn.DeviceListener;
import app.tv.adb.conn.state.ConnectState;
import app.discovery.DeviceSearcher;
import com.braderio.m9ikandian.common.util.LogUtil;
import app.common.ToastUtil;
import com.braderio.m9ikandian.common.util.UrlUtil;
import app.search.ControlSearchPop;
import com.braderio.m9ikandian.common.view.title.TitleBar;
import com.braderio.m9ikandian.component.base.BaseProgressWebActivity;
import com.braderio.m9ikandian.model.connect.entity.PlayListServer;
import com.braderio.m9ikandian.network.ApiUrls;
import com.braderio.m9ikandian.network.js.JitvAppClass;
import com.braderio.m9ikandian.network.listener.HttpErrorListener;
import app.util.NetworkChecker;
import com.braderio.m9ikandian.uikit.webview.ProgressWebView;

public class ComWebActivity extends BaseProgressWebActivity implements DeviceListener, HttpErrorListener, JitvAppClass.JavascriptListener {

    /**
     * Intent extra keys other screens use to open this one; EXTRA_SHOW_TITLE_KEY defaults to true
     * when absent.
     */
    public static final String EXTRA_URL_KEY = "extra_url";
    public static final String EXTRA_TITLE_NAME_KEY = "extra_title_name";
    public static final String EXTRA_SHOW_TITLE_KEY = "extra_show_title";

    private String mBaseUrl;

    private final String LOG_TAG = "ComWebActivity";

    private boolean showTitle;

    private TitleBar titleBar ;

    private ControlSearchPop titleView;

    private String titleName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_com_web_ac;
    }

    @Override
    protected void parseIntent(Intent intent) {
        mBaseUrl = intent.getStringExtra(EXTRA_URL_KEY);
        // An empty URL is only logged; the value still goes through buildUrl and the checks below.
        if (TextUtils.isEmpty(mBaseUrl)) {
            LogUtil.e(LOG_TAG, "this url is Null or \"\"");
        }
        mBaseUrl = UrlUtil.buildUrl(mBaseUrl);
        // URLs containing DEVICE_TYPE_KEYWORD get the OS release appended; on Android 9 that adds
        // "&deviceType=Android9".
        if(mBaseUrl.contains(ApiUrls.DEVICE_TYPE_KEYWORD)) {
            mBaseUrl = mBaseUrl + "&deviceType=Android" + Build.VERSION.RELEASE;
        }
        titleName = intent.getStringExtra(EXTRA_TITLE_NAME_KEY);
        showTitle = intent.getBooleanExtra(EXTRA_SHOW_TITLE_KEY, true);
    }

    @Override
    protected void initTitleView() {
        titleView = new ControlSearchPop(this);
    }

    @Override
    protected ProgressWebView getWebView() {
        return (ProgressWebView) findView(R.id.web_com_web_ac);
    }

    @Override
    protected void initData() {
        setPageName(LOG_TAG);

    }

    @Override
    protected View createTitleBar() {
        // With no title bar, updateTitle returns early, so titleBar is never touched while null.
        if (!showTitle) return null;
        titleBar = new TitleBar.Builder(this)
                .setTitle(titleName)
                .create();
        return titleBar;
    }

    @Override
    protected void refresh() {

    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void setupWebView(ProgressWebView view) {
        // Page scripts reach this bridge as JitvAppClass, and its calls come back to handleJsCall.
        // Offline, the first load is skipped here and left to loadPage or reloadPage.
        JitvAppClass jac = new JitvAppClass(this, this);
        jac.setLiteHttp(liteHttp);
        jac.setJavascriptListener(this);
        progressWebView.addJavascriptInterface(jac, "JitvAppClass");
        if (NetworkChecker.isNetworkAvailable(this)) {
            progressWebView.loadUrl(mBaseUrl);
        }
    }

    @Override
    protected void onClick(View v, int id) {

    }

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        if (url.contains("myOrder/myOrder")) {
            Intent intent = new Intent(this, ComWebActivity.class);
            intent.putExtra("extra_url", url);
            startActivity(intent);
        } else if (url.contains("undercarriage")) {
            Intent intent = new Intent(this, ComWebActivity.class);
            intent.putExtra(ComWebActivity.EXTRA_SHOW_TITLE_KEY, true);
            intent.putExtra(ComWebActivity.EXTRA_TITLE_NAME_KEY, "资源已下架");
            intent.putExtra(ComWebActivity.EXTRA_URL_KEY, url);
            startActivity(intent);
        } else if (url.contains("feedback")) {
            Intent intent = new Intent(this, ComWebActivity.class);
            intent.putExtra("extra_url", url);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ComWebActivity.class);
            intent.putExtra(ComWebActivity.EXTRA_URL_KEY, url);
            startActivity(intent);
        }
        return true;
    }

    @Override
    protected void onPageStarted(WebView view, int progress) {

    }

    @Override
    protected void onPageFinished(WebView view, int progress) {

    }

    @Override
    protected void loadPage() {
        progressWebView.loadUrl(mBaseUrl);
    }

    @Override
    protected void reloadPage() {
        progressWebView.loadUrl(mBaseUrl);
    }

    @Override
    public void onRequestSuccess(int requestCode, String response) {
        showProgress(false);
        LogUtil.i(LOG_TAG, response);
        // A parsed play list stores its playName in the shared AppConfig; a null entity leaves the
        // previous name in place.
        if (requestCode == ApiUrls.REQUEST_PLAY_LIST) {
            PlayListParser playListParser = new PlayListParser();
            playListParser.parse(response);
            PlayListServer.PlayListEntity entity = playListParser.getPlayListEntity();
            if (entity != null) {
                AppConfig.playName = entity.playName;
            }
        }
    }


    @Override
    public void onRequestError(int requestCode, HttpException httpResponse, int httpResponseCode) {
        showProgress(false);
        LogUtil.i(LOG_TAG, "fail " + httpResponseCode);
        // Only play list failures are shown to the user; other errors just hide the progress
        // indicator and log the code.
        if (requestCode == ApiUrls.REQUEST_PLAY_LIST) {
            ToastUtil.show(this, "请求服务器播放数据失败");
        }
    }


    @Override
    protected void updateTitle(final String title) {
        // A fixed title from the intent wins over the page title. setTitle is posted with
        // runOnUiThread, so the bar is changed on the UI thread whatever thread calls this.
        if (!TextUtils.isEmpty(titleName) || !showTitle)
            return;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleBar.setTitle(title);
            }
        });
    }

    @Override
    public Object handleJsCall(String method, String jsondata) {
        // navGoBack finishes on the UI thread. showLoadProgress shows the indicator, which
        // onRequestSuccess or onRequestError hides again. Other names are ignored, and every call
        // returns null.
        if ("navGoBack".equals(method)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        } else if ("showLoadProgress".equals(method)) {
            //该接口提供js控制进度条显示
            showProgress(true);
        }
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so connection changes only reach this screen
        // while it is started.
        TvConnection.getInstance().addListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TvConnection.getInstance().removeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConnectStateChanged(ConnectState newState) {
        // Only IDLE acts. With no box connected, the search pop-up is anchored to the title bar,
        // or to rootView when no bar was created, and is told whether the device is on Wi-Fi.
        switch (newState) {
            case IDLE:
                if (!DeviceSearcher.isBoxConnected()) {
                    if (titleBar != null)
                        titleView.show(titleBar, 0, 0, NetworkChecker.isWifi(this));
                    else titleView.show(rootView, 0, 0, NetworkChecker.isWifi(this));
                }
                break;
            default:
                break;
        }
    }
}
