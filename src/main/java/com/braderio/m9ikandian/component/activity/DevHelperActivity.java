/*
 * Shows the device connection help page, reached through the ARouter path /lib_connect/conn_help.
 * Every link in it opens in ComWebActivity with a title bar. The page URL comes from
 * ApiUrls.DEV_HELPER_URL passed through UrlUtil.buildUrl, never from the intent.
 */
package com.braderio.m9ikandian.component.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.common.util.UrlUtil;
import com.braderio.m9ikandian.common.view.title.TitleBar;
import com.braderio.m9ikandian.component.base.BaseProgressWebActivity;
import com.braderio.m9ikandian.network.ApiUrls;
import app.util.NetworkChecker;
import com.braderio.m9ikandian.uikit.webview.ProgressWebView;

@Route(path = "/lib_connect/conn_help")
public class DevHelperActivity extends BaseProgressWebActivity {

    private String mBaseUrl = ApiUrls.DEV_HELPER_URL;

    @Override
    protected void initTitleView() {}

    @Override
    protected ProgressWebView getWebView() {
        return (ProgressWebView) findView(R.id.web_dev_helper_ac);
    }

    @Override
    protected void setupWebView(ProgressWebView view) {}

    @Override
    protected boolean shouldOverrideUrl(WebView view, String url) {
        // Returning true keeps the help page in place while the link opens in its own
        // ComWebActivity.
        Intent intent = new Intent(this, ComWebActivity.class);
        intent.putExtra(ComWebActivity.EXTRA_URL_KEY, url);
        intent.putExtra(ComWebActivity.EXTRA_SHOW_TITLE_KEY, true);
        startActivity(intent);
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
    protected int getLayoutId() {
        return R.layout.activity_dev_helper;
    }

    @Override
    protected void parseIntent(Intent intent) {
        // The intent is not read. buildUrl runs on the fixed help URL, and initData, which expects
        // this done, loads it only when a network is available.
        mBaseUrl = UrlUtil.buildUrl(mBaseUrl);
    }

    @Override
    protected void initData() {
        setPageName(DevHelperActivity.class.getSimpleName());

        if (NetworkChecker.isNetworkAvailable(this)) {
            progressWebView.loadUrl(mBaseUrl);
        }
    }

    @Override
    protected View createTitleBar() {
        return new TitleBar.Builder(this).setTitle(getString(R.string.conn_help)).create();
    }

    @Override
    protected void refresh() {

    }

    @Override
    protected void onClick(View v, int id) {

    }

    @Override
    public void finish() {
        // Every exit reports RESULT_OK with an empty intent, so the caller sees success however
        // the user leaves.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.finish();
    }
}
