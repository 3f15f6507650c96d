package com.braderio.m9ikandian.module.film.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import app.common.AppUrls;
import app.common.DeviceInfo;
import app.discovery.DeviceSearcher;
import app.search.ControlSearchPop;
import app.tv.adb.TvConnection;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.entity.DevInfo;
import com.braderio.m9ikandian.module.film.web.jsbridge.FilmJsBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import tvbox.TvBoxServer;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest {

    private static final String ORANGE = "com.example.orangevideo.tv";

    @After
    public void cleanUp() {
        TvConnection.getInstance().disconnect();
        DeviceSearcher.currentDev = new DevInfo();
        // the popup closed before its search ended, so it never heard the end: the next popup searches anew
        ControlSearchPop.needInitSearch = true;
        // the 40 below installed this player on the TV: other tests expect it missing
        synchronized (StandIns.tvBox.state()) {
            StandIns.tvBox.state().installed.remove(ORANGE);
        }
    }

    /** What a film's page passes to appPlay: its URL-encoded play info. */
    private static String film(String id) throws Exception {
        return URLEncoder.encode("{\"id\":\"" + id + "\",\"type\":\"movie\"}", "UTF-8");
    }

    /** Runs the main looper, a second of its clock at a time, until done() holds. */
    private static void await(BooleanSupplier done) {
        StandIns.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return done.getAsBoolean();
        });
    }

    @Test
    public void playsTheFilmOnTheTv() throws Exception {
        StandIns.start();
        String url = AppUrls.uiPath + "/newPage/tv/VideoDetails.html?videoId=1001&resourceType=movie";
        ARouter.getInstance().build("/module_film/movie_detail").withString("extra_navigate_url", url)
                .navigation(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MovieDetailActivity> screen = Robolectric.buildActivity(MovieDetailActivity.class, opened).setup();
        MovieDetailActivity page = screen.get();
        WebComponent web = page.webComponent;
        assertTrue(shadowOf(web.getWebView()).getLastLoadedUrl().startsWith(url));
        FilmJsBridge bridge = (FilmJsBridge) shadowOf(web.getWebView()).getJavascriptInterface(WebComponent.JS_BRIDGE_NAME);

        // no TV linked: playing opens the find-and-connect popup
        bridge.appPlay(film("1001"));
        ShadowLooper.idleMainLooper();
        assertTrue(page.playPopup.isShowing());
        page.playPopup.dismiss();
        // a page that gives the film's id as a number plays the same: the popup opens
        bridge.appPlay(URLEncoder.encode("{\"id\":1001,\"type\":\"movie\"}", "UTF-8"));
        ShadowLooper.idleMainLooper();
        assertTrue(page.playPopup.isShowing());
        page.playPopup.dismiss();

        DevInfo box = new DevInfo();
        box.setIp("127.0.0.1");
        box.setBoxId(StandIns.tvBox.state().boxId);
        DeviceSearcher.currentDev = box;
        StandIns.connectTv();
        // the page tells its sources, then plays: the backend's play list goes to the TV, which
        // plays it in the player it has (13) and the source choice shows
        bridge.sendResources(URLEncoder.encode("{\"result\":[{\"appId\":1},{\"appId\":2}]}", "UTF-8"));
        await(() -> page.playNames != null && page.playNames.size() == 2);
        bridge.appPlay(film("1001"));
        await(() -> page.willPlayListDialog != null && ShadowAlertDialog.getLatestAlertDialog() != null);
        TvBoxServer.Received play = StandIns.tvBox.lastReceived(38);
        assertEquals("1001", play.json.getAsJsonArray("playList").get(0).getAsJsonObject().get("videoId").getAsString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("getResourceIdTwo('2')", shadowOf(web.getWebView()).getLastEvaluatedJavascript());

        // a film only in a player the TV lacks: the TV asks (39), the install prompt's confirm sends 40
        bridge.appPlay(film("1002"));
        await(() -> page.installPlayDialog != null && page.installPlayDialog.isAdded());
        ((AlertDialog) page.installPlayDialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> StandIns.tvBox.lastReceived(40) != null
                && "1002".equals(StandIns.tvBox.lastReceived(40).json.get("videoId").getAsString()));

        // opened again on another film: the screen takes that film's page
        String other = AppUrls.uiPath + "/newPage/tv/VideoDetails.html?videoId=1002&resourceType=movie";
        screen.newIntent(new Intent().putExtra("extra_navigate_url", other));
        assertTrue(page.mBaseUrl.startsWith(other));
        screen.destroy();
    }

    @Test
    public void aScreenOpenedWithoutAPageCloses() {
        StandIns.start();
        DeviceInfo.saveToken(RuntimeEnvironment.getApplication(), "tk-device");
        ActivityController<MovieDetailActivity> screen = Robolectric.buildActivity(MovieDetailActivity.class, new Intent()).create();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
    }
}
