/*
 * Checks TvDepthCleanActivity's deep clean in two cases. In the first, the screen scans and shows
 * the TV's ad-cache size; after clean, the ad and package scan sizes read zero, a result shows and
 * the TV has a control-type-82 packet. In the second, clean is tapped while the test holds the TV
 * state's lock, so before the scan's answer, and the result must still report the 12 MB of ad
 * cache set there.
 */
package com.braderio.m9ikandian.module.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.format.Formatter;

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

import tvbox.TvBoxState;

@RunWith(RobolectricTestRunner.class)
public class TvDepthCleanActivityTest {

    @Before
    public void connect() {
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void cleansTheAdCacheAndPackagesOnTheTv() {
        long before = StandIns.tvBox.state().adTrash;
        TvDepthCleanActivity clean = Robolectric.buildActivity(TvDepthCleanActivity.class).setup().get();
        StandIns.await(() -> clean.adModel != null);
        assertEquals(before, clean.adModel.getVideoAdScanSize());
        clean.cleanButton.performClick();
        StandIns.await(() -> !clean.cleaning);
        // lastReceived(82) is read for its type, so the assertion fails unless a type-82 packet
        // reached the TV.
        assertEquals(82, StandIns.tvBox.lastReceived(82).ctrlType);
        assertEquals(0, clean.adModel.getVideoAdScanSize());
        assertEquals(0, clean.apkModel.getApkScanSize());
        assertTrue(clean.resultText.getText().length() > 0);

        // clean tapped before the first scan's answer (the TV is busy meanwhile): the ads' cache cleaned is reported
        TvBoxState tv = StandIns.tvBox.state();
        // Built without setup so that setup and the tap can both run while the lock is held.
        ActivityController<TvDepthCleanActivity> controller = Robolectric.buildActivity(TvDepthCleanActivity.class);
        synchronized (tv) {
            // 12 × 1024 × 1024 = 12,582,912 bytes, which the expected text formats with
            // Formatter.formatFileSize.
            tv.adTrash = 12 * 1024 * 1024;
            controller.setup().get().cleanButton.performClick();
        }
        TvDepthCleanActivity early = controller.get();
        StandIns.await(() -> !early.cleaning);
        assertEquals(early.getString(R.string.depth_clean_done, Formatter.formatFileSize(early, 12 * 1024 * 1024)),
                early.resultText.getText().toString());
        controller.pause().stop().destroy();
    }
}
