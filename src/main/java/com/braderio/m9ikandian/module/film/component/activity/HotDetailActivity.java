/*
 * Shows an article page in a WebComponent and answers the page's JavaScript events. initData reads
 * the URL from the extra_navigate_url intent extra and takes its name and sourceImg query values
 * for the header title and icon. initWebView then rewrites the URL with UrlUtils.buildUrl and
 * loads it with a FilmJsBridge. JsBridgeHandler routes each event by name: social login and token
 * tasks run on the UI thread, login tokens go into AppConfig.loginToken, and share data sent
 * earlier by the page fills the share dialog. On each resume, and when the login screen returns,
 * the page's loginModule.judgmentLogin is called with the device id.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import app.common.AppConfig;
import app.common.DeviceInfo;
import app.common.UrlUtils;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.app.base.common.web.callback.JsBridgeListener;
import com.app.shared.module.film.R;
import com.app.shared.module.film.ui.handler.OauthCallback;
import com.app.shared.module.film.ui.handler.PostTokenTask;
import com.app.shared.module.film.ui.handler.TripartiteLoginTask;
import app.main.util.ImageLoader;
import app.util.JsonUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.dialog.ShareSelectDialog;
import com.braderio.m9ikandian.module.film.entity.ShareInfo;
import com.braderio.m9ikandian.module.film.web.jsbridge.FilmJsBridge;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 资讯详情页
 */
public class HotDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String LOG_TAG = "HotDetailActivity";

    public WebComponent webComponent;

    public TextView titleView;
    public ImageView backButton;
    public ImageView headIcon;

    public String navigateUrl;
    public String name;
    public String sourceImg;

    public FilmJsBridge jsBridge;

    /**
     * Value of the tripartiteLogin event that picks SHARE_MEDIA.WEIXIN; qqLoginType picks
     * SHARE_MEDIA.QQ, and any other value falls back to SHARE_MEDIA.SINA.
     */
    public final String weixinLoginType = "1";
    public final String qqLoginType = "2";
    /**
     * Request code passed when toRegister opens the login route; onActivityResult compares against
     * it before asking the page to re-check login.
     */
    public final int loginRequestCode = 0x0B9;

    public ShareInfo shareInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_detail;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Views come first because initData writes into titleView and headIcon. initData must run
        // before initWebView, which replaces navigateUrl with the built URL.
        initViews();
        initData();
        initWebView();
    }

    private void initViews() {
        webComponent = (WebComponent) findViewById(R.id.wv_article_detail);
        titleView = (TextView) findViewById(R.id.tv_head_title);
        backButton = (ImageView) findViewById(R.id.iv_top_bar_back_button);
        headIcon = (ImageView) findViewById(R.id.iv_head_icon);
        backButton.setOnClickListener(this);
    }

    private void initData() {
        navigateUrl = getIntent().getStringExtra("extra_navigate_url");
        name = getQueryParam(navigateUrl, "name");
        sourceImg = getQueryParam(navigateUrl, "sourceImg");
        // The name is decoded twice, so a doubly encoded value such as %2541 becomes %41 and then
        // A. If a decode throws, name keeps the value from the last successful step.
        try {
            name = URLDecoder.decode(name, "utf-8");
            name = URLDecoder.decode(name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        titleView.setText(name);
        ImageLoader.load(this, sourceImg, headIcon);
    }

    public String getQueryParam(String url, String param) {
        // Everything after the first '?' is the query; with no '?', indexOf gives -1, so the whole
        // URL is scanned.
        String query = url.substring(url.indexOf("?") + 1);
        String[] pairs = query.split("&");
        for (String kv : pairs) {
            // Matching on param plus '=' keeps name from matching a key like names. For
            // 'a?name=x&sourceImg=y', asking for name returns 'x', still percent-encoded; an
            // absent key gives an empty string, not null.
            if (kv.startsWith(param + "=")) {
                return kv.substring(param.length() + 1);
            }
        }

        return "";
    }


    private void initWebView() {
        navigateUrl = UrlUtils.buildUrl(navigateUrl);
        jsBridge = new FilmJsBridge(this, new JsBridgeHandler());
        webComponent.addJsBridge(jsBridge);
        webComponent.loadUrl(navigateUrl);
    }

    /**
     * WebComponents中对应JavaScript-Bridge的方法入口
     */
    public class JsBridgeHandler implements JsBridgeListener {

        /**
         * Dispatches one bridge event by name and returns null for every event; unknown names are
         * ignored.
         */
        @Override
        public Object onJsEvent(String name, String value) {
            if ("tripartiteLogin".equals(name)) {
                SHARE_MEDIA socialPlatform = SHARE_MEDIA.SINA;
                if (weixinLoginType.equals(value)) {
                    socialPlatform = SHARE_MEDIA.WEIXIN;
                } else if (qqLoginType.equals(value)) {
                    socialPlatform = SHARE_MEDIA.QQ;
                }
                // The login task is handed to runOnUiThread so it runs on the main thread, with
                // the raw value passed along as the login type.
                runOnUiThread(new TripartiteLoginTask(HotDetailActivity.this, socialPlatform, value));

            } else if ("postToken".equals(name)) {
                runOnUiThread(new PostTokenTask(HotDetailActivity.this, value));

            } else if ("loginSuccess".equals(name)) {
                // Both this event and loginModule.judgmentLogin overwrite the shared
                // AppConfig.loginToken with the value the page reports.
                AppConfig.loginToken = value;
            } else if ("toRegister".equals(name)) {
                // value becomes the login screen's navigate URL, and the result comes back through
                // onActivityResult.
                ARouter.getInstance().build("/module_me/login").withString("extra_navigate_url", value).navigation(HotDetailActivity.this, loginRequestCode);
            } else if ("loginModule.judgmentLogin".equals(name)) { //js判断是否登陆状态
                AppConfig.loginToken = value;//登陆的token
            } else if ("share".equals(name)) {
                // The dialog uses the title, info and image from the last sendShareMessage
                // payload, with the current page URL as the link.
                ShareSelectDialog dialog = ShareSelectDialog.newInstance(shareInfo.getTitle(), shareInfo.getInfo(), navigateUrl, shareInfo.getImgUrl());
                dialog.show(getSupportFragmentManager(), "");
            } else if ("sendShareMessage".equals(name)) {
                // The payload is URL-decoded JSON mapped to ShareInfo; an empty value leaves the
                // previous shareInfo unchanged.
                if (!TextUtils.isEmpty(value)) {
                    String decode = null;
                    try {
                        decode = URLDecoder.decode(value, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    shareInfo = JsonUtils.fromJson(decode, ShareInfo.class);
                }
            }
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_top_bar_back_button) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the share SDK first so its authorization callbacks receive it,
        // whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == loginRequestCode) {
            Log.d(LOG_TAG, "onActivityResult Token refreshed");
            webComponent.evaluateJs("javascript:loginModule.judgmentLogin('" + DeviceInfo.getDeviceId(this) + "')");
        }
    }

    @Override
    public void onResume() {
        // Each return to the foreground asks the page to re-run its login check with the device
        // id; the null check guards a resume before initViews has assigned webComponent.
        if (webComponent != null) {
            webComponent.evaluateJs("javascript:loginModule.judgmentLogin('" + DeviceInfo.getDeviceId(this) + "')");
        }
        super.onResume();
    }

    private void verifyOauth(SHARE_MEDIA socialPlatform, String type) {
        UMShareAPI.get(this).doOauthVerify(this, socialPlatform, new OauthCallback(this, type));
    }
}
