/*
 * Shows a web page in a WebComponent: the URL comes from the "extra_navigate_url" intent extra,
 * passes through UrlUtils.normalize, and is loaded once during init.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import app.common.UrlUtils;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import app.client.core.module.tv.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.braderio.m9ikandian.base.containers.WebComponent;

/**
 * 描述:意见反馈和帮助 界面
 */

@Route(path = "/lib_base/feed_back")
public class FeedBackHelpActivity extends BaseActivity {
    private String mBaseUrl;
    private WebComponent webComponent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_com_web;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // The URL must be stored before initWebView runs, because loadUrl reads mBaseUrl at that
        // point.
        readUrlFrom(getIntent());
        initWebView();
        initView();
    }

    private void initView() {
    }

    private void readUrlFrom(Intent intent) {
        mBaseUrl = intent.getStringExtra("extra_navigate_url");
        mBaseUrl = UrlUtils.normalize(mBaseUrl);
    }

    private void initWebView() {
        webComponent = findViewById(R.id.web_com_web);
        webComponent.loadUrl(mBaseUrl);
    }
}
