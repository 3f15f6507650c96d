package com.app.shared.module.film.ui.handler;

import android.app.Activity;

import app.common.ToastUtil;
import app.util.JsonUtils;

import com.braderio.m9ikandian.base.containers.WebComponent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer of a third-party sign-in started from a page: the platform's data goes back to the
 * page (thirdLogin) with the type the page asked for; a failure or cancel is shown as a toast.
 */
public class OauthCallback implements UMAuthListener {

    private final Activity activity;
    private final String type;

    public OauthCallback(Activity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        Map<String, String> result = new HashMap<>(data);
        result.put("type", type);
        WebComponent page = WebComponent.of(activity);
        if (page != null) {
            page.callJs("javascript:thirdLogin(" + JSONObject.quote(JsonUtils.toJson(result)) + ")");
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        ToastUtil.show(activity, "登录失败：" + t.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        ToastUtil.show(activity, "登录已取消");
    }
}
