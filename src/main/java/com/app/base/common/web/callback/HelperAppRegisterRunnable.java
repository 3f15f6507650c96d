package com.app.base.common.web.callback;

import com.braderio.m9ikandian.base.web.jsbridge.CommonJsBridge;

/**
 * A page's "toRegister" in the helper-app partner build: it logs in as the remote-assistant build does.
 */
public class HelperAppRegisterRunnable extends RemoteAssistantRegisterRunnable {

    public HelperAppRegisterRunnable(CommonJsBridge bridge) {
        super(bridge);
    }
}
