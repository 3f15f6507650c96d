/*
 * Stand-in for VideoEmbedPortalView of the 360 video SDK, which is not on Maven Central: the
 * embedded short-video feed view. The feed is a remote service that is not available here, so
 * the view stays empty; once created it reports that loading is over, as the real view does
 * when its feed has been loaded, so the host hides its loading layout.
 */
package com.qihoo360.videosdk.exportui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoEmbedPortalView extends FrameLayout {

    private HideListener hideListener;

    public VideoEmbedPortalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets who is told when the portal has finished loading. */
    public void setHideCallback(HideListener listener) {
        this.hideListener = listener;
    }

    /** Tells the portal whether it is in front; an empty feed has nothing to resume. */
    public void callOnFocus(boolean focus) {
    }

    /** Takes the host's start options (scene, channel, search bar); an empty feed uses none. */
    public void manualStart(Bundle args) {
    }

    /**
     * Loads the feed. There is no feed to load, so the view stays empty and the host is told,
     * on the main thread, that loading is over.
     */
    public void callOnCreate() {
        removeAllViews();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (hideListener != null) {
                    hideListener.callback();
                }
            }
        });
    }

    /** Pauses playback; nothing is playing. */
    public void callOnPause() {
    }

    /** Releases the feed: the view is emptied. */
    public void callOnDestroy() {
        removeAllViews();
    }

    /** Told when the portal has finished loading and the host's loading layout can go. */
    public interface HideListener {
        void callback();
    }
}
