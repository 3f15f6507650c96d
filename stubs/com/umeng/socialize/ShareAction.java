/*
 * Stand-in for ShareAction of the Umeng social SDK (not on Maven Central). Sharing goes to a
 * remote platform that is not available here: share() answers, on the main thread, onStart
 * followed by onError saying that no account of the chosen platform is available. Nothing is sent.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener == null) {
            return;
        }
        final SHARE_MEDIA shared = platform;
        final UMShareListener answer = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer.onStart(shared);
                answer.onError(shared, new IllegalStateException("no " + shared + " account is available"));
            }
        });
    }
}
