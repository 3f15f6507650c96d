package com.braderio.m9ikandian.component.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.app.base.common.web.callback.JsBridgeListener;
import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.web.jsbridge.LoginJsBridge;

/**
 * The account page that edits the user's name or signature (extra_url), on the login bridge.
 * When the page reports the change (refreshSign) it answers 1000, and the profile page reloads.
 */
public class EditSignActivity extends BaseActivity implements JsBridgeListener {

    public static final int RESULT_SIGN_CHANGED = 1000;

    @Override
    public int getLayoutId() {
        return R.layout.activity_com_web;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        WebComponent webComponent = findViewById(R.id.web_com_web);
        webComponent.addJsBridge(new LoginJsBridge(this));
        webComponent.loadUrl(getIntent().getStringExtra("extra_url"));
    }

    @Override
    public Object onJsEvent(String method, String params) {
        if ("refreshSign".equals(method)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setResult(RESULT_SIGN_CHANGED);
                    finish();
                }
            });
        }
        return null;
    }
}
