package com.braderio.m9ikandian.module.film.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import app.main.module.film.R;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;

import com.app.core.film.discovery.player.PlayerManager;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.requst.PlayShortVideoPacket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoToTvActivityTest {

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void buttonsSendTheTvItsActionsAndShowWhatItReports() {
        StandIns.connectTv();
        PlayShortVideoPacket play = new PlayShortVideoPacket();
        play.setList(Arrays.asList("sv2", "sv3"));
        play.setClassification("3");
        // as the app casts short videos, through PlayerManager, which has PlayVideoManager follow the TV
        PlayerManager.getInstance(RuntimeEnvironment.getApplication()).sendPacket(play);
        StandIns.await(() -> "sv2".equals(StandIns.tvBox.state().shortVideo));
        ActivityController<PlayVideoToTvActivity> screen = Robolectric.buildActivity(PlayVideoToTvActivity.class).setup();
        PlayVideoToTvActivity activity = screen.get();

        // pause: the TV pauses (90) and reports it (91); the screen redraws the TV's video, paused
        activity.playButton.performClick();
        StandIns.await(() -> activity.videoInfo != null && "sv2".equals(activity.videoInfo.getId())
                && !StandIns.tvBox.state().shortPlaying && !activity.isPlaying);
        assertEquals(R.mipmap.icon_upnp_play, shadowOf(activity.playButton.getDrawable()).getCreatedFromResId());

        // next and last move within the list the TV was sent (89); past its end the TV says there is none (91)
        activity.nextButton.performClick();
        StandIns.await(() -> activity.videoInfo != null && "sv3".equals(activity.videoInfo.getId()) && activity.isPlaying);
        activity.nextButton.performClick();
        StandIns.await(() -> "没有上一集了".equals(ShadowToast.getTextOfLatestToast()));
        activity.lastButton.performClick();
        StandIns.await(() -> "sv2".equals(activity.videoInfo.getId()) && StandIns.tvBox.state().shortPlaying);
        assertEquals(true, activity.isPlaying);

        // exit: the TV ends the video and the screen closes
        activity.existText.performClick();
        StandIns.await(() -> StandIns.tvBox.state().shortVideo == null && !StandIns.tvBox.state().shortPlaying);
        assertEquals(true, activity.isFinishing());
        screen.destroy();

        // closed, the screen hears the TV no more: a probe added after it hears the TV's next report, the screen does not
        activity.isPlaying = false;
        BasePacket[] heard = {null};
        PlayerListener probe = packet -> {
            if (packet.getCtrlType() == 89) heard[0] = packet;
        };
        TvConnection.getInstance().addPacketListener(probe);
        StandIns.tvBox.send(89, "{}");
        StandIns.await(() -> {
            ShadowLooper.idleMainLooper();
            return heard[0] != null;
        });
        TvConnection.getInstance().removePacketListener(probe);
        assertFalse(activity.isPlaying);
    }
}
