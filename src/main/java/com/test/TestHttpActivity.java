/*
 * A test screen whose buttons drive one shared CastClient. One button connects to a fixed host,
 * one pushes, one runs a blocking request on a new thread and one makes an asynchronous request.
 * initData must obtain the client before attaching the listeners, because onClick uses the field
 * without a null check.
 */
package com.test;

import android.content.Intent;
import android.view.View;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.component.base.BaseActivity;

import app.common.SearchConfig;

public class TestHttpActivity extends BaseActivity implements View.OnClickListener {
    private final String LOG_TAG = "TestHttpActivity";
    private CastClient castClient;

    @Override
    protected int getLayoutId() {
        return R.layout.test_http_ac;
    }

    @Override
    protected void parseIntent(Intent intent) {

    }

    @Override
    protected void initView() {
        findView(R.id.content);
    }

    @Override
    protected void initData() {
        // Fetched before any listener is attached, so onClick never sees the field as null.
        castClient = CastClient.getInstance(this);
        findView(R.id.btn1).setOnClickListener(this);
        findView(R.id.btn2).setOnClickListener(this);
        findView(R.id.btn3).setOnClickListener(this);
        findView(R.id.btn4).setOnClickListener(this);
        findView(R.id.btn5).setOnClickListener(this);
    }

    @Override
    protected View createTitleBar() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // btn4 is registered in initData but has no case and the switch has no default, so its
        // clicks do nothing.
        switch (v.getId()) {
            case R.id.btn1:
                castClient.connect(SearchConfig.resolve("10.17.174.57"));
                break;
            case R.id.btn2:
                castClient.push();
                break;
            case R.id.btn3:
                // blocking call, kept off the UI thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        castClient.blockingRequest();
                    }
                }).start();
                break;
            case R.id.btn5:
                castClient.asyncRequest();
                break;
        }
    }
}
