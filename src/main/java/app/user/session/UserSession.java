package app.user.session;

import android.text.TextUtils;

import app.common.AppContext;
import app.common.DeviceInfo;

/**
 * The signed-in user of this phone: signed in while the pages' login token is kept.
 */
public class UserSession {

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(DeviceInfo.getToken(AppContext.mContext));
    }
}
