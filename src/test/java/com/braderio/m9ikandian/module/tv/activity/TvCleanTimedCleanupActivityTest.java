package com.braderio.m9ikandian.module.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.module.tv.dialog.TvCleanTimeSelectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import tvbox.TvBoxState;

@RunWith(RobolectricTestRunner.class)
public class TvCleanTimedCleanupActivityTest {

    static final long MB = 1024 * 1024;

    @Before
    public void connect() {
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void readsTheTvSettingAndSavesTheChoice() {
        TvBoxState tv = StandIns.tvBox.state();
        synchronized (tv) {
            tv.cleanTime = 3;
            tv.cleanStandard = 200 * MB;
        }
        ActivityController<TvCleanTimedCleanupActivity> controller =
                Robolectric.buildActivity(TvCleanTimedCleanupActivity.class).setup();
        TvCleanTimedCleanupActivity screen = controller.get();

        // the TV's setting on screen: on, monthly, from 200 MB of trash
        StandIns.await(() -> "每月连接电视后".equals(screen.frequencyText.getText().toString()));
        assertEquals("垃圾超过200M", screen.opportunityText.getText().toString());
        assertTrue(screen.enabled);
        assertEquals(View.VISIBLE, screen.frequencyLayout.getVisibility());

        // weekly, chosen in the frequency dialog
        screen.frequencyLayout.performClick();
        ShadowLooper.idleMainLooper();
        TvCleanTimeSelectDialog dialog = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof TvCleanTimeSelectDialog) dialog = (TvCleanTimeSelectDialog) f;
        }
        dialog.getView().findViewById(R.id.tv_clean_time_option_2).performClick();
        assertEquals("每周连接电视后", screen.frequencyText.getText().toString());

        // leaving the screen sends the setting, and the TV keeps it
        controller.pause();
        StandIns.await(() -> {
            synchronized (tv) {
                return tv.cleanTime == 2;
            }
        });
        synchronized (tv) {
            assertEquals(200 * MB, tv.cleanStandard);
        }

        // back on the screen, timed cleanup switched off: leaving tells the TV cleanTime 0
        controller.resume();
        screen.toggleSwitch.performClick();
        controller.pause();
        StandIns.await(() -> {
            synchronized (tv) {
                return tv.cleanTime == 0;
            }
        });
        controller.stop().destroy();
    }

    @Test
    public void aScreenLeftBeforeTheTvAnswersLeavesItsSettingAlone() {
        TvBoxState tv = StandIns.tvBox.state();
        long sent = StandIns.tvBox.received().stream().filter(r -> r.ctrlType == 64).count();
        // the TV is busy until the screen has been opened and left
        synchronized (tv) {
            tv.cleanTime = 3;
            tv.cleanStandard = 200 * MB;
            Robolectric.buildActivity(TvCleanTimedCleanupActivity.class).setup().pause().stop().destroy();
        }
        // the screen's two packets (it asks on opening and on showing) reach the TV, which keeps its setting
        StandIns.await(() -> StandIns.tvBox.received().stream().filter(r -> r.ctrlType == 64).count() >= sent + 2);
        synchronized (tv) {
            assertEquals(3, tv.cleanTime);
            assertEquals(200 * MB, tv.cleanStandard);
        }
    }
}
