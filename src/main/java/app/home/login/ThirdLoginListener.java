/*
 * Receives the outcome of a third-party authorization through the social SDK callback interface.
 * Start, cancel and error only log. On completion the returned field map is copied into a JSON
 * object and Base64-encoded. The encoded data goes to the host fragment's third-login request with
 * the login type given at construction, the platform label "Android" and the device channel code.
 * The fragment and the login type are fixed for each listener instance.
 */
package app.home.login;

import android.util.Log;

import app.common.DeviceConfig;
import app.media.util.Base64Util;

import com.umeng.socialize.UMAuthListener;
import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录监听器
 */
public class ThirdLoginListener implements UMAuthListener {

    /** 宿主fragment引用 */
    public final HomeTabFragment fragment;
    /**
     * Forwarded unchanged to the fragment's third-login request.
     */
    public final int loginType;

    public ThirdLoginListener(HomeTabFragment fragment, int loginType) {
        this.fragment = fragment;
        this.loginType = loginType;
    }
    @Override
    public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {
        Log.d("HomeTabFragment", "onStart");
    }

    /**
     * 第三方登录取消
     * @param platform 平台
     * @param action 动作
     */
    @Override
    public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA platform, int action) {
        Log.d("HomeTabFragment", "第三方登录取消");
    }

    /**
     * 第三方登录完成
     * @param platform 平台
     * @param action 动作
     * @param data 信息
     */
    @Override
    public void onComplete(com.umeng.socialize.bean.SHARE_MEDIA platform, int action, Map<String, String> data) {
        // 登录数据含有凭据，只记录字段名
        Log.d("HomeTabFragment", "数据: "+data.keySet());
        Log.d("HomeTabFragment", "第三方登录成功");
        checkUserInfo(data);
    }


    /**
     * 登录失败
     *
     * @param platform 平台
     * @param action   动作
     * @param t        throwable
     */
    @Override
    public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, int action, Throwable t) {
        Log.d("HomeTabFragment", "第三方登录错误");
    }

    /**
     * 将登录数据转为JSON并编码后交给fragment处理
     *
     * @param userInfo 登录数据
     */
    private void checkUserInfo(Map<String, String> userInfo) {
            // Each pair goes in as a string value. A pair that put rejects is logged and skipped,
            // so the remaining fields still go in.
            JSONObject responseObject = new JSONObject();
            for (Map.Entry<String, String> entry : userInfo.entrySet()) {
                try {
                    responseObject.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        try {
            // getBytes() uses the platform default charset, which is UTF-8 on Android. An empty
            // map still yields "{}", and that is encoded and sent.
            String jsonEncode = Base64Util.encode(responseObject.toString().getBytes());
            HomeTabFragment.callRequestThirdLogin(fragment, jsonEncode, loginType, "Android", DeviceConfig.channelCode);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
