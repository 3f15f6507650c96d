/*
 * Drives CommonJsBridge from a plain host Activity the way page script would. It checks that the
 * "userHelp" call starts FeedBackHelpActivity, which then loads AppUrls.useHelpUrl into its web
 * view, and that the "myApplication" call starts TvAppsManagerActivity. Both calls go through one
 * bridge in order, and each check reads the next started activity off the host's shadow queue.
 */
package com.braderio.m9ikandian.base.web.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.common.AppUrls;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;
import com.braderio.m9ikandian.module.tv.activity.TvAppsManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CommonJsBridgeTest {

    @Test
    public void pageOpensUserHelpAndTheTvApps() {
        StandIns.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonJsBridge bridge = new CommonJsBridge(host);
        Application app = RuntimeEnvironment.getApplication();

        bridge.formMyHtml("userHelp");
        Intent help = shadowOf(host).getNextStartedActivity();
        assertEquals(FeedBackHelpActivity.class.getName(), help.getComponent().getClassName());
        // The help Intent is replayed into a real FeedBackHelpActivity so the URL it loads can be
        // read from its WebComponent's web view.
        FeedBackHelpActivity page = Robolectric.buildActivity(FeedBackHelpActivity.class, help).setup().get();
        assertEquals(AppUrls.useHelpUrl, shadowOf(WebComponent.of(page).getWebView()).getLastLoadedUrl());

        bridge.formMyHtml("myApplication");
        // Draining the main looper first lets a start that the bridge queues on the main thread
        // reach the shadow before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(TvAppsManagerActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
