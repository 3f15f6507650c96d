/*
 * Base for fragments that show a page in a ProgressWebView with JavaScript, DOM storage, database
 * and app cache enabled, and with overlays for no network and page errors.
 * BaseFragment.onCreateView calls initView, which runs setupWebPage, then initWebView
 * (createWebView, settings, clients, onWebViewReady), then registerConnectivityReceiver. Page
 * loading, reloading and error reactions are left to the abstract hooks, while the WebViewClient
 * sorts finished pages into error, empty or normal by their title. Requests for two script names
 * are answered from the app's assets. A connectivity receiver exists only when the fragment starts
 * offline, and it removes itself once mobile or Wi-Fi connects.
 */
package com.braderio.m9ikandian.component.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.common.util.LogUtil;
import com.braderio.m9ikandian.common.util.StorageManager;
import app.util.NetworkChecker;
import com.braderio.m9ikandian.uikit.webview.ProgressWebView;

import java.io.IOException;

/**
 * 描述： 自带html页面缓存的webfragmnet
 */
public abstract class BaseCacheFragment extends BaseFragment {
    //    onAttach时保存的context
    private Context mContext;

    /**
     * Tag for the null-WebView log message in initWebView.
     */
    private final String LOG_TAG = "BaseWebFragment";

    protected ProgressWebView webView;

    private View noNetView;

    private View errorView;

    private ImageView errorImage;

    private TextView errorText;

    private TextView clickHintText;

    private ProgressBar pbLoading;

    /**
     * Follows the ProgressWebView loading callback and is reset to false whenever a page starts.
     */
    private boolean isPageLoading;

    /**
     * Blocks a second reload from repeated taps on the error view until onPageFinished clears it.
     */
    private boolean isReloading;

    /**
     * Used only to post the delayed hide of the error view.
     */
    private Handler handler = new Handler();


    /**
     * 是否处理网络错误及显示错误
     */
    private boolean errorHandling = true;

    /**
     * 页面出错后是否显示错误view
     */
    private boolean retryOnError = true;

    /**
     * 无网络状态下是否显示无网view
     */
    private boolean noNetVisible = true;

