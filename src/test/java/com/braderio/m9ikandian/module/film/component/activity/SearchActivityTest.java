/*
 * Drives the search screen against a connected TV. A page's toSearchPage call starts the screen,
 * which loads the search page, and the test then calls the screen's film bridge the way the page
 * would. A result's startup sends an install request to the TV box, and the download progress the
 * box reports is pushed back into the page as a progressBarChange javascript call. goAllNet opens
 * SearchDetailActivity on a whole-net site's search address. The after-step disconnects the TV and
 * resets the static DeviceSearcher.currentDev so neither carries into other tests.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.common.AppUrls;
import app.discovery.DeviceSearcher;
import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.entity.DevInfo;
import com.braderio.m9ikandian.base.web.jsbridge.CommonJsBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
        DeviceSearcher.currentDev = new DevInfo();
    }

    private static String page(SearchActivity activity) {
        // String.valueOf turns a URL that has not loaded yet (null) into "null", so the polled
        // regex match and startsWith never throw.
        return String.valueOf(shadowOf(activity.webComponent.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void searchInstallsTheAppOnTheTvAndOpensWholeNetResults() {
        StandIns.connectTv();
        // a page's toSearchPage opens the search screen on its route
        new CommonJsBridge(RuntimeEnvironment.getApplication()).toSearchPage("");
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
        assertTrue(page(activity).startsWith(AppUrls.searchPageUrl));
        // searchResults is filled asynchronously, so the test waits for it; goAllNet below reads
        // index 1 of it.
        StandIns.await(() -> activity.searchResults != null);

        // a result's startup: the TV installs the app (32), its download progress (15) reaches the page
        activity.filmJsBridge.startup("{\"id\":\"1\",\"name\":\"dolphin\",\"pageName\":\"com.example.dolphintv\",\"edition\":320,"
                + "\"version\":\"3.2.0\",\"erection\":\"" + AppUrls.baseUrl + "/jitvui/files/apk/dolphintv-320.apk\",\"status\":\"install\"}");
        // The pattern accepts any progress from 1 to 99 without a leading zero, so whichever
        // report is in flight satisfies it; the '3' and the escaped package name must match
        // exactly.
        StandIns.await(() -> page(activity).matches("javascript:progressBarChange\\('[1-9]\\d?','3','com\\.example\\.dolphintv'\\)"));
        assertEquals("com.example.dolphintv", StandIns.tvBox.lastReceived(32).json.get("packageName").getAsString());

        // goAllNet: the second whole-net site's results for the words
        activity.filmJsBridge.goAllNet("{\"name\":\"abc\",\"index\":1,\"source\":true}");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        SearchDetailActivity results = Robolectric.buildActivity(SearchDetailActivity.class, detail).setup().get();
        // The detail page address is the chosen site's search interface with the words appended as
        // they are, so index 1 and "abc" give get(1).getSearchInterface() + "abc".
        assertEquals(activity.searchResults.get(1).getSearchInterface() + "abc",
                shadowOf(results.webComponent.getWebView()).getLastLoadedUrl());
    }
}
