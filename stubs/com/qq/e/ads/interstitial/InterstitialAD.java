/*
 * Stand-in for InterstitialAD of the GDT (Tencent) ad SDK, which is not on Maven Central. The
 * ad service is not available here, so every load is answered on the main thread with onNoAD.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class InterstitialAD {

    /** Error code reported when the service has no ad to show. */
    private static final int NO_AD = 5004;

    private InterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    /** Asks for an ad. With no ad service the listener is told there is no ad. */
    public void loadAD() {
        final InterstitialADListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onNoAD(new AdError(NO_AD, "no ad is available"));
            }
        });
    }
}
