/*
 * Hosts a live-play detail web page and bridges it to native playback, sharing and box-connection
 * state. handleIntent builds the page URL from the "url" extra plus device and token parameters,
 * publishes it in AppContextHolder.playUrl and prepares the connection popup. initWebView then
 * exposes a JitvAppClass bridge and loads that URL. The page calls back through handleJsCall for
 * play, video info, share and navigation. The box connection state is pushed into the page by
 * calling its getConnectStatus function with 1 or 0 from several callbacks. Ids returned by
 * LiveReserveActivity are held in deletedIds until the next onStart hands them to the page.
 */
package com.braderio.m9ikandian.component.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.litesuits.http.exception.HttpException;
import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.common.base.AppContextHolder;
import com.braderio.m9ikandian.common.connect.ConnectionManager;
import com.braderio.m9ikandian.common.connect.data.EventData;
import com.braderio.m9ikandian.common.connect.data.parser.PlayListParser;
import com.braderio.m9ikandian.common.connect.listener.PlayEventListener;
import com.braderio.m9ikandian.common.connect.listener.PlayStateListener;
import com.braderio.m9ikandian.common.connect.listener.state.ConnectState;
import com.braderio.m9ikandian.common.event.CallbackRegistry;
import com.braderio.m9ikandian.common.event.DataCallback;
import com.braderio.m9ikandian.common.manager.BoxManager;
import com.braderio.m9ikandian.common.util.LogUtil;
import com.braderio.m9ikandian.common.util.ToastUtil;
import com.braderio.m9ikandian.common.util.UrlUtil;
import com.braderio.m9ikandian.common.util.UserUtil;
import com.braderio.m9ikandian.component.View.ConnectPopupWindow;
import com.braderio.m9ikandian.component.View.widget.ConnectStatusCallback;
import com.braderio.m9ikandian.component.base.BaseProgressWebActivity;
import com.braderio.m9ikandian.component.dialog.ShareSelectDialog;
import com.braderio.m9ikandian.helper.ContentUtil;
import com.braderio.m9ikandian.helper.JsonUtil;
import com.braderio.m9ikandian.helper.NetworkStateUtil;
import com.braderio.m9ikandian.helper.PlayerManager;
import com.braderio.m9ikandian.helper.tool.Base64Util;
import com.braderio.m9ikandian.helper.tool.NetworkHelper;
import com.braderio.m9ikandian.entity.MovieInfo;
import com.braderio.m9ikandian.entity.PlayListServer;
import com.braderio.m9ikandian.network.ApiUrls;
import com.braderio.m9ikandian.network.callback.HttpErrorListener;
import com.braderio.m9ikandian.network.js.JitvAppClass;
import com.braderio.m9ikandian.uikit.webview.ProgressWebView;

import java.util.ArrayList;

/**
 * Implements several listener interfaces so one object receives data events, play events, play
 * state, connect status, HTTP errors and JavaScript calls; the ConnectionManager and
 * CallbackRegistry registrations made here are removed again in onDestroy.
 */
