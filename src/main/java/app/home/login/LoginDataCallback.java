/*
 * Handles the server reply to a third-party login. When the reply is non-null, its ok field is "1"
 * and it carries a non-empty token, the token is saved for the device and the global refresh mode
 * is set to "refresh". The token is then passed to the host fragment's web page through its
 * loginSuccess JavaScript function. Null replies, other ok values and errors change nothing.
 */
package app.home.login;

import android.text.TextUtils;
import android.util.Log;

import app.common.AppConfig;
import app.common.AppContext;
import app.common.DeviceInfo;
import app.common.net.UploadListener;

import com.braderio.m9ikandian.base.entity.ThirdLoginModel;
import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;

/**
 * 获取后台数据
 */
public class LoginDataCallback implements UploadListener<ThirdLoginModel> {

    /** 宿主fragment引用 */
    public final HomeTabFragment fragment;

    public LoginDataCallback(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataLoaded(ThirdLoginModel data) {
        if(data !=null){
            Log.d("HomeTabFragment", "onDataLoaded: "+data.toString());
            // Only the exact string "1" counts as success; an empty or missing ok value skips the
            // token handling below.
            if(!TextUtils.isEmpty(data.getOk())&&data.getOk().equals("1")){
                if(!TextUtils.isEmpty(data.getToken())){
                    DeviceInfo.saveToken(AppContext.mContext,data.getToken());
                    AppConfig.refreshMode = "refresh";
                    // 转义后再拼入JS字符串
                    HomeTabFragment.getWebComponent(fragment).loadUrl("javascript:loginSuccess('"+ data.getToken().replace("\\", "\\\\").replace("'", "\\'") +"')");
                }
            }
        }
    }

    @Override
    public void onError(int code, String msg) {

    }
}
