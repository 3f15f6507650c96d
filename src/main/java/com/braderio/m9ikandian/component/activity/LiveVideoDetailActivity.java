/*
 * Shows a live-video web page in a WebView and answers the page through a JitvAppClass bridge
 * whose calls arrive in handleJsCall. handleIntent reads the url, title, showBar and new extras,
 * and initWebView loads that url when a network is available. A "videoInfo" call decodes a
 * MovieInfo and builds the share dialog that a later "share" call opens, and "collectionResult"
 * calls update the collection string. finish compares that string with the movie's own value and
 * returns RESULT_MOVIE_CHANGED when they differ. The lifecycle methods pause, resume and finally
 * detach and destroy the WebView.
 */
package com.braderio.m9ikandian.component.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.http.exception.HttpException;
import com.braderio.m9ikandian.R;
import app.common.AppConfig;
import com.braderio.m9ikandian.common.connect.data.parser.PlayListParser;
import com.braderio.m9ikandian.common.util.LogUtil;
import app.common.ToastUtil;
import com.braderio.m9ikandian.component.base.BaseWebPageActivity;
import com.braderio.m9ikandian.base.dialog.ShareSelectDialog;
import app.util.StringCodec;
import app.util.JsonUtils;
import com.braderio.m9ikandian.utils.StatusBarUtil;
import app.media.util.Base64Util;
import app.util.NetworkChecker;
import com.braderio.m9ikandian.base.entity.MovieInfo;
import com.braderio.m9ikandian.model.connect.entity.PlayListServer;
import com.braderio.m9ikandian.network.ApiUrls;
import com.braderio.m9ikandian.network.listener.HttpErrorListener;
import com.braderio.m9ikandian.network.js.JitvAppClass;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;

public class LiveVideoDetailActivity extends BaseWebPageActivity implements HttpErrorListener, JitvAppClass.JavascriptListener {

