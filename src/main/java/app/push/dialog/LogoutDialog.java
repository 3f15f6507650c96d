package app.push.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * The notice shown when the backend has signed the user out (the cleanCookies push): the login
 * has ended and must be made again.
 */
public class LogoutDialog {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Dialog create() {
            return new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("您的登录已失效，请重新登录")
                    .setPositiveButton("知道了", null)
                    .create();
        }
    }
}
