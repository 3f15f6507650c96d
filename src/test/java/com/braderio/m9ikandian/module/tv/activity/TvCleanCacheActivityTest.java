/*
 * Checks TvCleanCacheActivity's memory clean: the screen shows the TV's memory use and a clean
 * follows by itself. The freed percentage must equal the drop in the TV's memory use, and after
 * 14.1 s the result text and the finished image show. A second round starts the TV's apps again
 * and taps clean with AppConfig.isTvAppOpened set. Cleans are counted from received packets, so
 * counts are compared to a baseline taken before the screen opens.
 */
package com.braderio.m9ikandian.module.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.common.AppConfig;
import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import tvbox.TvBoxState;

@RunWith(RobolectricTestRunner.class)
public class TvCleanCacheActivityTest {

    ActivityController<TvCleanCacheActivity> controller;

    @Before
    public void connect() {
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        // controller stays null if the test failed before setup, and then there is no screen to
        // tear down.
        if (controller != null) controller.pause().stop().destroy();
        AppConfig.isTvAppOpened = false;
        TvConnection.getInstance().disconnect();
    }

    /** Starts apps on the TV that a clean may stop; returns the TV's memory use then. */
    static int startTvApps(TvBoxState tv) {
        synchronized (tv) {
            tv.running.add("com.example.dolphintv");
            tv.running.add("tvbox.mediaplayer");
            tv.foreground = TvBoxState.LAUNCHER;
            return tv.usedPercent();
        }
    }

    static long cleans() {
        // Counts packets of control type 22 whose json "status" is true; type-22 packets with a
        // false status are not counted as cleans.
        return StandIns.tvBox.received().stream().filter(r -> r.ctrlType == 22 && r.json.get("status").getAsBoolean()).count();
    }

    @Test
    public void showsTheTvMemoryCleansItAndShowsTheResult() {
        TvBoxState tv = StandIns.tvBox.state();
        int used = startTvApps(tv);
        long cleans = cleans();
        controller = Robolectric.buildActivity(TvCleanCacheActivity.class).setup();
        TvCleanCacheActivity screen = controller.get();

        // the TV's memory on screen; its answer leads into the clean, which the TV carries out
        StandIns.await(() -> String.valueOf(used).equals(screen.cachePercentText.getText().toString()));
        StandIns.await(() -> cleans() == cleans + 1 && screen.cleanedPercent > 0);
        // If the TV was at 70 before and at 45 after the clean, cleanedPercent must be 25.
        assertEquals(used - tv.usedPercent(), screen.cleanedPercent);
        // the rocket flies for 14.1 s, then the result
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14100));
        assertFalse(screen.cleaning);
        assertEquals(screen.getString(R.string.text_tv_cache_cleaned, screen.cleanedPercent), screen.cacheContentText.getText().toString());
        assertEquals(View.VISIBLE, screen.speedFinishedImage.getVisibility());

        // with the TV's apps running again, a tap on clean (the TV side's app is open) cleans again
        int usedAgain = startTvApps(tv);
        AppConfig.isTvAppOpened = true;
        screen.findViewById(R.id.rlt_one_key_speed).performClick();
        // The click sets cleaning at once, before any answer from the TV.
        assertTrue(screen.cleaning);
        // Waits for both the second clean packet (baseline + 2) and a TV memory use below the
        // level just before the tap.
        StandIns.await(() -> cleans() == cleans + 2 && tv.usedPercent() < usedAgain);
        // Awaited on its own because the screen's value is updated only after the TV's answer
        // comes back.
        StandIns.await(() -> screen.cleanedPercent == usedAgain - tv.usedPercent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(14100));
        assertEquals(screen.getString(R.string.text_tv_cache_cleaned, usedAgain - tv.usedPercent()), screen.cacheContentText.getText().toString());
    }
}
