package app.tv.core.film.home.ui.tab;

import android.view.View;

import app.tv.core.film.home.R;

import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The login dialog's buttons: closes the dialog and starts the login of the platform tapped, with
 * the backend's platform type (1 WeChat, 2 QQ).
 */
public class LoginDialogListener implements View.OnClickListener {

    private final HomeTabFragment fragment;

    public LoginDialogListener(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        HomeTabFragment.getLoginDialog(fragment).dismiss();
        if (v.getId() == R.id.tv_login_wechat) {
            HomeTabFragment.callStartOauthLogin(fragment, SHARE_MEDIA.WEIXIN, 1);
        } else if (v.getId() == R.id.tv_login_qq) {
            HomeTabFragment.callStartOauthLogin(fragment, SHARE_MEDIA.QQ, 2);
        }
    }
}
