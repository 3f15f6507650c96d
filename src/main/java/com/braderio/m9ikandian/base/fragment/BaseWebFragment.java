/*
 * Adds a WebView on top of the base fragment lifecycle: after the base class has built and filled
 * the layout, the subclass supplies the WebView, this class configures its settings and clients,
 * and initWebView runs last. Both clients forward navigation, progress and title events to an
 * optional WebPageListener. Network images are blocked while a page loads and unblocked when it
 * finishes or progress reaches 100.
 */
package com.braderio.m9ikandian.base.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

import com.braderio.m9ikandian.base.listener.WebPageListener;

public abstract class BaseWebFragment extends BaseFragment {

    protected WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base onCreateView runs setupLayout, initView and the other hooks first, so
        // createWebView can return a view already inflated in the layout, and initWebView sees a
        // fully configured WebView.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mWebView = createWebView();
        // A null WebView skips all configuration, and initWebView is then not called.
        if (null != mWebView) {
            mWebView.requestFocus();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            WebSettings websettings = mWebView.getSettings();
            // 开启javascript
            websettings.setJavaScriptEnabled(true);
            websettings.setJavaScriptCanOpenWindowsAutomatically(true);

            // 防止网页图片阻塞
            websettings.setBlockNetworkImage(true);
            // 设置适应Html5的一些方法
            websettings.setDomStorageEnabled(true);
            websettings.setDefaultTextEncodingName("utf-8");
            // 插件支持。
            websettings.setPluginState(WebSettings.PluginState.ON);
            // 提高渲染优先级。
            websettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // 打开H5缓存。
            websettings.setAppCacheEnabled(true);
            websettings.setDatabaseEnabled(true);
            // The same directory serves as both the app cache path and the database path.
            if (null != getCachePath()) {
                websettings.setAppCachePath(getCachePath());
                websettings.setDatabasePath(getCachePath());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 按兼容模式加载http和https混合的页面
                websettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            mWebView.setWebChromeClient(new ChromeClient());
            mWebView.setWebViewClient(new WebClient());

            initWebView();
        }
        return view;
    }

    protected abstract WebView createWebView();

    /**
     * Prefers the external cache dir when storage is mounted or not removable and that dir is
     * available, and the internal cache otherwise. It relies on activity, which setupLayout assigns.
     */
    public String getCachePath() {
        File externalCacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            externalCacheDir = activity.getExternalCacheDir();
        }
        if (null != externalCacheDir) {
            return externalCacheDir.getPath();
        } else {
            return activity.getCacheDir().getPath();
        }
    }

    private class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Blocking images at page start lets text and layout load first; onPageFinished and a
            // progress of 100 both lift the block.
            view.getSettings().setBlockNetworkImage(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setBlockNetworkImage(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without a listener, returning false lets the WebView load the URL itself; with one,
            // the listener's answer decides whether the app handles the load.
            if (null != webListener) {
                return webListener.shouldOverrideUrl(view, url);
            }
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load rather than proceeding.
            handler.cancel();
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Repeats the unblock done in onPageFinished, so images are released by whichever
            // callback arrives first.
            if (newProgress == 100) {
                view.getSettings().setBlockNetworkImage(false);
            }
            if (null != webListener) {
                webListener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (null != webListener) {
                webListener.onReceivedTitle(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning false leaves the alert to the WebView's default handling.
            return false;
        }
    }

    private WebPageListener webListener;

    /**
     * Can be set at any time, since both clients read the field on each callback instead of
     * capturing it at setup.
     */
    protected void setWebListener(WebPageListener listener) {
        this.webListener = listener;
    }

    protected abstract void initWebView();

}
