/*
 * Checks push handling in MyIntentService. deliver starts PushManager, registers the service,
 * hands over the message bytes and drains the main looper. tapOfNotification waits for exactly one
 * notification, returns its tap intent and clears it. The tests cover four cases: a null message
 * re-registering the client id with the backend; film and live pushes opening their screens; a
 * live reservation reaching the TV when liveReservedEnabled is set; and one typed broadcast plus
 * one badge update per message. cleanUp disconnects the TV and turns reservations off again,
 * because both are shared across tests.
 */
package com.braderio.m9ikandian.component.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.common.AppConfig;
import app.common.AppUrls;
import app.common.DeviceConfig;
import app.common.launcher.badge.BadgeUtils;
import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @After
    public void cleanUp() {
        TvConnection.getInstance().disconnect();
        // Static and set by the film/live test, so it must be reset for later tests.
        AppConfig.liveReservedEnabled = false;
    }

    /** The push server sends a message: the Getui client hands it to the registered intent service. */
    private static void deliver(String json) {
        Application app = RuntimeEnvironment.getApplication();
        // none left by an earlier test
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        PushManager.getInstance().initialize(app, null);
        PushManager.getInstance().registerPushIntentService(app, MyIntentService.class);
        // A null message is passed on as null, which the first test uses for the no-data case.
        PushManager.getInstance().deliverMessage(json == null ? null : json.getBytes(StandardCharsets.UTF_8));
        ShadowLooper.idleMainLooper();
    }

    /** The tap of the one notification posted, after clearing it. */
    private static Intent tapOfNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one: deliver cleared the others, so a second notification here would mean the
        // message was posted twice.
        StandIns.await(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // Cleared so the next delivery again starts from zero.
        manager.cancelAll();
        return tap;
    }

    @Test
    public void theStartRegistersThePushClientWithTheBackend() {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        // as the main screen starts push (its InitPushService is the SDK's own service, which the stand-in does not run)
        PushManager.getInstance().initialize(app, null);
        PushManager.getInstance().registerPushIntentService(app, MyIntentService.class);
        ShadowLooper.idleMainLooper();
        // a message without data makes the service register this phone's push client id again
        deliver(null);
        // The device record may not exist until the registration reaches the backend, so both its
        // presence and the field are polled.
        StandIns.await(() -> {
            JsonObject device = StandIns.backend.deviceRecord(DeviceConfig.getDeviceId());
            return device != null && device.has("pushClientId");
        });
        assertEquals(DeviceConfig.clientId, StandIns.backend.deviceRecord(DeviceConfig.getDeviceId()).get("pushClientId").getAsString());
    }

    @Test
    public void filmPushOpensTheFilmAndLivePushReservesOnTheTv() {
        StandIns.connectTv();
        Robolectric.buildActivity(FeedBackHelpActivity.class).setup();   // the app is running
        String film = AppUrls.uiPath + "/newPage/tv/VideoDetails.html?videoId=1001&resourceType=movie";
        deliver("{\"type\":\"system\",\"name\":\"新片上线\",\"info\":\"快来看\",\"url\":\"" + film + "\"}");
        Intent tap = tapOfNotification();
        assertEquals(MovieDetailActivity.class.getName(), tap.getComponent().getClassName());
        ActivityController<MovieDetailActivity> movie = Robolectric.buildActivity(MovieDetailActivity.class, tap).setup();
        // startsWith rather than equals, since the screen may add parameters to the pushed
        // address.
        assertTrue(movie.get().webComponent.getWebView().getUrl().startsWith(film));
        movie.destroy();

        // Turned on only for the live push, which makes the app reserve the programme on the TV.
        AppConfig.liveReservedEnabled = true;
        String live = AppUrls.uiPath + "/page/live/detail.html?id=L4&selectchannel=zhibotai";
        deliver("{\"type\":\"system\",\"name\":\"球赛直播\",\"channelName\":\"CCTV5\",\"url\":\"" + live + "\"}");
        tap = tapOfNotification();
        ActivityController<PlayLiveDetailActivity> channel = Robolectric.buildActivity(PlayLiveDetailActivity.class, tap).setup();
        assertTrue(channel.get().webComponent.getWebView().getUrl().startsWith(live));
        // The reservation is the push's name and channelName joined by "@", here "球赛直播@CCTV5".
        StandIns.await(() -> StandIns.tvBox.state().reservations.contains("球赛直播@CCTV5"));
        channel.destroy();
    }

    @Test
    public void messagesAreBroadcastWithTheirTypeAndSetTheBadge() {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        String[] types = {"reply", "praise", "system"};
        for (String type : types) {
            deliver("{\"type\":\"" + type + "\",\"name\":\"" + type + "-msg\"}");
        }
        // Every broadcast sent so far; those with other actions are skipped below.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        int i = 0, badges = 0;
        for (Intent intent : sent) {
            // Index i follows delivery order, so the nth push broadcast must carry the nth type
            // and a data string containing "<type>-msg".
            if (MyIntentService.ACTION_PUSH_MSG.equals(intent.getAction())) {
                assertEquals(types[i], intent.getStringExtra(MyIntentService.EXTRA_PUSH_MSG_TYPE));
                assertTrue(intent.getStringExtra(MyIntentService.EXTRA_PUSH_MSG_DATA).contains(types[i] + "-msg"));
                i++;
            } else if (BadgeUtils.ACTION_BADGE_COUNT_UPDATE.equals(intent.getAction())) {
                // Each badge update carries a count of 1, not a running total across the three
                // messages.
                assertEquals(1, intent.getIntExtra("badge_count", 0));
                badges++;
            }
        }
        assertEquals(3, i);
        assertEquals(3, badges);
    }
}
