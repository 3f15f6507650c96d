/*
 * Checks that asking the router for the feedback page's path, with a URL in the
 * "extra_navigate_url" extra, starts FeedBackHelpActivity, and that the page loads that URL and
 * shows the feedback title. The test reads back the Intent the router started and builds the
 * activity from that same Intent, so the extras reach the page unchanged.
 */
package com.braderio.m9ikandian.module.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import app.common.AppUrls;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.containers.WebComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FeedBackHelpActivityTest {

    @Test
    public void opensOnItsRouteAndLoadsThePageItIsGiven() {
        // as the find-and-connect popup's "slow remote" line opens it
        ARouter.getInstance().build("/lib_base/feed_back")
                .withString("extra_navigate_url", AppUrls.feedbackUrl).navigation(RuntimeEnvironment.getApplication());
        // Runs the tasks queued on the main looper, so a start posted there by the navigation has
        // happened before the started Intent is read back.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedBackHelpActivity.class.getName(), opened.getComponent().getClassName());

        FeedBackHelpActivity page = Robolectric.buildActivity(FeedBackHelpActivity.class, opened).setup().get();
        WebComponent web = page.findViewById(R.id.web_com_web);
        // The WebComponent's first child is cast to a WebView, and its shadow reports the last URL
        // handed to it.
        assertEquals(AppUrls.feedbackUrl, shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl());
        assertEquals(page.getString(R.string.feedback_help_title), page.getTitle().toString());
    }
}
