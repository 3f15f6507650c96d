/*
 * Plays web video pages and casts a found video URL to a connected TV. init loads navigateUrl in a
 * WebComponent, adds an UpTvUrlJsBridge, registers with ServiceManager and sends a play report.
 * The up button injects helper scripts into the page. handlePlayUrl stores a URL in playUrl and
 * casts it at once when AppConfig.isConnected, otherwise it shows the control popup. castPlayUrl
 * sends the URL to the TV through TvConnection as an UpnpPathReq, at most once per URL through the
 * isProjected flag, and service state changes can also trigger it while the activity is
 * registered.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import app.common.AppConfig;
import app.common.AppContext;
import app.common.AppUrls;
import app.common.DeviceConfig;
import app.common.DeviceInfo;
import app.common.ToastUtil;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import app.common.net.HttpEngine;
import app.common.net.PushRegisterRequest;
import app.tv.adb.TvConnection;
import app.search.ControlSearchPop;
import app.tv.adb.service.ServiceManager;
import app.tv.adb.service.ServiceStateListener;
import com.app.shared.module.film.R;
import com.app.shared.module.film.ui.handler.NetPressListener;
import com.app.shared.module.film.ui.handler.PageLoadCallback;
import com.app.shared.module.film.ui.handler.UpTvUrlListener;
import com.app.shared.module.film.ui.handler.WebViewCallback;
import app.util.NetworkAddress;
import app.media.util.NetworkUtils;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.web.jsbridge.UpTvUrlJsBridge;
import com.braderio.m9ikandian.model.connect.packet.requst.UpnpPathReq;

@Route(path = "/module_film/local_web")
public class LocalWebPlayActivity extends BaseActivity implements View.OnClickListener, ServiceStateListener {


    public String TAG = "LocalWebPlayActivity";

    public WebComponent webComponent;

    public RelativeLayout noNetworkLayout;

    public ControlSearchPop popupHelper;

    public ImageView upIcon;
    public TextView upTextView;
    public LinearLayout upLayout;

    @Autowired(name = "extra_navigate_url")
    //开始播放视频的地址
    public String navigateUrl;

    //真正播放地址
    public String playUrl;
    //投屏播放地址
    public String castUrl;
    /**
     * True once the current playUrl has been sent to the TV; handlePlayUrl clears it for each new
     * URL and castPlayUrl sets it.
     */
    public boolean isProjected;

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_web_play;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        navigateUrl = getIntent().getStringExtra("extra_navigate_url");
        // Registered here and removed in onDestroy, so state changes can cast a pending URL while
        // the activity exists.
        ServiceManager.getInstance().addListener(this);
        initView();
        configWebSettings();
        webComponent.setWebViewCallback(new PageLoadCallback(this));
        webComponent.loadUrl(navigateUrl);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version test;
        // turning it off lets page media start without a tap.
        if (Build.VERSION.SDK_INT > 16) {
            webComponent.getWebView().getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        bindJsBridge();
        bindWebCallback();
        sendPlayRequest();
    }

    private void initView() {
        findView(R.id.iv_show_ctrl_next_url_ac).setOnClickListener(this);
        findView(R.id.iv_local_play_last).setOnClickListener(this);
        findView(R.id.iv_local_play_next).setOnClickListener(this);
        findView(R.id.iv_local_play_refresh).setOnClickListener(this);
        webComponent = (WebComponent) findView(R.id.web_local_ac);
        upIcon = (ImageView) findView(R.id.iv_local_play_up);
        upTextView = (TextView) findView(R.id.tv_local_play_up);
        upLayout = (LinearLayout) findView(R.id.ll_local_play_up);
        upLayout.setOnClickListener(this);
        popupHelper = new ControlSearchPop(this);
    }

    /**
     * Only states 1 and 4 trigger a cast attempt; the state object must be an Integer or the cast
     * throws ClassCastException.
     */
    @Override
    public void onServiceStateChanged(Object state) {
        int value = (Integer) state;
        if (value == 1 || value == 4) {
            castPlayUrl();
        }
    }


    /**
     * 没连接tv时调用控制popup
     *
     * @param paneView 展示popup的位置
     */
    public void showPopup(final View paneView) {
        // Skipped while the popup is already showing, so repeated calls do not stack popups; the
        // Wi-Fi flag is passed to the popup.
        if (popupHelper != null && !popupHelper.isShowing()) {
            popupHelper.show(paneView, 0, 0, NetworkUtils.isWifi(LocalWebPlayActivity.this));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_show_ctrl_next_url_ac) {
            ARouter.getInstance().build("/module_control/control").navigation();
        } else if (id == R.id.iv_local_play_last) {
            // Back steps through the web history and closes the activity once there is none.
            if (webComponent.getWebView().canGoBack()) {
                webComponent.getWebView().goBack();
            } else {
                finish();
            }
        } else if (id == R.id.iv_local_play_next) {
            if (webComponent.getWebView().canGoForward()) {
                webComponent.getWebView().goForward();
            }
        } else if (id == R.id.iv_local_play_refresh) {
            webComponent.getWebView().reload();
        } else if (id == R.id.ll_local_play_up) {
            // The up button injects the tvUtil and getVideoUrl scripts into the loaded page.
            injectPlayerScripts();
        }
    }

    @Override
    public void onDestroy() {
        if (popupHelper != null) {
            popupHelper.release();
        }
        // The ServiceManager singleton keeps its listeners, so this one is removed before the
        // activity goes away.
        ServiceManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The WebView is paused and resumed together with the activity so page media and scripts
        // follow its lifecycle.
        webComponent.getWebView().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webComponent.getWebView().onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        noNetworkLayout = (RelativeLayout) findViewById(R.id.network_no_access);
        // Connectivity is checked on every start, so the no-network layout reflects the state when
        // the screen becomes visible again.
        if (NetworkAddress.isNetworkConnected(this)) {
            noNetworkLayout.setVisibility(View.GONE);
        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
        }

        RelativeLayout rlNetPress = (RelativeLayout) findViewById(R.id.rl_net_press);
        rlNetPress.setOnClickListener(new NetPressListener(this));
    }

    public void handlePlayUrl(String url) {
        // The value end is ignored and keeps the previous playUrl.
        if (url.equals("end")) return;
        playUrl = url;
        // A new URL clears isProjected so it is cast even after an earlier one. Without a TV
        // connection the popup opens instead, and playUrl stays stored so a later service state 1
        // or 4 casts it.
        if (AppConfig.isConnected) {
            isProjected = false;
            castPlayUrl();
        } else {
            showPopup(webComponent);
        }

    }

    private void injectPlayerScripts() {
        // Each snippet appends a script element with the given src to the document body; loadUrl
        // with a javascript: prefix runs it in the current page, tvUtil first, then getVideoUrl.
        String baseScript1 = "var newscript = document.createElement(\"script\");newscript.src=\"" + AppUrls.tvUtilJsUrl + "\";";
        baseScript1 += "document.body.appendChild(newscript);";
        String baseScript2 = "var newscript = document.createElement(\"script\");newscript.src=\"" + AppUrls.getVideoUrlJs + "\";";
        baseScript2 += "document.body.appendChild(newscript);";
        webComponent.loadUrl("javascript:" + baseScript1);
        webComponent.loadUrl("javascript:" + baseScript2);
    }

    private void injectControlScripts() {
        String baseScript1 = "var newscript = document.createElement(\"script\");newscript.src=\"" + AppUrls.tvUtilJsUrl + "\";";
        baseScript1 += "document.body.appendChild(newscript);";
        String baseScript2 = "var newscript = document.createElement(\"script\");newscript.src=\"" + AppUrls.isVideoPageJs + "\";";
        baseScript2 += "document.body.appendChild(newscript);";
        webComponent.loadUrl("javascript:" + baseScript1);
        webComponent.loadUrl("javascript:" + baseScript2);
    }

    private void bindJsBridge() {
        webComponent.addJsBridge(new UpTvUrlJsBridge(new UpTvUrlListener(this)));
    }

    private void bindWebCallback() {
        webComponent.setWebViewCallback(new WebViewCallback(this));
    }

    private void castPlayUrl() {
        // Nothing happens without a stored URL or when it was already sent, so repeated state
        // changes send one UpnpPathReq per URL. For example, states 1 then 4 after one
        // handlePlayUrl send a single packet and show a single toast.
        if (TextUtils.isEmpty(playUrl)) return;
        if (!isProjected) {
            UpnpPathReq req = new UpnpPathReq();
            req.upnpPath = playUrl;
            TvConnection.getInstance().sendPacket(req);
            ToastUtil.show(LocalWebPlayActivity.this, "投屏成功");
            isProjected = true;
            sendCastState(true);
        }
    }


    /**
     * Enables zoom with built-in controls and a wide viewport with overview mode, so pages start
     * zoomed out to fit the width, and uses single-column layout.
     */
    private void configWebSettings() {
        WebView webView = webComponent.getWebView();
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
    }

    private void sendPlayRequest() {
        PushRegisterRequest request = new PushRegisterRequest(HttpEngine.getInstance());
        // Reports playback with code 142, the app id, the device id and AppConfig.playName.
        request.sendPlay(DeviceConfig.appId, 142,
                DeviceInfo.getDeviceId(AppContext.mContext), AppConfig.playName);
    }

    private void sendCastState(boolean value) {
        int flag;
        // true selects code 143 and false selects 144; the shown callers pass only true.
        if (value) {
            flag = 143;
        } else {
            flag = 144;
        }
        PushRegisterRequest request = new PushRegisterRequest(HttpEngine.getInstance());
        request.sendCast(DeviceConfig.appId, flag,
                DeviceInfo.getDeviceId(AppContext.mContext), castUrl);
    }
}
