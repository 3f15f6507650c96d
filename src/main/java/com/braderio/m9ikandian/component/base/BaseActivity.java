package com.braderio.m9ikandian.component.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.common.AppContext;
import app.common.DeviceInfo;
import app.common.net.HttpEngine;
import app.common.net.PushRegisterRequest;

import com.litesuits.http.LiteHttp;

/**
 * The older screens' base, on the one screen base: its start runs the older hooks in their order
 * (parseIntent with the screen's Intent, initView, initData), then puts createTitleBar's view above
 * the layout, as the hooks set what it shows, and a tap on a view the screen gave this as its click listener reaches onClick(view, id).
 * setPageName names the screen in the backend's page-show count each time it comes to the front.
 */
public abstract class BaseActivity extends com.braderio.m9ikandian.base.activity.BaseActivity implements View.OnClickListener {

    /** The client the screen's requests go through (HttpRequestUtil). */
    protected LiteHttp liteHttp;
    private String pageName;

    @Override
    protected void init(Bundle savedInstanceState) {
        liteHttp = AppContext.getInstance().getLiteHttp();
        parseIntent(getIntent());
        initView();
        initData();
        showTitleBar();
    }

    /** Puts createTitleBar's view, if any, above the screen's layout. */
    protected void showTitleBar() {
        View titleBar = createTitleBar();
        if (titleBar != null) {
            ViewGroup content = findViewById(android.R.id.content);
            View page = content.getChildAt(0);
            content.removeView(page);
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(titleBar);
            column.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            content.addView(column);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageName != null) {
            new PushRegisterRequest(HttpEngine.getInstance()).uploadPageShow("activity", pageName, DeviceInfo.getUserId(this));
        }
    }

    @Override
    public void onClick(View v) {
        onClick(v, v.getId());
    }

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    protected void parseIntent(Intent intent) {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /** The screen's title bar, shown above its layout; none by default. */
    protected View createTitleBar() {
        return null;
    }

    /** Loads the screen's data again. */
    protected void refresh() {
    }

    protected void onClick(View v, int id) {
    }
}