    /**
     * Result-intent key under which finish returns the updated MovieInfo.
     */
    public static final String EXTRA_MOVIE_INFO = "extar_movie_info";
    public static final int REQUEST_CODE_LIVE = 12;
    private final String LOG_TAG = "LiveVideoDetailActivity";
    private String mBaseUrl;
    private String mTitle;
    /**
     * Equal to 1 when the caller asked for the titled top bar; any other value leaves the layout's
     * default bars alone.
     */
    private int showBar;
    private TextView titleView;
    private ImageView backButton;
    private RelativeLayout topBarLayout;
    private ImageView backsButton;
    /**
     * loadStartTime is reset before every loadUrl of mBaseUrl, so loadDuration always measures the
     * most recent load.
     */
    private long startTime, loadStartTime, loadDuration;
    private MovieInfo movieInfo;
    /**
     * Latest collection state reported by the page; finish compares it with the value the movie
     * arrived with.
     */
    private String collection = "";
    private long lastShareTime;
    private RelativeLayout rootLayout;
    /**
     * Created while the activity is constructed, so posted runnables such as the navGoBack finish
     * run on the main thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Taken from the "new" extra; the value 10086 makes videoInfo call the page's postData() and
     * makes finish open MainActivity.
     */
    private int newFlag;
    /**
     * Set only after onPause has paused the WebView, so onResume resumes only a WebView paused
     * here.
     */
    private boolean webViewPaused = false;
    public static final int RESULT_MOVIE_CHANGED = 2;
    private ShareSelectDialog shareDialog;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNewIntent();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_video_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // All values are read from getIntent(), the activity's current intent, not from the intent
        // argument.
        mBaseUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");
        showBar = getIntent().getIntExtra("showBar",0);
        Log.i(LOG_TAG,mBaseUrl);
        newFlag = getIntent().getIntExtra("new",0);
        if (!TextUtils.isEmpty(mTitle)) {
            try {
                // Decodes a percent-encoded title, for example "Live%20News" becomes "Live News";
                // a malformed escape throws IllegalArgumentException and the raw title is kept.
                String title = URLDecoder.decode(mTitle, "UTF-8");
                if (!TextUtils.isEmpty(title)) {
                    mTitle = title;
                }
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initViews() {
        StatusBarUtil.apply(this);
        rootLayout = (RelativeLayout) findView(R.id.rl_parent);
        titleView = (TextView) findView(R.id.tv);
        backButton = (ImageView) findView(R.id.img_back);
        topBarLayout = (RelativeLayout) findView(R.id.rl_top_bar);
        backsButton = (ImageView) findView(R.id.img_backs);

        backsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected WebView getWebView() {
        return (WebView) findView(R.id.web_re_play_detail_ac);
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void initWebView(WebView webView) {
        JitvAppClass jac = new JitvAppClass(this, this);
        jac.setLiteHttp(mLiteHttp);
        jac.setJavascriptListener(this);
        mWebView.addJavascriptInterface(jac, "JitvAppClass");
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.clearCache(true);
        mWebView.clearHistory();
        if (NetworkChecker.isNetworkAvailable(this)) {
            loadStartTime = System.currentTimeMillis();
            mWebView.loadUrl(mBaseUrl);
        }
    }

    @Override
    protected void updateTopBar() {
        // With showBar 1 the titled bar appears only when a title exists, and the separate back
        // button is hidden in either case.
        if (showBar == 1){
            if (!TextUtils.isEmpty(mTitle)) {
                topBarLayout.setVisibility(View.VISIBLE);
                titleView.setText(mTitle);
            }
            backsButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected void refresh() {

    }
    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        // Returns true for URLs containing "share/live" or "share_stv/live" and false for all
        // others; the only local effect is swapping the top bar for the floating back button.
        boolean overriden = false;
        if (url.contains("share/live")||url.contains("share_stv/live")){
            if (topBarLayout != null) {
                topBarLayout.setVisibility(View.GONE);
            }
            if (backsButton != null) {
                backsButton.setVisibility(View.VISIBLE);
            }
            overriden = true;
        }
        return overriden;
    }

    @Override
    protected void onPageProgress(WebView view, int newProgress) {

    }

    @Override
    protected void onPageLoaded(WebView view, int progress) {
        // Elapsed time since the last load began, for example a load started at 1000 ms and
        // finished at 3500 ms gives 2500.
        loadDuration = System.currentTimeMillis() - loadStartTime;
    }

    @Override
    protected void onRetry() {
        loadStartTime = System.currentTimeMillis();
        mWebView.loadUrl(mBaseUrl);
    }

    @Override
    protected void onClick(View v, int id) {

    }

    @Override
    protected void reloadPage() {
        loadStartTime = System.currentTimeMillis();
        mWebView.loadUrl(mBaseUrl);
    }

    @Override
    protected void injectScript(WebView view) {
        // Builds a script that appends a script tag pointing at a file under ApiUrls.BASE_URL;
        // loading it as a javascript: URL runs it inside the current page.
        String js = "var script=document.createElement('script');" +
                "script.setAttribute('type', 'text/javascript');" +
                "script.setAttribute('src', '" +
                ApiUrls.BASE_URL
                + "/webresources/js/discovery/yingkevideo.js');" +
                "document.body.appendChild(script);";
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:");
        builder.append(js);
        view.loadUrl(builder.toString());
    }

    @Override
    protected void onUrlChanged(String url) {

    }

    /**
     * Bridge callbacks from WebView JavaScript arrive off the main thread, which is why WebView
     * and toast work below is moved onto the UI thread with runOnUiThread or mHandler.
     */
    @Override
    public Object handleJsCall(String method, String param) {
        if ("videoInfo".equals(method)) {
            if (newFlag == 10086){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // WebView methods must run on its UI thread, so the postData() call is
                        // posted rather than made from the bridge thread.
                        mWebView.loadUrl("javascript: postData()");
                    }
                });
            }

            String des = null;
            try {
                // The param is Base64 text, decoded to bytes, turned into a String with the
                // platform charset and then passed through StringCodec.decode; if that last step
                // throws, des keeps the Base64-decoded text and still reaches the JSON parse.
                byte[] bytes = Base64Util.decode(param);
                des = new String(bytes);
                des = StringCodec.decode(des);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(des)) {
                movieInfo = JsonUtils.fromJson(des, MovieInfo.class);
                // Each videoInfo call replaces the movie and resets collection to the movie's own
                // value, so an earlier collectionResult is discarded.
                collection = movieInfo.getCollection();
                AppConfig.playName = movieInfo.getName();
                // The share dialog shares mBaseUrl as its link, together with the decoded name,
                // info and image.
                shareDialog = ShareSelectDialog.newInstance(AppConfig
                        .playName, movieInfo.getInfo(), mBaseUrl, movieInfo.getImgUrl());
            }
        } else if ("showLoadProgress".equals(method)) {
            showLoading(true);
        } else if ("navGoBack".equals(method)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        } else if ("share".equals(method)) {
            long nowtime = System.currentTimeMillis();
            // Drops taps that come within 350 ms of the last accepted one: taps at 1000 and 1200
            // ms show once, and a tap at 1400 ms passes because it is 400 ms after the accepted
            // tap.
            if (nowtime - lastShareTime < 350) {
                return null;
            }
            lastShareTime = nowtime;
            if (!NetworkChecker.isConnected(this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(LiveVideoDetailActivity.this, getString(R.string.plese_conn_network));
                    }
                });
            } else {
                // The dialog exists only after a videoInfo call carrying non-empty data, so
                // sharing before that shows the "unable to share" toast.
                if(shareDialog == null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(LiveVideoDetailActivity.this, getString(R.string.unable_to_share));
                        }
                    });
                } else {
                    shareDialog.show(getSupportFragmentManager(), "");
                }
            }

        }else if("collectionResult".equals(method)) {
            collection = param;
        }

        // Every branch returns null to the page.
        return null;
    }

    @Override
    public void onRequestSuccess(int requestCode, String result) {
        showLoading(false);
        LogUtil.i(LOG_TAG, result);
        // Only REQUEST_PLAY_LIST responses are parsed; their play name overwrites the global
        // AppConfig.playName when the parser yields an entity.
        if (requestCode == ApiUrls.REQUEST_PLAY_LIST) {
            PlayListParser playListParser = new PlayListParser();
            playListParser.parse(result);
            PlayListServer.PlayListEntity playListEntity = playListParser.getPlayListEntity();
            if (playListEntity != null) {
                AppConfig.playName = playListEntity.playName;
            }
        }
    }

    @Override
    public void onRequestError(int requestCode, HttpException response, int errorCode) {
        showLoading(false);
        LogUtil.i(LOG_TAG, "fail " + errorCode);
        if (requestCode == ApiUrls.REQUEST_PLAY_LIST) {
            ToastUtil.show(this, "请求服务器播放数据失败");
        }
    }

    @Override
    public void finish() {
        if (newFlag == 10086){
            startActivity(new Intent(this, MainActivity.class));
        }
        //立即返回数据,不经过网络
        if (movieInfo != null) {
            // The result is set only when the page changed the collection state, for example when
            // the movie arrived with one value and a collectionResult later reported another.
            // setResult must come before super.finish so the caller receives it.
            if (!movieInfo.getCollection().equals(collection)) {
                movieInfo.setCollection(collection);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_MOVIE_INFO, movieInfo);
                setResult(RESULT_MOVIE_CHANGED, intent);
            }
        }
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mWebView!=null) {
                // The WebView is paused through reflection, and any failure is only logged.
                Method onPause = mWebView.getClass().getMethod("onPause");
                onPause.invoke(mWebView,(Object[])null);
                webViewPaused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        try {
            // Resumes the WebView only when onPause has paused it, then clears the flag so the
            // next pause starts fresh.
            if (webViewPaused) {
                if (mWebView!=null) {
                    Method onResume = mWebView.getClass().getMethod("onResume");
                    onResume.invoke(mWebView, (Object[]) null);
                }
                webViewPaused = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // web view 通过 view 树释放占据内存
        if (mWebView!=null) {
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setVisibility(View.GONE);
            // The WebView is removed from rootLayout and stripped of its child views before
            // destroy, and the field is nulled so the onPause and onResume guards skip it
            // afterward.
            rootLayout.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
