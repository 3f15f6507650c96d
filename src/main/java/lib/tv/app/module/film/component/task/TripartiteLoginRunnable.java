package lib.tv.app.module.film.component.task;

import android.support.v4.app.FragmentActivity;

import com.app.shared.module.film.ui.handler.OauthCallback;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.common.AppContext;

/**
 * The page's "tripartiteLogin": starts the third-party sign-in from the live page; the answer
 * goes back to the page with the page's login type.
 */
public class TripartiteLoginRunnable implements Runnable {

    private final PlayLiveDetailActivity.JsBridgeCallback callback;
    private final SHARE_MEDIA platform;
    private final String type;

    public TripartiteLoginRunnable(PlayLiveDetailActivity.JsBridgeCallback callback, SHARE_MEDIA platform, String type) {
        this.callback = callback;
        this.platform = platform;
        this.type = type;
    }

    @Override
    public void run() {
        FragmentActivity page = AppContext.getInstance().getActivity();
        if (page instanceof PlayLiveDetailActivity) {
            UMShareAPI.get(page).doOauthVerify(page, platform, new OauthCallback(page, type));
        }
    }
}