    /**
     * Non-null only while registered; unregisterConnectivityReceiver clears it after a successful
     * unregister.
     */
    private ConnectivityReceiver connectivityReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that registering and unregistering the receiver use the same context.
        this.mContext = context;
    }

    @Override
    protected void initView() {
        // setupWebPage runs before the WebView is created; the no-net view is added last, so it
        // draws above earlier children of contentContainer.
        setupWebPage();
        initWebView();
        registerConnectivityReceiver();
    }

    /**
     * 如果不是网络连接的状态的话，开一个广播监听连接
     */
    private void registerConnectivityReceiver() {
        // Checked once at setup: if the network is up, neither the receiver nor noNetView is
        // created, and showNoNetView and hideNoNetView then do nothing.
        if (!NetworkChecker.isNetworkAvailable(getActivity())) {
            connectivityReceiver = new ConnectivityReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(connectivityReceiver, filter);
            addNoNetView();
        }
    }

    /**
     * 初始化webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = createWebView();
        // A null WebView skips all settings, both clients and onWebViewReady.
        if (webView == null) {
            LogUtil.e(LOG_TAG, "WebView is Null !");
            return;
        }

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//优先级

        //设置DataBase,HTML5的离线缓存的方式之一，h5 storage(localStorage & sessionStorage)的权限及支持
        webSettings.setDomStorageEnabled(true);
        //设置DataBase的model，h5 storage(localStorage & sessionStorage)的扩展其它操作语句的支持
        webSettings.setDatabaseEnabled(true);

        webSettings.setAppCacheEnabled(true);           // 可以打开html离线缓存 默认关闭
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);       // 选择缓存模式  使用默认的缓存机制
        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //路径与数据库的设置
        if (StorageManager.getInstance().getCacheDir() != null) {
            webSettings.setDatabasePath(StorageManager.getInstance().getCacheDir().getAbsolutePath());//数据库的缓存路径
            webSettings.setAppCachePath(StorageManager.getInstance().getCacheDir().getAbsolutePath());//应用缓存路径
        }

        webView.requestFocus();//获取焦点
        webView.requestFocusFromTouch();//触摸获取焦点
        webSettings.setDomStorageEnabled(true);
        webView.setProgressChanged(new ProgressWebView.ProgressChangedListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                onProgressChanged2(view, newProgress);
                // Network images, blocked in onPageStarted, are allowed again only once progress
                // reaches 100.
                if (newProgress == 100) {
                    onLoadFinishedProgress(view, newProgress);
                    view.getSettings().setBlockNetworkImage(false);
                }
            }

            @Override
            public void onLoadingStateChanged(WebView view, String url, boolean isLoading) {
                isPageLoading = isLoading;
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Images stay blocked from here until the progress listener sees 100.
                isPageLoading = false;
                webView.getSettings().setBlockNetworkImage(true);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrl(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Clearing the flag lets a later tap on the error view reload again.
                isReloading = false;
                String title = view.getTitle();
                if (errorHandling) {
                    // A title containing "error" in any case, or "找不到", counts as a failure; for
                    // example, "404 Error" calls onPageError and, if retryOnError is set, shows
                    // the error view. An empty title calls onPageEmpty instead.
                    if (!TextUtils.isEmpty(title) && (title.toLowerCase().contains("error") || title.contains("找不到"))) {
                        onPageError();
                        if (retryOnError) {
                            showWebError();
                        }
                    } else if (TextUtils.isEmpty(title)) {
                        onPageEmpty();
                    } else {
                        if (errorView != null) {
                            // 延迟0.5s隐藏错误页面
                            hideErrorViewDelayed();
                        }
                        hideNoNetView();
                    }
                } else {
                    if (noNetView != null) {
                        noNetView.setVisibility(View.GONE);
                    }
                    if (errorView != null) {
                        hideErrorViewDelayed();
                    }
                }
            }

            //低版本下出错时清空页面内容
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // On versions below Lollipop it writes errorHtml into document.body.innerHTML
                // through a javascript: URL.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    String errorHtml = "";
                    view.loadUrl("javascript:document.body.innerHTML=\"" + errorHtml + "\"");
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on every SSL error; no certificate is ever accepted.
                handler.cancel();//拒绝无效的https证书
            }

            //对于Android 5.0以下使用该方法拦截网络请求
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // From Lollipop on, the request-based overload below does the asset swap, so this
                // one only defers to super there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return super.shouldInterceptRequest(view, url);
                } else {
                    // 使用assets中的本地js文件
                    if (url.contains("jquery-2.1.4.min.js")) {
                        return loadAssetScript("jquery-2.1.4.min.js");
                    } else if (url.contains("mui.min.js")) {
                        return loadAssetScript("mui.min.js");
                    }

                    return super.shouldInterceptRequest(view, url);
                }
            }

            //对于Android 5.0及以上使用该方法拦截网络请求
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Concatenating with "" turns the Uri into its string form.
                String url = "" + request.getUrl();
                if (url.contains("jquery-2.1.4.min.js")) {
                    return loadAssetScript("jquery-2.1.4.min.js");
                } else if (url.contains("mui.min.js")) {
                    return loadAssetScript("mui.min.js");
                }
                return super.shouldInterceptRequest(view, request);
            }

            // On IOException the result is null, and a null response makes the WebView load the
            // request normally.
            private WebResourceResponse loadAssetScript(String assetName) {
                WebResourceResponse reponse = null;
                try {
                    reponse = new WebResourceResponse("application/x-javascript", "utf-8", hostActivity.getAssets().open(assetName));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return reponse;
            }

        });
        // Called last, after both clients are attached, so a subclass can start loading here.
        onWebViewReady(webView);
    }

    /**
     * 此方法是已知网络恢复
     */
    protected abstract void onNetworkRestored();

    protected abstract void setupWebPage();

    protected abstract void reloadPage();

    protected abstract void onPageError();

    protected abstract ProgressWebView createWebView();

    protected abstract void onPageEmpty();

    protected abstract void onProgressChanged2(WebView view, int newProgress);

    protected abstract void onWebViewReady(ProgressWebView webView);

    protected abstract void onLoadFinishedProgress(WebView view, int newProgress);

    protected abstract boolean shouldOverrideUrl(WebView view, String url);


    /**
     * Only controls whether the error view is shown for a failed page; onPageError is called
     * either way.
     */
    public void setRetryOnError(boolean retry) {
        this.retryOnError = retry;
    }


    public void hideNoNetView() {
        if (noNetView != null) {
            noNetView.setVisibility(View.GONE);
        }
    }

    public void showNoNetView() {
        if (noNetView != null) {
            noNetView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Read only when addNoNetView runs during initView, so it must be set before then to take
     * effect.
     */
    public void setNoNetVisible(boolean noNetVisible) {
        this.noNetVisible = noNetVisible;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterConnectivityReceiver();
    }

    /**
     * 如果broadcast不等于空全部移掉
     */
    private void unregisterConnectivityReceiver() {
        if (connectivityReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; in that case the field stays set.
            try {
                mContext.unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 无网模式
     */
    private void addNoNetView() {
        // Inflated with no parent; the centered match-parent layout params are supplied when it is
        // added to contentContainer.
        noNetView = LayoutInflater.from(getActivity()).inflate(R.layout.com_no_net, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentContainer.addView(noNetView, lp);
        noNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the offline view opens the system Wi-Fi settings.
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
            }
        });
        if (!noNetVisible) {
            noNetView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示网页错误view
     */
    public void showWebError() {
        // The first call inflates and adds the view; later calls restore the icon and hint and
        // hide the spinner. The message text is set in both cases.
        if (errorView == null) {
            addWebErrorView();
        } else {
            errorImage.setVisibility(View.VISIBLE);
            pbLoading.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            clickHintText.setVisibility(View.VISIBLE);
        }
        errorText.setText(R.string.conn_error_check_net_first);
    }

    /**
     * Assumes addWebErrorView has already run; it is called only from that view's own click
     * listeners, so the fields exist.
     */
    private void showLoading() {
        errorImage.setVisibility(View.GONE);
        pbLoading.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.VISIBLE);
        clickHintText.setVisibility(View.GONE);
        errorText.setText("玩命加载中...");
    }

    /**
     * 延迟0.5s隐藏错误view
     */
    private void hideErrorViewDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check leaves the view alone if it was already hidden before the delay ran.
                if (errorView.getVisibility() == View.VISIBLE) {
                    errorView.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

    /**
     * 增加网页加载错误的情况
     */
    private void addWebErrorView() {
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.com_web_error, null);
        errorImage = (ImageView) errorView.findViewById(R.id.iv_error_web_error_com);
        pbLoading = (ProgressBar) errorView.findViewById(R.id.pb_loading_web_error_com);
        errorText = (TextView) errorView.findViewById(R.id.tv_info_web_error_com);
        clickHintText = (TextView) errorView.findViewById(R.id.tv_click_web_error_com);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentContainer.addView(errorView, lp);
        //点击提示文字或错误view时重新加载
        clickHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && !isReloading) {
                    isReloading = true;
                    //refresh
                    showLoading();
                    reloadPage();
                }
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null && !isReloading) {
                    isReloading = true;
                    //refresh
                    showLoading();
                    reloadPage();
                }
            }
        });
    }

    /**
     * 监听网络连接变化，网络恢复后隐藏无网view并通知子类
     */
    private class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // Either a connected mobile network or a connected Wi-Fi network counts as
                // restored.
                if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
                    if (noNetView != null) {
                        noNetView.setVisibility(View.GONE);
                        // The subclass is notified once, because the receiver unregisters itself
                        // right after.
                        onNetworkRestored();
                        unregisterConnectivityReceiver();
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Calls the page's refreshPage() script on every start; webView is already set, since
        // onCreateView runs initView before onStart.
        webView.loadUrl("javascript: refreshPage()");
    }
}
