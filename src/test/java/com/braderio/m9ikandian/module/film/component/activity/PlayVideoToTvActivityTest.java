package com.braderio.m9ikandian.module.film.component.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.main.module.film.R;
import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.model.connect.packet.requst.PlayShortVideoPacket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoToTvActivityTest {

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void buttonsSendTheTvItsActionsAndShowWhatItReports() {
        StandIns.connectTv();
        ActivityController<PlayVideoToTvActivity> screen = Robolectric.buildActivity(PlayVideoToTvActivity.class).setup();
        PlayVideoToTvActivity activity = screen.get();
        PlayShortVideoPacket play = new PlayShortVideoPacket();
        play.setList(Collections.singletonList("sv2"));
        play.setClassification("3");
        TvConnection.getInstance().sendPacket(play);
        StandIns.await(() -> "sv2".equals(StandIns.tvBox.state().shortVideo));

        // pause: the TV pauses (90) and reports it (91); the screen redraws the TV's video, paused
        activity.playButton.performClick();
        StandIns.await(() -> activity.videoInfo != null && "sv2".equals(activity.videoInfo.getId())
                && !StandIns.tvBox.state().shortPlaying && !activity.isPlaying);
        assertEquals(R.mipmap.icon_upnp_play, shadowOf(activity.playButton.getDrawable()).getCreatedFromResId());
        screen.destroy();
    }
}
