/*
 * Stand-in for SplashAD of the GDT (Tencent) ad SDK, which is not on Maven Central. The ad
 * service is not available here, so every splash request is answered on the main thread with
 * onNoAD; the container and the skip view are left untouched.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    /** Error code reported when the service has no ad to show. */
    private static final int NO_AD = 5004;

    /**
     * Fetches a splash ad into the container and shows it. With no ad service the listener is
     * told at once that there is no ad.
     */
    public SplashAD(Activity activity, ViewGroup container, View skipContainer, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD, "no ad is available"));
            }
        });
    }
}
