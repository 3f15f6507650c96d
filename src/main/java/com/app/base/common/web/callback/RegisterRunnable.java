package com.app.base.common.web.callback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braderio.m9ikandian.base.web.jsbridge.CommonJsBridge;

/**
 * A page's "toRegister": opens the login screen with the page's flag (the page to come back to).
 */
public class RegisterRunnable implements Runnable {

    private final CommonJsBridge bridge;
    private final String flag;

    public RegisterRunnable(CommonJsBridge bridge, String flag) {
        this.bridge = bridge;
        this.flag = flag;
    }

    @Override
    public void run() {
        ARouter.getInstance().build("/module_me/login").withString("extra_navigate_url", flag)
                .navigation(CommonJsBridge.getContext(bridge));
    }
}
