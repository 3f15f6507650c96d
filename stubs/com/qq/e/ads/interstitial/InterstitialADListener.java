/*
 * Stand-in for InterstitialADListener of the GDT (Tencent) ad SDK, which is not on Maven
 * Central: the callbacks of an interstitial (pop-up) ad load.
 */
package com.qq.e.ads.interstitial;

import com.qq.e.comm.util.AdError;

public interface InterstitialADListener {

    /** An ad was received and can be shown. */
    void onADReceive();

    /** No ad can be shown, for the given reason. */
    void onNoAD(AdError error);
}
