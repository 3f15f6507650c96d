/*
 * Stand-in for NativeExpressADView of the GDT (Tencent) ad SDK, which is not on Maven Central:
 * the view of one native express ad. The stand-in ad service never delivers an ad, so such a
 * view holds no ad data and draws nothing.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {

    private AdData boundData;

    NativeExpressADView(Context context, AdData boundData) {
        super(context);
        this.boundData = boundData;
    }

    /** The ad data this view shows, or null when none is bound. */
    public AdData getBoundData() {
        return boundData;
    }

    /** Draws the bound ad; with no ad data there is nothing to draw. */
    public void render() {
    }

    /** Drops the ad data and takes the view out of its parent. */
    public void destroy() {
        boundData = null;
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
