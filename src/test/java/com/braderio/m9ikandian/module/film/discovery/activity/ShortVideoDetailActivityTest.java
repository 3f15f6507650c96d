/*
 * Opens the short-video detail screen through its ARouter route, with native set and a JSON video
 * record. It checks that the phone's player is given the backend's link and that, with no TV
 * connected, the connect popup appears. Once the TV connects, the same open screen sends the video
 * on, and the TV box's state must show sv1 playing. The after-step drops the shared TV connection.
 */
package com.braderio.m9ikandian.module.film.discovery.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.tv.adb.TvConnection;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braderio.m9ikandian.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoDetailActivityTest {

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void playsTheShortVideoAndSendsItToTheTvOnceLinked() {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/module_discovery/short_video_detail").withBoolean("native", true)
                .withString("smallVideoInfo", "{\"id\":\"sv1\",\"shortVideoLinks\":\"/jitvui/page/sv/sv1.html\",\"source\":\"demo\",\"title\":\"sv1\"}")
                .navigation(app);
        // navigation was given the application as its context, so the start is read from the
        // application's shadow.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ShortVideoDetailActivity> screen = Robolectric.buildActivity(ShortVideoDetailActivity.class, intent).setup();
        ShortVideoDetailActivity activity = screen.get();
        // the backend's first play link of the video plays on the phone; no TV yet, so the find-and-connect popup opens
        StandIns.await(() -> String.valueOf(activity.videoPlayer.url).endsWith("/jitvui/files/video/sv1-sd.mp4"));
        StandIns.await(() -> activity.popupWindow.isShowing());

        // Connecting only after the popup shows checks that the open screen reacts to a connection
        // made while it is running.
        StandIns.connectTv();
        StandIns.await(() -> "sv1".equals(StandIns.tvBox.state().shortVideo));
        assertTrue(StandIns.tvBox.state().shortPlaying);
        screen.destroy();
    }
}
