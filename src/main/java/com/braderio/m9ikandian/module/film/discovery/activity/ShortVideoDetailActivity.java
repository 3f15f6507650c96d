/*
 * Hosts a short-video detail screen that pairs a JCVideoPlayerStandard player with a WebComponent
 * page. init chooses between two paths. A non-native launch builds navigateUrl and extracts a
 * video id from it for VideoRepository.loadDetail. A native launch reads the video info from
 * intent extras, requests a play URL and builds detailUrl, which onResume loads. Play URLs come
 * back through applyPlayUrl, which either sends a PlayShortVideoPacket through PlayerManager or
 * shows the search popup; playUrl and isRequested are shared with onConnectStateChanged, so a
 * connection event does not resend a packet that applyPlayUrl already sent.
 */
package com.braderio.m9ikandian.module.film.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.braderio.m9ikandian.common.base.ActivityHelper;
import app.common.AppConfig;
import app.common.AppUrls;
import app.common.DeviceConfig;
import app.common.DeviceInfo;
import app.common.ToastUtil;
import app.common.UrlUtils;
import com.app.core.common.data.repo.VideoRepository;
import app.common.net.DataManager;
import app.common.lifecycle.LifecycleHelper;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.app.core.film.discovery.R;
import com.app.core.film.discovery.detail.callback.BackClickListener;
import com.app.core.film.discovery.detail.callback.DetailCallback;
import com.app.core.film.discovery.detail.callback.JsBridgeCallback;
import com.app.shared.module.film.ui.handler.OauthCallback;
import com.app.core.film.discovery.detail.callback.PlayUrlCallback;
import com.app.shared.module.film.ui.handler.WebViewCallback;
import com.app.core.film.discovery.player.PlayerManager;
import app.util.JsonUtils;
import app.media.util.AppVersionUtils;
import app.media.util.NetworkUtils;
import app.tv.adb.TvConnection;
import app.discovery.DeviceSearcher;
import app.tv.adb.conn.DeviceListener;
import app.tv.adb.conn.state.ConnectState;
import app.search.ControlSearchPop;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.entity.VideoListInfo;
import com.braderio.m9ikandian.base.web.jsbridge.ShortVideoJsBridge;
import com.braderio.m9ikandian.model.connect.packet.requst.PlayShortVideoPacket;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import fm.jiecao.jcvideoplayer_lib.component.JCNetworkUtils;
import fm.jiecao.jcvideoplayer_lib.component.JCVideoPlayerStandard;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Route(path = "/module_discovery/short_video_detail")
public class ShortVideoDetailActivity extends BaseActivity implements ActivityHelper.Callback, DeviceListener {

    /**
     * Set only in the native path of initWebView; while it is null, onResume loads nothing into
     * the web view.
     */
    public String detailUrl;
    public String playUrl;//当前播放的source对应的URL

    public JCVideoPlayerStandard videoPlayer;
    public WebComponent webView;
    public InputMethodManager inputMethodManager;
    public ControlSearchPop popupWindow;

    public ActivityHelper sdkHelper;
    public LifecycleHelper floatPlayerHelper;

    public final String LOG_TAG = "ShortVideoDetail";
    /**
     * Matched in onActivityResult; a result with this code pushes the device token into the page's
     * loginSuccess function.
     */
    public final int requestCode = 0xb9;
    /**
     * Filled by ARouter from the "native" extra and read again in init; it selects between the
     * URL-driven and the extras-driven setup.
     */
    @Autowired(name = "native")
    public boolean isNative = false;

    //type id
    public final String typeFirst = "1";
    public final String typeSecond = "2";
    public int typeId;

    public VideoListInfo videoInfo;

    /**
     * When non-empty it takes precedence over the serializable "videoInfo" extra.
     */
    @Autowired
    public String smallVideoInfo;//路由传入的视频信息JSON

    /**
     * Cleared by applyPlayUrl for each new URL and set by sendPlayPacket once a packet has gone
     * out.
     */
    public boolean isRequested;//是否已发送播放请求
    public String pageUrl;
    /**
     * Taken from the "openEdit" extra; when true, the detail URL gets "&fastGo=1" appended.
     */
    public boolean fastGo = false;
    public boolean ready = false;
    public String navigateUrl;

