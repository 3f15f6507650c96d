package app.tv.core.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

import app.tv.core.film.home.R;

/**
 * The home page's third-party login choice: one button a platform (WeChat, QQ); a tap goes to
 * the listener, which starts that platform's login.
 */
public class LoginDialog extends AppCompatDialog {

    private final int layoutId;
    private final View.OnClickListener listener;

    public LoginDialog(Context context, int theme, int layoutId, View.OnClickListener listener) {
        super(context, theme);
        this.layoutId = layoutId;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        findViewById(R.id.tv_login_wechat).setOnClickListener(listener);
        findViewById(R.id.tv_login_qq).setOnClickListener(listener);
    }
}
