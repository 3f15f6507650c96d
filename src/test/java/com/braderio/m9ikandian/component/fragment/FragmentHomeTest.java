/*
 * Runs FragmentHome inside a MainActivity and checks three things: the page it loads on attach,
 * how its WebViewClient routes links, and the bridge call that sends the chosen tab back after the
 * all-channels page closes. Every loaded URL is read from FragmentMyTest.LoadedUrls, the WebView
 * shadow enabled through @Config. That shadow's static list keeps each loadUrl call in order, so
 * its last entry is the newest page or script call.
 */
package com.braderio.m9ikandian.component.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import app.common.AppUrls;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.component.activity.MainActivity;
import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;
import com.braderio.m9ikandian.network.js.JitvAppClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FragmentMyTest.LoadedUrls.class)
public class FragmentHomeTest {

    @Test
    public void loadsTheHomePageOpensEachLinkAndSendsTheTabBack() {
        StandIns.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        FragmentHome home = new FragmentHome();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // The same list object the shadow appends to, so loads made later in the test show up in
        // it.
        List<String> loaded = FragmentMyTest.LoadedUrls.urls;

        // the backend's home page, under this phone's (empty) login token
        assertTrue(loaded.contains(AppUrls.uiPath + "/index2.html?userToken="));

        // a home-page link stays in the tab; every other link opens the screen the code names
        WebView web = home.getWebView();
        // A false return means the WebView loads the home-page link itself, so no activity should
        // start (checked on the next line).
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppUrls.uiPath + "/index2.html?tab=2"));
        assertNull(shadowOf(main).getNextStartedActivity());
        // Each row is a path under AppUrls.uiPath and the activity class that tapping it must
        // start.
        Object[][] links = {
                {"/newPage/tv/live.html?nextPage=1&selectchannel=zhibotai", PlayLiveDetailActivity.class},
                {"/newPage/tv/film.html?id=1001&nextPage=1", MovieDetailActivity.class},
                {"/newPage/tv/newVideoDetails.html?id=1002", MovieDetailActivity.class},
                {"/page/Columns/list.html", FeedBackHelpActivity.class},
                {"/page/other.html", FeedBackHelpActivity.class},
                {"/newPage/tvseries/allchannel1.html", FeedBackHelpActivity.class}};
        // Kept outside the loop: after the loop it holds the intent for the last link, the
        // all-channels page, whose result is replayed below.
        Intent opened = null;
        for (Object[] link : links) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, AppUrls.uiPath + link[0]));
            opened = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) link[1]).getName(), opened.getComponent().getClassName());
            // The expected extra is the full link with the empty token appended: "&userToken="
            // when the link already has a query, "?userToken=" otherwise. For example,
            // "/page/other.html" gets "?userToken=", while ".../newVideoDetails.html?id=1002" gets
            // "&userToken=".
            assertEquals(AppUrls.uiPath + link[0] + (((String) link[0]).contains("?") ? "&" : "?") + "userToken=",
                    opened.getStringExtra("extra_navigate_url"));
        }

        // the page told its tab through the bridge; back from the all-channels page, that tab is sent to the page
        JitvAppClass bridge = (JitvAppClass) shadowOf(web).getJavascriptInterface("JitvAppClass");
        bridge.getHomeTab("{\"name\":\"电影\",\"MID\":\"m2\",\"BID\":\"b2\",\"dataid\":\"2\"}");
        // Returns result code 0 with no data for the all-channels intent, as when that page is
        // closed.
        shadowOf(main).receiveResult(opened, 0, null);
        // The script passes name, MID, BID and dataid from the bridge call, in that order,
        // followed by '1'.
        assertEquals("javascript: returnSign(\"电影\",\"m2\",\"b2\",\"2\",'1')", loaded.get(loaded.size() - 1));
        controller.pause().stop().destroy();
    }
}
