package com.app.shared.module.film.ui.handler;

import android.app.Activity;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Starts, on the main thread, the third-party sign-in a page asked for (tripartiteLogin); the
 * answer goes to OauthCallback with the page's type.
 */
public class TripartiteLoginTask implements Runnable {

    private final Activity activity;
    private final SHARE_MEDIA platform;
    private final String type;

    public TripartiteLoginTask(Activity activity, SHARE_MEDIA platform, String type) {
        this.activity = activity;
        this.platform = platform;
        this.type = type;
    }

    @Override
    public void run() {
        UMShareAPI.get(activity).doOauthVerify(activity, platform, new OauthCallback(activity, type));
    }
}
