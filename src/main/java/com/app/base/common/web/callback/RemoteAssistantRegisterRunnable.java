package com.app.base.common.web.callback;

import android.content.Intent;

import com.braderio.m9ikandian.base.web.jsbridge.CommonJsBridge;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;

import app.common.AppUrls;

/**
 * A page's "toRegister" in the remote-assistant partner build, which has no login screen of its own:
 * the backend's account-and-password login page opens in the web screen.
 */
public class RemoteAssistantRegisterRunnable implements Runnable {

    private final CommonJsBridge bridge;

    public RemoteAssistantRegisterRunnable(CommonJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        Intent intent = new Intent(CommonJsBridge.getContext(bridge), FeedBackHelpActivity.class);
        intent.putExtra("extra_navigate_url", AppUrls.uiPath + "/page/my/login/name.html");
        CommonJsBridge.getContext(bridge).startActivity(intent);
    }
}
