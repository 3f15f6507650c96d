/*
 * Passes a successful third-party login to the sports page's script. The auth map, tagged with the
 * login type, becomes JSON and goes to a page function as a single-quoted string. Start, error and
 * cancel do nothing.
 */
package com.tv.client.module.film.ui.handler;

import com.braderio.m9ikandian.module.film.component.activity.SportDetailActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import app.util.JsonUtils;

/**
 * A third-party login asked for by the sports page: hands the platform's auth data, with the
 * page's login type, back to the page.
 */
public class OauthVerifyListener implements UMAuthListener {

    private final SportDetailActivity activity;
    private final String loginName;

    public OauthVerifyListener(SportDetailActivity activity, String loginName) {
        this.activity = activity;
        this.loginName = loginName;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // Overwrites any "type" key the platform sent.
        data.put("type", loginName);
        // Backslashes are doubled first and quotes escaped second. In the other order, the
        // backslash added before each quote would be doubled again, which would break the
        // single-quoted JS literal.
        String json = JsonUtils.toJson(data).replace("\\", "\\\\").replace("'", "\\'");
        activity.webComponent.evaluateJs("javascript:rjs_detail.share.onThirdPlatformNaivteAuthSuccess('" + json + "')");
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
    }
}
