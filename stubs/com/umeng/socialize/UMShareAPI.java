/*
 * Stand-in for UMShareAPI of the Umeng social SDK, which is not on Maven Central. Third-party
 * sign-in is a remote service that is not available here: every sign-in request is answered,
 * on the main thread, with onStart followed by onError saying that no account of that platform
 * is available. No user data is ever returned.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** The action code reported to the listener for a sign-in (authorisation) request. */
    private static final int ACTION_AUTHORIZE = 0;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Starts a sign-in with the given platform. No platform account can be reached, so the
     * listener is told so through onError.
     */
    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, ACTION_AUTHORIZE,
                        new IllegalStateException("no " + platform + " account is available"));
            }
        });
    }

    /**
     * Hands an activity result to the SDK. The stand-in never opens a platform's sign-in
     * screen, so no result belongs to it and nothing is done.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
