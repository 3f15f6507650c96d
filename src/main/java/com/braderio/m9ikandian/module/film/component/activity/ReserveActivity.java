/*
 * Shows the reservation web page and bridges it to native login. initWeb builds the base URL,
 * attaches FilmJsBridge with a JsCallbackBridge and loads the page, while a loading overlay covers
 * it until the first page finishes. Third-party login requests from the page start UMShareAPI
 * OAuth, and the result goes back through the page's thirdLogin function. onActivityResult
 * forwards results to UMShareAPI and passes a returned movie or deleted reservation ids to page
 * functions.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import android.support.annotation.Nullable;
import app.common.AppConfig;
import app.common.AppUrls;
import app.common.UrlUtils;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.app.base.common.web.callback.JsBridgeListener;
import app.main.module.film.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alibaba.android.arouter.launcher.ARouter;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.braderio.m9ikandian.base.containers.WebComponent;
import android.webkit.WebView;
import com.braderio.m9ikandian.base.entity.MovieInfo;
import com.braderio.m9ikandian.module.film.web.jsbridge.FilmJsBridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * Describe:预约界面
 */
public class ReserveActivity extends BaseActivity {

    public static final String LOG_TAG = "ReserveActivity";

    public RelativeLayout loadingContainer;
    public WebComponent webComponent;
    /**
     * Becomes true after the first finished page load, until a refresh. Later onPageFinished calls
     * leave the overlay and web view untouched.
     */
    public boolean isLoading;
    /**
     * Built in initWeb and reused by handleRefresh and by the host check that keeps navigation
     * inside this web view.
     */
    public String mBaseUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_com_web;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {

        // The callback is set before initWeb loads the page, so the first onPageFinished reaches
        // it.
        initLoadingAndWeb();

        initWeb();
    }

    private void initLoadingAndWeb() {
        // loading部分
        loadingContainer = (RelativeLayout) findView(R.id.rl_add_view_stub);
        View loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading, null);
        loadingContainer.addView(loadingView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        // 加载Web部分
        webComponent = (WebComponent) findView(R.id.web_com_web);
        webComponent.setWebViewCallback(new WebComponent.WebViewCallback() {
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                // The backend's own pages load here; another site's open in the browser, away from
                // the page's login bridge.
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mBaseUrl).getHost())) {
                    return false;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            public void onPageStarted(WebView webView, String url) {


            }

            @Override
            public void onPageFinished(String url) {

                if (!isLoading) {
                    loadingContainer.setVisibility(View.GONE);
                    webComponent.setVisibility(View.VISIBLE);

                    isLoading = true;
                }
            }

            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {


            }

            public void handleRefresh(WebView webView, String url) {
                loadingContainer.setVisibility(View.VISIBLE);
                // The reloaded page's onPageFinished hides the overlay again.
                isLoading = false;
                webView.loadUrl(mBaseUrl);
            }

            public void handleBack(WebView webView) {
                finish();
            }

            public void handleClose(WebView webView) {
                finish();
            }

            public void onScrollY(WebView webView, int y) {

            }
        });
    }

    /**
     * mBaseUrl is set before loadUrl because the callback compares each navigation's host against
     * it.
     */
    private void initWeb() {
        mBaseUrl = UrlUtils.buildUrl(AppUrls.orderPageUrl,true);
        jsBridge = new FilmJsBridge(this, new JsCallbackBridge());
        webComponent.addJsBridge(jsBridge);
        webComponent.loadUrl(mBaseUrl);

        setTitle(getString(R.string.title_host_reserve));
    }

    public FilmJsBridge jsBridge;


    /**
     * 登录验证
     */
    private void verifyOauth(SHARE_MEDIA platform, final String type) {
        UMShareAPI.get(ReserveActivity.this).doOauthVerify(ReserveActivity.this, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                // On success, the token, expiry and uid from the platform's map, plus the type
                // from the page, go into a JSON object; a missing key leaves that field out. quote
                // turns the JSON text into a JavaScript string literal, so thirdLogin receives a
                // string to parse.
                JSONObject data = new JSONObject();
                try {
                    data.put("access_token", map.get("access_token"));
                    data.put("expires_in", map.get("expires_in"));
                    data.put("uid", map.get("uid"));
                    data.put("type", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webComponent.callJs("javascript: thirdLogin(" + JSONObject.quote(data.toString()) + ")");
            }

            // Failures send nothing to the page; only a cancel shows a toast.
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(ReserveActivity.this, "取消第三方登录", Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // UMShareAPI sees every result first so a pending OAuth can finish; the two checks below
        // run independently.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Result code 2 with data carries a MovieInfo, whose video id and collection go to the
        // page as two quoted strings.
        if (resultCode == 2 && data != null) {
            MovieInfo movieInfo = (MovieInfo) data.getSerializableExtra("extar_movie_info");
            webComponent.callJs("javascript: returnLaodData(" + JSONObject.quote(movieInfo.getVideoId() + "") + "," + JSONObject.quote(movieInfo.getCollection() + "") + ")");
        }
        if (requestCode == deleteRequestCode && resultCode == deleteResultCode && data != null){
            ArrayList<String> deleteIds = data.getStringArrayListExtra(deleteIdsExtra);

            // The ids are joined with commas, so ["7", "9", "12"] becomes "7,9,12". An empty or
            // missing list sends nothing.
            if (deleteIds != null && deleteIds.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < deleteIds.size(); i++) {
                    builder.append(deleteIds.get(i));
                    if(i < deleteIds.size() - 1){
                        builder.append(",");
                    }
                }
                webComponent.callJs("javascript:toHotBespeak(" + JSONObject.quote(builder.toString()) +
                        ")");
            }
        }
    }


    /**
     * Dispatches page calls by method name and returns null for all of them; unknown names are
     * ignored.
     */
    public class JsCallbackBridge implements JsBridgeListener {
        @Override
        public Object onJsEvent(String methodName, final String params) {
            if ("tripartiteLogin".equals(methodName)) {
                // params "1" picks WEIXIN, "2" picks QQ and anything else picks SINA, and params
                // also goes on as the login type. The OAuth start is posted to the UI thread.
                SHARE_MEDIA platform = weixinLoginType.equals(params) ? SHARE_MEDIA.WEIXIN : (qqLoginType.equals(params) ? SHARE_MEDIA.QQ : SHARE_MEDIA.SINA);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        verifyOauth(platform, params);
                    }
                });
            } else if ("postToken".equals(methodName)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // postToken always uses WEIXIN, whatever params holds; params still goes on as
                        // the type.
                        verifyOauth(SHARE_MEDIA.WEIXIN, params);
                    }
                });

            } else if ("loginSuccess".equals(methodName)) {
                // Stores the page's token app-wide and sends no reply to the page.
                AppConfig.loginToken = params;
            }else if ("toRegister".equals(methodName)) {
                // Opens the login route with params as the URL to navigate to.
                ARouter.getInstance().build("/module_me/login").withString("extra_navigate_url",params).navigation();
            }
            return null;
        }
    }

    public final String defaultLoginType = "1";

    /**
     * Both codes must match, with non-null data, before onActivityResult reads the ids under
     * deleteIdsExtra.
     */
    public final int deleteRequestCode = 123;
    public final int deleteResultCode = 223;
    public final String deleteIdsExtra = "extra_delete_ids";
    /**
     * Compared with the tripartiteLogin params to choose the platform.
     */
    public final String weixinLoginType = "1";
    public final String qqLoginType = "2";
}