public class PlayLiveDetailActivity extends BaseProgressWebActivity implements DataCallback, PlayEventListener,
        PlayStateListener, ConnectStatusCallback, HttpErrorListener, JitvAppClass.JavascriptListener {

    public static final String                 EXTRA_SHOW_BIG_PLAY = "showBigPlay";
    /**
     * Starts from the EXTRA_SHOW_BIG_PLAY extra, which is true when absent, and is forced to true
     * by the first appPlay call, so a false extra affects only that one answer.
     */
    private boolean                            showBigPlay;
    /**
     * Stays null until the page sends a decodable videoInfo call; a share call before that shows
     * the unable-to-share toast instead.
     */
    private ShareSelectDialog                  shareDialog;
    private ConnectPopupWindow                 connectStatusView;
    /**
     * Created with the activity, so posted runnables run on that thread; navGoBack uses it to stop
     * playback and finish there rather than on the thread that delivered the JavaScript call.
     */
    private Handler                            mHandler            = new Handler();
    /**
     * Read from the "new" extra with 0 as default; finish compares it against one fixed value to
     * decide whether to open MainActivity first.
     */
    private int                                sourceCode;

    /**
     * Decoded page URL with the device and token parameters appended; reused by reloadPage,
     * retryLoad and, cut before "&userToken=", as the share link.
     */
    private String                             mBaseUrl;

    /**
     * Request code for LiveReserveActivity; onActivityResult reads the returned ids only when this
     * and RESULT_CODE_RESERVE both match.
     */
    public static final int                    REQUEST_CODE_RESERVE = 225;
    public static final int                    RESULT_CODE_RESERVE  = 226;
    /**
     * Null means nothing is pending; set in onActivityResult, then sent to the page and reset to
     * null in onStart so each batch is delivered once.
     */
    private ArrayList<String>                  deletedIds           = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_re_play_detail;
    }

    @Override
    protected void setupClickListeners() {
        findView(R.id.iv_show_ctrl_movie_detail_ac).setOnClickListener(this);
    }

    @Override
    protected void handleIntent(Intent intent) {
        showBigPlay = getIntent().getBooleanExtra(EXTRA_SHOW_BIG_PLAY, true);
        // The extra is decoded before the parameters are appended, e.g. a decoded "p?id=7" becomes
        // "p?id=7&deviceType=Android&deviceToken=&userToken=T" for token T.
        mBaseUrl = UrlUtil.decodeUrl(intent.getStringExtra("url"));
        if (mBaseUrl != null) {
            mBaseUrl = mBaseUrl + String.format("&deviceType=%s&deviceToken=%s&userToken=%s", "Android", "", UserUtil.getUserToken(this));
        }
        sourceCode = getIntent().getIntExtra("new", 0);

        if (mBaseUrl == null) {
            Log.e(LOG_TAG, "this playUrl is Null !");
        } else {
            // the user token is left out of the log
            LogUtil.print("PlayLiveDetailActivity url is = " + mBaseUrl.substring(0, mBaseUrl.indexOf("&userToken=")));
            // Only a non-null URL is published and only then are the callback registry and
            // connection popup set up, so connectStatusView stays null when the URL is missing.
            AppContextHolder.playUrl = mBaseUrl;

            CallbackRegistry.getInstance().register(this);
            connectStatusView = new ConnectPopupWindow(this);
            connectStatusView.setOnStatusListener(new ConnectPopupWindow.OnStatusListener() {

                @Override
                public void onStatusChanged(int status) {
                    if (progressWebView != null) {
                        if (BoxManager.isConnected()) {
                            progressWebView.loadUrl("javascript:getConnectStatus(1)");
                        } else {
                            progressWebView.loadUrl("javascript:getConnectStatus(" + 0 + ")");
                        }
                    }
                }
            });
        }
    }

    @Override
    protected ProgressWebView findWebView() {
        return (ProgressWebView) findView(R.id.web_re_play_detail_ac);
    }

    @Override
    @SuppressLint("AddJavascriptInterface")
    protected void initWebView(ProgressWebView webView) {
        // setJavascriptListener routes every call from the page to handleJsCall, and the interface
        // name makes the bridge reachable from page script as window.JitvAppClass.
        JitvAppClass appClass = new JitvAppClass(this, this);
        appClass.setLiteHttp(liteHttpClient);
        appClass.setJavascriptListener(this);
        progressWebView.addJavascriptInterface(appClass, "JitvAppClass");

        // With no network nothing is loaded here; reloadPage and retryLoad load mBaseUrl later.
        if (NetworkHelper.isAvailable(this)) {
            progressWebView.loadUrl(mBaseUrl);
        }
    }

    @Override
    protected void registerCallbacks() {
        setPageName("PlayLiveDetailActivity");
        // The casts select the addListener overload for each interface so both registrations are
        // made.
        ConnectionManager.getInstance().addListener((PlayStateListener) this);
        ConnectionManager.getInstance().addListener((PlayEventListener) this);
        PlayerManager.getInstance().bind(this);
    }

    @Override
    protected View getTitleView() {
        return null;
    }

    @Override
    protected void refresh() {
    }

    @Override
    protected void onClick(View v, int id) {
        switch (id) {
            case R.id.iv_show_ctrl_movie_detail_ac:
                openNewControl();
                break;
        }
    }

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        // The URL is decoded before matching so encoded query text still matches; the first
        // matching rule wins, true keeps the WebView from loading the URL and false lets it load
        // in place.
        url = UrlUtil.decodeUrl(url);
        if (url.contains("parentPage=detailPag")) {
            LogUtil.i(LOG_TAG, "Override url : " + url);
            Intent intent = new Intent(this, ComWebActivity.class);
            intent.putExtra("extra_url", url);
            intent.putExtra("extra_title_name", "简介");
            startActivity(intent);
        } else if (url.contains("myOrder/myOrder.html")) {
            Intent intent = new Intent(this, LiveReserveActivity.class);
            intent.putExtra("extra_url", url);
            startActivityForResult(intent, REQUEST_CODE_RESERVE);
        } else if (url.contains("undercarriage")) {
            Intent intent = new Intent(this, ComWebActivity.class);
            intent.putExtra("extra_show_title", true);
            intent.putExtra("extra_title_name", "资源已下架");
            intent.putExtra("extra_url", url);
            startActivity(intent);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void onProgressChanged(WebView view, int newProgress) {
        // Only a full load triggers the push, so the page script that defines getConnectStatus is
        // in place when it is called.
        if (newProgress == 100 && progressWebView != null) {
            if (BoxManager.isConnected()) {
                Log.i("PLDY", "1");
                progressWebView.loadUrl("javascript:getConnectStatus(1)");
            } else {
                Log.i("PLDY", "0");
                progressWebView.loadUrl("javascript:getConnectStatus(0)");
            }
        }
    }

    @Override
    protected void onPageFinished(WebView webView, int progress) {
        LogUtil.d(LOG_TAG, "url: " + webView.getUrl());
    }

    @Override
    protected void reloadPage() {
        progressWebView.loadUrl(mBaseUrl);
    }

    @Override
    protected void retryLoad() {
        progressWebView.loadUrl(mBaseUrl);
    }

    @Override
    public Object handleJsCall(String method, String param) {
        if ("appPlay".equals(method)) {
            // the first call is answered with false, later ones with true
            if (!showBigPlay) {
                showBigPlay = true;
                return false;
            } else {
                return true;
            }
        } else if ("videoInfo".equals(method)) {
            String decodeStr = null;
            // Failures in either decoding step are caught and printed, and an empty or null result
            // returns before shareDialog is replaced, so an earlier dialog is kept.
            try {
                byte[] b = Base64Util.decode(param);
                decodeStr = new String(b);
                decodeStr = ContentUtil.decodeContent(decodeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(decodeStr)) {
                return null;
            }
            MovieInfo info = JsonUtil.fromJson(decodeStr, MovieInfo.class);
            AppContextHolder.playName = info.getName();
            // Cutting at "&userToken=" keeps the token out of the shared link, e.g.
            // "p?id=7&deviceType=Android&deviceToken=&userToken=T" is shared as
            // "p?id=7&deviceType=Android&deviceToken=".
            shareDialog = ShareSelectDialog.newInstance(AppContextHolder.playName, info.getInfo(),
                    mBaseUrl.substring(0, mBaseUrl.indexOf("&userToken=")), info.getImgUrl());

        } else if ("showLoadProgress".equals(method)) {
            showLoadProgress(true);
        } else if ("navGoBack".equals(method)) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    PlayerManager.getInstance().stop();
                    finish();
                }
            });
        } else if ("share".equals(method)) {
            // ignore repeated share calls within 350 ms
            long currentTime = System.currentTimeMillis();
            // lastShareTime moves only when a call is accepted, so with calls at 1000, 1200 and
            // 1400 ms the second is dropped (200 < 350) and the third passes (400 ≥ 350).
            if (currentTime - lastShareTime < 350) {
                return null;
            }
            lastShareTime = currentTime;

            if (!NetworkStateUtil.isNetworkAvailable(this)) {
                // Toasts are posted with runOnUiThread because this method can run off the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(PlayLiveDetailActivity.this, getString(R.string.plese_conn_network));
                    }
                });
                return null;
            }
            if (shareDialog == null) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.show(PlayLiveDetailActivity.this, getString(R.string.unable_to_share));
                    }
                });
                return null;
            }
            shareDialog.showDialog(getDialogFragmentManager(), "");
        }
        return null;
    }

    /**
     * Starts at 0, so the first share call always passes the 350 ms check.
     */
    private long lastShareTime;

    @Override
    public void onDataEvent(EventData data) {
    }

    @Override
    public void onPlayListResult(int code, String result) {
        // The progress indicator is hidden for any result code; only the play-list result is
        // parsed, and its name is stored only when the parser returns an entity.
        showLoadProgress(false);
        LogUtil.i(LOG_TAG, result);

        if (code == ApiUrls.PLAY_LIST_CODE) {
            PlayListParser parser = new PlayListParser();
            parser.parse(result);
            PlayListServer.PlayListEntity playListEntity = parser.getEntity();
            if (playListEntity != null) {
                AppContextHolder.playName = playListEntity.playName;
            }
        }
    }

    @Override
    public void onRequestError(int code, HttpException response, int ex) {
        // Hides progress for every failed request but shows the failure toast only for the
        // play-list code.
        showLoadProgress(false);
        if (code == ApiUrls.PLAY_LIST_CODE) {
            ToastUtil.show(this, "请求服务器播放数据失败");
        }
    }

    @Override
    public void finish() {
        // Back, the back key and navGoBack all end here, so the MainActivity check and result code
        // 2 apply to each of these exits.
        if (sourceCode == 10086) {
            startActivity(new Intent(this, MainActivity.class));
        }
        setResult(2);
        super.finish();
    }

    private void openNewControl() {
        Intent intent = new Intent(this, NewControlActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_static_out);
    }

    @Override
    protected void onDestroy() {
        // The casts must match those used in registerCallbacks so the same two listener
        // registrations are removed.
        ConnectionManager.getInstance().removeListener((PlayStateListener) this);
        ConnectionManager.getInstance().removeListener((PlayEventListener) this);
        CallbackRegistry.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onConnectStateChanged(ConnectState state) {
        // Only IDLE is handled: the popup is shown at the root layout when no box is connected,
        // with the Wi-Fi state passed in.
        switch (state) {
            case IDLE:
                if (!BoxManager.isConnected()) {
                    connectStatusView.showAt(rootLayout, 0, 0, NetworkHelper.isWifi(this));
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped before finishing so nothing keeps playing after the page closes.
        PlayerManager.getInstance().stop();
        finish();
    }

    @Override
    public boolean onBackKey(int keycode) {
        PlayerManager.getInstance().stop();
        finish();
        // Returns false after finishing.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RESERVE && resultCode == RESULT_CODE_RESERVE) {
            // The "idList" extra is cast to ArrayList<String>; an id list from any other request
            // or result code is ignored.
            deletedIds = (ArrayList<String>) data.getSerializableExtra("idList");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Joins the ids with commas, e.g. ["a","b","c"] gives "a,b,c", which the page receives as
        // the single string argument of returnDeleteId.
        if (deletedIds != null && deletedIds.size() > 0) {
            StringBuffer sBuffer = new StringBuffer();
            int len = deletedIds.size();
            for (int i = 0; i < len; i++) {
                sBuffer.append(deletedIds.get(i));
                if (i < len - 1) {
                    sBuffer.append(",");
                }
            }
            progressWebView.loadUrl("javascript:returnDeleteId('" + sBuffer.toString() + "')");
            deletedIds.clear();
            deletedIds = null;
        }
    }

    @Override
    public void onConnectStatus(Object result) {
        // The result is cast to Integer; 1 sends a connected status to the page and any other
        // value sends 0.
        if (((Integer) result).intValue() == 1) {
            progressWebView.loadUrl("javascript:getConnectStatus(1)");
        } else {
            progressWebView.loadUrl("javascript:getConnectStatus(0)");
        }
    }

}
