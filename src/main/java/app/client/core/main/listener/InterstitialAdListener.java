package app.client.core.main.listener;

import android.util.Log;

import com.braderio.m9ikandian.component.activity.MainActivity;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * The answer to the main screen's pop-up ad request: the ad SDK shows a received ad itself, so
 * both outcomes are only logged.
 */
public class InterstitialAdListener implements InterstitialADListener {

    private final MainActivity activity;
    private final InterstitialAD ad;

    public InterstitialAdListener(MainActivity activity, InterstitialAD ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onADReceive() {
        Log.d(activity.LOG_TAG, "interstitial ad received: " + ad);
    }

    @Override
    public void onNoAD(AdError error) {
        Log.d(activity.LOG_TAG, "no interstitial ad: " + error.getErrorCode() + " " + error.getErrorMsg());
    }
}
