/*
 * Checks casting from LocalWebPlayActivity, which is opened through its ARouter route with a page
 * URL. Tapping upLayout loads the backend's video-finding script into the WebView. The page
 * reports a video through UpTvUrlJsBridge.upTvUrl, which sends it to the TV linked via
 * StandIns.connectTv, and a toast confirms it. disconnect closes the shared TvConnection
 * afterwards.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.common.AppUrls;
import app.tv.adb.TvConnection;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.web.jsbridge.UpTvUrlJsBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalWebPlayActivityTest {

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void castsTheVideoThePageReportsToTheTv() {
        // The TV must be linked before the cast, or there is nowhere to send the video.
        StandIns.connectTv();
        String page = AppUrls.uiPath + "/page/library/index.html";
        ARouter.getInstance().build("/module_film/local_web")
                .withString("extra_navigate_url", page).navigation(RuntimeEnvironment.getApplication());
        // Runs the route's start on the main looper so the intent is recorded.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LocalWebPlayActivity activity = Robolectric.buildActivity(LocalWebPlayActivity.class, opened).setup().get();
        WebComponent web = activity.webComponent;
        assertEquals(page, shadowOf(web.getWebView()).getLastLoadedUrl());

        // "cast": the backend's script that finds the page's video goes into the page
        activity.upLayout.performClick();
        // Checks with contains because the loaded URL carries the script address inside a larger
        // string.
        assertTrue(shadowOf(web.getWebView()).getLastLoadedUrl().contains(AppUrls.getVideoUrlJs));
        // the script reports the video through the page's bridge
        String video = AppUrls.baseUrl + "/jitvui/files/video/sv1-sd.mp4";
        ((UpTvUrlJsBridge) shadowOf(web.getWebView()).getJavascriptInterface(WebComponent.JS_BRIDGE_NAME)).upTvUrl(video);
        // Waits on the TV's own playback path rather than on packets; the toast is checked only
        // once the TV holds the video.
        StandIns.await(() -> video.equals(StandIns.tvBox.state().upnpPath));
        assertEquals("投屏成功", ShadowToast.getTextOfLatestToast());
    }
}