    /**
     * Resolves videoInfo from the JSON extra first, otherwise from the serializable extra, then
     * URL-decodes its title, e.g. "Cat%20video" becomes "Cat video".
     */
    private void initVideoInfo() {

        if (!TextUtils.isEmpty(smallVideoInfo)) {

            videoInfo = JsonUtils.fromJson(smallVideoInfo, VideoListInfo.class);

        } else {
            videoInfo = (VideoListInfo) getIntent().getSerializableExtra("videoInfo");
        }

        if (videoInfo != null) {
            try {
                videoInfo.setTitle(URLDecoder.decode(videoInfo.getTitle(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // These extras are read even when videoInfo is missing.
        fastGo = getIntent().getBooleanExtra("openEdit", false);
        typeId = getIntent().getIntExtra("typeId", 0);
        // finish() does not stop init, so startPlayback and initWebView still run afterwards; both
        // skip their video-specific work while videoInfo is null.
        if (videoInfo == null) {
            Toast.makeText(this, this.getString(R.string.short_video_gain_player_source_fail), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 从跳转地址中解析视频id并加载视频信息
     */
    private void loadDetailFromUrl(String navigateUrl) {
        Pattern p;
        Matcher m;
        String id = null;
        if (!TextUtils.isEmpty(navigateUrl)) {
            // The lazy group ends at the first "&" after the last "id=" that is followed by
            // another "&": "x?uid=3&id=42&t=1" yields "42", while "x?id=42" with no later
            // parameter does not match.
            p = Pattern.compile(".*id=(.*?)&.*");
            m = p.matcher(navigateUrl);
            if (m.matches()) {
                id = m.group(1);
                Log.i(LOG_TAG, "id =" + id);
            }

            if (TextUtils.isEmpty(id)) {
                Log.i(LOG_TAG, "match failure");
            }
        }
        // A null id, from an empty URL or a failed match, is still passed to loadDetail;
        // DetailCallback receives the result.
        VideoRepository repository = new VideoRepository(DataManager.getInstance());
        repository.loadDetail(id, new DetailCallback(this));
    }

    /**
     * 加载当前视频对应的播放地址
     */
    private void playVideo() {
        if (videoInfo != null)
            checkSourceAndLoad(videoInfo.getShortVideoLinks(), videoInfo.getSource());

    }

    private void initView() {
        popupWindow = new ControlSearchPop(this);
        videoPlayer = (JCVideoPlayerStandard) findView(R.id.video_player);
        webView = (WebComponent) findView(R.id.wv_video_detail);
        // The back listener is attached before the isFinishing check; when the activity is already
        // finishing, only the floating player helper is skipped.
        findView(R.id.iv_back_btn).setOnClickListener(new BackClickListener(this));
        if (isFinishing()) {
            return;
        }
        WindowManager wm = this.getWindowManager();
        floatPlayerHelper = LifecycleHelper.newInstance();
        floatPlayerHelper.attach(this, wm);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_headline_video_detail;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public void onPortrait() {
        Log.i("ScreenSwitch", "Detail screenChangePortrait");
        if (videoPlayer != null)
            videoPlayer.setFullScreenStatus(false);
    }


    public void showPopup(View v) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.show(v, 0, 0, NetworkUtils.isWifi(this));

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to UMShareAPI first, so the sharing SDK can complete its own
        // OAuth or share flow before the request code is checked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            Log.d(LOG_TAG, "onActivityResult Token received");
            webView.callJs("javascript:loginSuccess('" + DeviceInfo.getToken(this) + "')");
        }
    }


    /**
     * Releases all players, the floating helper and the popup, and unregisters the connection
     * listener that init added.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        JCVideoPlayer.releaseAllVideos();
        if (floatPlayerHelper != null) {
            floatPlayerHelper.release();
        }
        if (popupWindow != null) {
            popupWindow.release();
        }
        TvConnection.getInstance().removeStateListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (floatPlayerHelper != null) {
            floatPlayerHelper.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The URL is passed through UrlUtils.refresh and stored back before loading, so each
        // resume starts from the previously refreshed value.
        if (detailUrl != null) {
            detailUrl = UrlUtils.refresh(detailUrl);
            webView.loadUrl(detailUrl);
        }

        if (videoPlayer != null)
            videoPlayer.setFullState(false);

    }


    @Override
    public void onStop() {
        super.onStop();
        if (videoPlayer != null)
            videoPlayer.release();
    }

    @Override
    public void onLandscape() {
        Log.i("ScreenSwitch", "Detail screenChangeLandscape");
        if (videoPlayer != null)
            videoPlayer.setFullScreenStatus(true);
    }


    /**
     * When JCNetworkUtils reports network type 4 and the tip is enabled, the not-on-wifi tip is
     * shown and then disabled, so it appears only once. The play URL lookup runs either way and
     * reports back through PlayUrlCallback.
     */
    private void checkSourceAndLoad(String shortVideoUrls, String resourceId) {

        if (JCNetworkUtils.getNetworkType(this) == 4) {
            if (JCNetworkUtils.isNotWifiTipEnabled(this)) {
                videoPlayer.showNotWifiTip();
                JCNetworkUtils.setNotWifiTipEnabled(this, false);
            }
        }
        VideoRepository repository = new VideoRepository(DataManager.getInstance());
        repository.loadPlayUrl(shortVideoUrls, resourceId, new PlayUrlCallback(this));

    }

    /**
     * Shows the same toast as initVideoInfo's missing-video case and closes the screen.
     */
    public void showLoadFailure() {
        Toast.makeText(this, this.getString(R.string.short_video_gain_player_source_fail), Toast.LENGTH_SHORT).show();
        finish();
    }


    /**
     * The JS bridge and the web callback are registered on every call. The native path only builds
     * detailUrl, leaving the load to onResume, while the non-native path loads navigateUrl at
     * once.
     */
    public void initWebView() {

        webView.addJsBridge(new ShortVideoJsBridge(this, new JsBridgeCallback(this)));
        webView.setWebViewCallback(new WebViewCallback(this));
        webView.requestFocus();

        if (isNative) {
            if (videoInfo != null) {
                String sourceId = videoInfo.getSourceId();
                String id = videoInfo.getId();

                // For example, id "42", typeId 2 and sourceId "7" give smallFilmUrl +
                // "?appVersion=<name>&id=42&typeId=2&sourceId=7&uniqueIdentifier=<device id>".
                StringBuffer sb = new StringBuffer(AppUrls.smallFilmUrl);
                sb.append("?appVersion=").append(AppVersionUtils.getVersionName(this));

                //拼接详情地址
                sb.append("&id=").append(id).append("&typeId=").append(typeId).
                        append("&sourceId=").append(sourceId).
                        append("&uniqueIdentifier=" + DeviceConfig.getDeviceId());
                sb.toString();
                if (fastGo)
                    sb.append("&fastGo=1");
                detailUrl = sb.toString();


            }
        } else {
            webView.loadUrl(navigateUrl);
        }


    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Registered first so that connection changes reach onConnectStateChanged; it is removed
        // in onDestroy.
        TvConnection.getInstance().addStateListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Injection fills smallVideoInfo and isNative from the route extras and must run before
        // initVideoInfo reads smallVideoInfo.
        ARouter.getInstance().inject(this);
        // initView must come before the playback and web setup, because checkSourceAndLoad and
        // initWebView use videoPlayer and webView.
        initView();
        sdkHelper = ActivityHelper.init(this);
        sdkHelper.setCallback(this);
        isNative = getIntent().getBooleanExtra("native", false);
        if (!isNative) {
            // No play request is made on this path; the detail arrives later through
            // DetailCallback.
            navigateUrl = UrlUtils.buildUrl(getIntent().getStringExtra("extra_navigate_url"), true);
            loadDetailFromUrl(navigateUrl);
        } else {
            initVideoInfo();
            startPlayback();
            initWebView();
        }


    }

    public void startPlayback() {
        playVideo();
    }

    /**
     * The literal "end" leaves playUrl and isRequested unchanged. Any other URL clears isRequested
     * so sendPlayPacket sends once for it; without the local player, the search popup is shown
     * over the player instead.
     */
    public void applyPlayUrl(String url) {
        if (url.equals("end")) {
            return;
        }
        playUrl = url;
        if (AppConfig.useLocalPlayer) {
            isRequested = false;
            sendPlayPacket();
        } else
            showPopup(videoPlayer);
    }

    private void oauthVerify(SHARE_MEDIA platform, final String uniqueId) {
        UMShareAPI.get(this).doOauthVerify(this, platform, new OauthCallback(this, uniqueId));
    }

    @Override
    public void onConnectStateChanged(ConnectState connectState) {
        // On connection, the page receives the current box id, the floating helper is created if
        // it is missing, and any pending play URL is sent. sendPlayPacket does nothing if no URL
        // exists yet or a packet was already sent.
        if (connectState == ConnectState.CONNECTED) {
            webView.loadUrl("javascript:regulationResource('" + DeviceSearcher.currentDev.getBoxId() + "')");
            if (floatPlayerHelper == null) {
                if (isFinishing())
                    return;
                WindowManager wm = this.getWindowManager();
                floatPlayerHelper = LifecycleHelper.newInstance();
                floatPlayerHelper.attach(this, wm);
            }
            sendPlayPacket();
        } else {
            // The helper is released but the field keeps its reference, so a later CONNECTED event
            // skips creating a new one.
            if (floatPlayerHelper != null)
                floatPlayerHelper.release();

        }
    }

    /**
     * Sends a one-item PlayShortVideoPacket with position 0 and classification "3", then marks the
     * request as sent.
     */
    public void sendPlayPacket() {
        if (TextUtils.isEmpty(playUrl))
            return;

        if (!isRequested) {
            List<String> list = new ArrayList<>();
            String videoId = "";
            // When videoInfo is null, a toast is shown and the packet still goes out with an empty
            // id.
            if (videoInfo != null)
                videoId = videoInfo.getId();
            else
                ToastUtil.show(this, "参数异常");
            list.add(videoId);
            PlayerManager.playFlag = false;

            PlayShortVideoPacket packet = new PlayShortVideoPacket();
            packet.setList(list);
            packet.setPosition(0);
            packet.setClassification("3");
            PlayerManager.getInstance(this).sendPacket(packet);
            isRequested = true;
        }
    }
}
