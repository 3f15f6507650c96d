/*
 * Stand-in for SplashADListener of the GDT (Tencent) ad SDK, which is not on Maven Central: the
 * callbacks of a splash ad.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {

    void onADPresent();

    void onADTick(long millisUntilFinished);

    void onNoAD(AdError error);

    void onADClicked();

    void onADDismissed();

    void onADExposure();
}
