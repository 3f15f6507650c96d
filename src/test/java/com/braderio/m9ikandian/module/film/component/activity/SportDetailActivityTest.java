package com.braderio.m9ikandian.module.film.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.common.AppUrls;
import app.discovery.DeviceSearcher;
import app.tv.adb.TvConnection;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braderio.m9ikandian.StandIns;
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

@RunWith(RobolectricTestRunner.class)
public class SportDetailActivityTest {

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
        DeviceSearcher.currentDev = new DevInfo();
    }

    /** Links the phone to the stand-in TV, known as the box kind it reports. */
    private static void linkTv() {
        StandIns.start();
        DevInfo box = new DevInfo();
        box.setIp("127.0.0.1");
        // The id is read from the TV box's own state, so the device record matches whatever boxId
        // the box holds.
        box.setBoxId(StandIns.tvBox.state().boxId);
        DeviceSearcher.currentDev = box;
        StandIns.connectTv();
    }

    @Test
    public void thePagesPlayGoesToTheTv() {
        linkTv();
        ARouter.getInstance().build("/module_film/sports_detail")
                .withString("extra_navigate_url", AppUrls.uiPath + "/page/sports/detail.html?videoId=L2&type=live")
                .navigation(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<SportDetailActivity> screen = Robolectric.buildActivity(SportDetailActivity.class, opened).setup();
        SportDetailActivity activity = screen.get();
        assertTrue(shadowOf(activity.webComponent.getWebView()).getLastLoadedUrl().contains("videoId=L2"));

        // the page's play button: the backend's play list for the channel goes to the TV, which plays it
        activity.filmJsBridge.appPlay("{\"id\":\"L2\",\"type\":\"live\"}");
        // Each poll moves the main looper on by one second, so steps of the play flow posted with
        // a delay get to run. The check passes once the box's last type-38 packet has L2 as the
        // videoId of the first playList entry.
        StandIns.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            TvBoxServer.Received play = StandIns.tvBox.lastReceived(38);
            return play != null && "L2".equals(play.json.getAsJsonArray("playList").get(0).getAsJsonObject().get("videoId").getAsString());
        });
        // the TV plays it in the player it has (13): the page's source list shows
        StandIns.await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // A non-null field alone would not show that the dialog is up; isAdded means the
            // fragment manager has taken it.
            return activity.willPlayListDialog != null && activity.willPlayListDialog.isAdded();
        });

        // opened again on another channel: the screen takes that channel's page
        screen.newIntent(new Intent().putExtra("extra_navigate_url", AppUrls.uiPath + "/page/sports/detail.html?videoId=L3&type=live"));
        // newIntent delivers to the running activity instead of building a new one, so this same
        // instance's fields must now name L3.
        assertEquals("L3", activity.resourceId);
        assertTrue(activity.mBaseUrl.contains("videoId=L3"));
        screen.destroy();
    }
}
