/*
 * Shows the page from the "extra_navigate_url" extra in the layout's WebComponent, under a fixed
 * title. parseIntent rewrites the URL through UrlUtils.buildUrl first, and that must happen before
 * initWebView loads it.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import android.content.Intent;
import android.os.Bundle;

import app.common.UrlUtils;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.app.core.module.film.R;

import com.braderio.m9ikandian.base.containers.WebComponent;

public class PlayLiveAllChannelActivity extends BaseActivity {
    public String mBaseUrl;
    public WebComponent webComponent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_com_web;
    }

    @Override
    public void init(@android.support.annotation.Nullable Bundle savedInstanceState) {
        parseIntent(getIntent());
        initWebView();
        initView();
    }

    private void parseIntent(Intent intent) {
        mBaseUrl = intent.getStringExtra("extra_navigate_url");
        // The built URL replaces the raw extra, so only the built form is ever loaded.
        mBaseUrl = UrlUtils.buildUrl(mBaseUrl);
    }

    private void initWebView() {
        webComponent = (WebComponent) findView(R.id.web_com_web);
        webComponent.loadUrl(mBaseUrl);
        setTitle("全部频道");
    }

    private void initView() {
    }

}
