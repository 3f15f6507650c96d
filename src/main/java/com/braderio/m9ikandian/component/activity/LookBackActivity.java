/*
 * Shows a web page whose address comes from the launching intent's "extra_url" extra, normalised
 * once in parseIntent and reused for every load. Every link the page tries to open is handed to
 * another activity: addresses containing "undercarriage" go to ComWebActivity with a title bar,
 * and all others go to NextUrlActivity. Because shouldOverrideUrl returns true in both cases, this
 * WebView never follows a link itself. The control icon opens NewControlActivity with a slide-up
 * animation.
 */
package com.braderio.m9ikandian.component.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.common.util.LogUtil;
import com.braderio.m9ikandian.common.util.UrlUtil;
import com.braderio.m9ikandian.component.View.widget.LoadingView;
import com.braderio.m9ikandian.component.base.BaseProgressWebActivity;
import com.braderio.m9ikandian.utils.common.NetworkStateUtil;
import com.braderio.m9ikandian.uikit.webview.ProgressWebView;

public class LookBackActivity extends BaseProgressWebActivity {
    public static final String EXTRA_URL_KEY = "extra_url";
    private final String LOG_TAG = "LookBackActivity";
    /**
     * Formatted start address, set in parseIntent and loaded unchanged by initData, loadPage and
     * reloadPage.
     */
    private String mBaseUrl;

    public LookBackActivity() {
    }

    @Override
    protected void initTitleView() {
        this.findView(R.id.iv_show_ctrl_look_back_ac).setOnClickListener(this);
    }

    @Override
    protected ProgressWebView getWebView() {
        return (ProgressWebView)this.findView(R.id.web_look_back_ac);
    }

    @Override
    protected void setupWebView(ProgressWebView view) {
    }

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        // Both branches fall through to return true, so the link is always consumed here and the
        // current page stays in place.
        if(url.contains("undercarriage")) {
            Intent offShelfIntent = new Intent(this, ComWebActivity.class);
            offShelfIntent.putExtra("extra_show_title", true);
            offShelfIntent.putExtra("extra_title_name", "资源已下架");
            offShelfIntent.putExtra("extra_url", url);
            this.startActivity(offShelfIntent);
        } else {
            Intent nextIntent = new Intent(this, NextUrlActivity.class);
            nextIntent.putExtra("url", url);
            this.startActivity(nextIntent);
        }

        return true;
    }

    @Override
    protected void onPageStarted(WebView view, int count) {
    }

    @Override
    protected void onPageFinished(WebView view, int count) {
    }

    @Override
    protected void loadPage() {
        this.webView.loadUrl(this.mBaseUrl);
    }

    @Override
    protected void reloadPage() {
        this.webView.loadUrl(this.mBaseUrl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_look_back;
    }

    @Override
    protected void parseIntent(Intent intent) {
        this.mBaseUrl = intent.getStringExtra("extra_url");
        // An empty or missing extra is only logged; formatUrl still runs on it and the result is
        // stored.
        if(TextUtils.isEmpty(this.mBaseUrl)) {
            LogUtil.e("LookBackActivity", "this url is Null or \"\"");
        }

        this.mBaseUrl = UrlUtil.formatUrl(this.mBaseUrl);
    }

    @Override
    protected void initData() {
        this.setPageName("LookBackActivity");
        // Without a network the first load is skipped here, leaving loading to loadPage or
        // reloadPage, which use the same address.
        if(NetworkStateUtil.isNetworkAvailable(this)) {
            this.webView.loadUrl(this.mBaseUrl);
        }

    }

    @Override
    protected View createTitleBar() {
        return (new LoadingView.Builder(this)).setTitle("往期回顾").build();
    }

    @Override
    protected void refresh() {
    }

    @Override
    protected void onClick(View view, int viewId) {
        if(viewId == R.id.iv_show_ctrl_look_back_ac) {
            this.startActivity(new Intent(this, NewControlActivity.class));
            // push_up_in animates the incoming control screen, while push_static_out is applied to
            // this one.
            this.overridePendingTransition(R.anim.push_up_in, R.anim.push_static_out);
        }

    }
}
