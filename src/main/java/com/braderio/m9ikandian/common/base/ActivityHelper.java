/*
 * Ties orientation changes to one screen for that screen's life. init builds the helper and
 * registers it with the application for configuration changes, plus a lifecycle hook that removes
 * both registrations when that screen is destroyed. setCallback picks who hears portrait or
 * landscape, and onConfigurationChanged maps the new orientation to it. Static helpers open the
 * connection guide screen.
 */
package com.braderio.m9ikandian.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Tells a screen when the phone turns to portrait or landscape (Callback), for as long as the
 * screen lives.
 */
public class ActivityHelper implements ComponentCallbacks {

    public interface Callback {
        void onPortrait();

        void onLandscape();
    }

    private final Activity activity;
    private Callback callback;

    private ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The constructor is private, so this is the only way to build a helper. Both registrations
     * sit on the application, which outlives the screen, so the destroy hook is what lets the
     * helper and its screen be released.
     */
    public static ActivityHelper init(Activity activity) {
        ActivityHelper helper = new ActivityHelper(activity);
        activity.getApplication().registerComponentCallbacks(helper);
        activity.getApplication().registerActivityLifecycleCallbacks(helper.releaseOnDestroy());
        return helper;
    }

    /** Unregisters this helper from the application once its screen is destroyed. */
    private Application.ActivityLifecycleCallbacks releaseOnDestroy() {
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Application lifecycle callbacks hear every activity of the app, so this check
                // limits the release to the screen this helper was built for.
                if (a == activity) {
                    activity.getApplication().unregisterComponentCallbacks(ActivityHelper.this);
                    // Here this is the anonymous lifecycle callback, not the helper; it removes
                    // itself.
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        };
    }

    /** First-run pages by id: 102 and 103 are the connection guide (TiroConnGuideActivity). */
    private static Intent pageIntent(Activity activity, int pageId) {
        return new Intent(activity, com.braderio.m9ikandian.component.activity.tiro.TiroConnGuideActivity.class);
    }

    /** Opens first-run page pageId. */
    public static void startPage(Activity activity, int pageId) {
        activity.startActivity(pageIntent(activity, pageId));
    }

    /** Opens first-run page pageId; its result comes back with pageId as the request code. */
    public static void startForResult(Activity activity, int pageId) {
        // The request code is pageId itself, so starting page 102 returns in onActivityResult
        // under request code 102.
        activity.startActivityForResult(pageIntent(activity, pageId), pageId);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A change reaching an already destroyed screen unregisters the helper and is dropped
        // rather than passed on.
        if (activity.isDestroyed()) {
            activity.getApplication().unregisterComponentCallbacks(this);
            return;
        }
        // Changes that come before setCallback are dropped, not queued.
        if (callback == null) {
            return;
        }
        // Orientations other than landscape and portrait, such as undefined, call neither method.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            callback.onLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            callback.onPortrait();
        }
    }

    /**
     * Nothing is freed on low memory.
     */
    @Override
    public void onLowMemory() {
    }
}
