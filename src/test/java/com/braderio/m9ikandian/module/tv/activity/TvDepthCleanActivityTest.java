package com.braderio.m9ikandian.module.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(82, StandIns.tvBox.lastReceived(82).ctrlType);
        assertEquals(0, clean.adModel.getVideoAdScanSize());
        assertEquals(0, clean.apkModel.getApkScanSize());
        assertTrue(clean.resultText.getText().length() > 0);
    }
}
