/*
 * Loads the URL from the extra_navigate_url intent extra, rewritten by UrlUtils.buildUrl, into a
 * WebComponent, and offers a button that opens the control route.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import app.common.UrlUtils;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.app.shared.module.film.R;
import com.braderio.m9ikandian.base.containers.WebComponent;

/**
 * 追看Activity
 */

public class LookBackActivity extends BaseActivity implements View.OnClickListener {

    public WebComponent webComponent;

    public String mBaseUrl;


    @Override
    public int getLayoutId() {
        return R.layout.activity_look_back;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        readUrlFromIntent(getIntent());
        // finish only schedules closing, so init still continues; returning here skips view setup
        // and loading when the extra was empty, leaving webComponent null.
        if (TextUtils.isEmpty(mBaseUrl)) {
            return;
        }
        initView();
        loadContent();
    }

    private void readUrlFromIntent(Intent intent) {
        // An empty or missing extra closes the activity before buildUrl is reached.
        mBaseUrl = intent.getStringExtra("extra_navigate_url");

        if (TextUtils.isEmpty(mBaseUrl)) {
            finish();
            return;
        }

        mBaseUrl = UrlUtils.buildUrl(mBaseUrl);
    }

    private void initView() {
        findView(R.id.iv_show_ctrl_look_back_ac).setOnClickListener(this);
        webComponent = (WebComponent) findView(R.id.web_look_back_ac);
    }

    private void loadContent() {
        webComponent.loadUrl(mBaseUrl);
        setTitle(getString(R.string.title_look_back));
    }

    @Override
    public void onClick(View v) {
        // The control button opens /module_control/control through ARouter without extras.
        if (v.getId() == R.id.iv_show_ctrl_look_back_ac) {
            ARouter.getInstance().build("/module_control/control").navigation();
        }
    }
}
