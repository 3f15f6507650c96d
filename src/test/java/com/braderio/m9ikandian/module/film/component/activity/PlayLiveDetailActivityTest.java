/*
 * Checks PlayLiveDetailActivity, opened by open for one live channel with "show" set to false.
 * Tests drive it through its FilmJsBridge: a play call reaching the linked TV, a favourite round
 * trip through page JavaScript and collectResult, and a share link without the login token. linkTv
 * points DeviceSearcher.currentDev at the TV in StandIns and connects. The screen field keeps the
 * controller so disconnect can destroy it and then reset the shared TV link, device and token.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.common.AppUrls;
import app.common.DeviceInfo;
import app.media.util.Base64Util;
import app.util.StringCodec;
import app.discovery.DeviceSearcher;
import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.module.film.web.jsbridge.FilmJsBridge;
import com.braderio.m9ikandian.base.entity.DevInfo;

import java.util.concurrent.TimeUnit;

import tvbox.TvBoxServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PlayLiveDetailActivityTest {

    /**
     * Set by open, which every test calls, so disconnect always has a screen to destroy.
     */
    private ActivityController<PlayLiveDetailActivity> screen;

    @After
    public void disconnect() {
        // the screen listens to the TV link until it is destroyed
        screen.destroy();
        TvConnection.getInstance().disconnect();
        // Resets the static device and stores an empty token, so later tests start unlinked and
        // logged out.
        DeviceSearcher.currentDev = new DevInfo();
        DeviceInfo.saveToken(RuntimeEnvironment.getApplication(), "");
    }

    /** Links the phone to the stand-in TV, known as the box kind it reports. */
    private static void linkTv() {
        StandIns.start();
        // Uses the loopback address and the box id from the TV's own state, so the phone treats it
        // as the box it reports to be.
        DevInfo box = new DevInfo();
        box.setIp("127.0.0.1");
        box.setBoxId(StandIns.tvBox.state().boxId);
        DeviceSearcher.currentDev = box;
        StandIns.connectTv();
    }

    private PlayLiveDetailActivity open(String channel) {
        // as the lists open it: "show" false holds back the page's first play
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayLiveDetailActivity.class)
                .putExtra("extra_navigate_url", AppUrls.uiPath + "/page/live/detail.html?id=" + channel).putExtra("show", false);
        screen = Robolectric.buildActivity(PlayLiveDetailActivity.class, intent).setup();
        return screen.get();
    }

    private static FilmJsBridge bridge(PlayLiveDetailActivity activity) {
        return (FilmJsBridge) shadowOf(activity.webComponent.getWebView()).getJavascriptInterface(WebComponent.JS_BRIDGE_NAME);
    }

    @Test
    public void thePagesPlayGoesToTheTv() {
        linkTv();
        PlayLiveDetailActivity activity = open("L4");
        // After the first play call the screen has set showBigPlay; the second call is the one the
        // test waits to see reach the TV.
        bridge(activity).appPlay("{\"id\":\"L4\",\"type\":\"live\"}");
        assertTrue(activity.showBigPlay);
        bridge(activity).appPlay("{\"id\":\"L4\",\"type\":\"live\"}");
        // Each poll moves the main looper a second so posted work runs. It waits for a ctrlType 1
        // packet whose first playList entry is channel L4.
        StandIns.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            TvBoxServer.Received play = StandIns.tvBox.lastReceived(1);
            return play != null && "L4".equals(play.json.getAsJsonArray("playList").get(0).getAsJsonObject().get("videoId").getAsString());
        });
    }

    @Test
    public void favouriteTellsThePageAndShowsItsResult() {
        StandIns.start();
        PlayLiveDetailActivity activity = open("L1");
        ShadowWebView page = shadowOf(activity.webComponent.getWebView());
        // The page hands over its user token before the favourite tap.
        bridge(activity).postToken("user-token-1");

        // The tap asks the page to change the favourite through JavaScript; the page answers
        // through collectResult, and "1" leads to the success toast.
        activity.iv_movie_collect.performClick();
        assertEquals("changeCollectByNative()", page.getLastEvaluatedJavascript());
        bridge(activity).collectResult("1");
        // The toast is posted to the main looper, so it must be idled first.
        ShadowLooper.idleMainLooper();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareLeavesTheLoginTokenOutOfTheLink() {
        StandIns.start();
        // a logged-in user: the live page is opened with the login token in its address
        DeviceInfo.saveToken(RuntimeEnvironment.getApplication(), "tok-0001-demo");
        PlayLiveDetailActivity activity = open("L1");
        // A saved token is added to the page address as the userToken parameter.
        assertTrue(activity.mBaseUrl.contains("userToken=tok-0001-demo"));

        // the page sends its video info, then the user shares: the dialog offers the page's link without the token
        bridge(activity).videoInfo(Base64Util.encode(StringCodec.encode("{\"name\":\"CCTV-1\",\"info\":\"综合\"}").getBytes()));
        bridge(activity).share();
        ShadowLooper.idleMainLooper();
        // The share dialog is added after the looper runs; its "url" argument holds the offered
        // link.
        assertTrue(activity.shareDialog.isAdded());
        String link = activity.shareDialog.getArguments().getString("url");
        // The link is passed as the failure message so a failing assert shows it.
        assertTrue(link, link.startsWith(AppUrls.uiPath + "/page/live/detail.html?id=L1"));
        assertFalse(link, link.contains("tok-0001-demo"));
    }
}
