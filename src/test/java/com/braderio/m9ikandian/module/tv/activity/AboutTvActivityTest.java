/*
 * Checks that the about-TV screen shows what the connected TV reports. Version, device id and
 * address are checked right after setup, while memory and storage are asked of the TV and so are
 * awaited. The TV is connected before each test and disconnected after it.
 */
package com.braderio.m9ikandian.module.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.format.Formatter;

import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tvbox.TvBoxState;

@RunWith(RobolectricTestRunner.class)
public class AboutTvActivityTest {

    @Before
    public void connect() {
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void showsWhatTheTvToldAboutItself() {
        TvBoxState tv = StandIns.tvBox.state();
        AboutTvActivity about = Robolectric.buildActivity(AboutTvActivity.class).setup().get();
        // from the log-in answer
        assertTrue(about.versionText.getText().toString().endsWith(String.valueOf(tv.versionCode)));
        assertTrue(about.deviceIdText.getText().toString().endsWith(tv.tvDeviceId()));
        assertTrue(about.ipText.getText().toString().endsWith("127.0.0.1"));
        // asked of the TV
        StandIns.await(() -> about.memoryText.getText().length() > 0 && about.storageText.getText().length() > 0);
        // Expected texts are formatted with Formatter from the box's own numbers, so they match
        // whatever sizes the box reports. Available memory is the total minus the used amount.
        String total = Formatter.formatFileSize(about, tv.totalMemory);
        String avail = Formatter.formatFileSize(about, tv.totalMemory - tv.usedMemory());
        // The whole memory line must equal about_tv_memory filled with the total first and the
        // available amount second.
        assertEquals(about.getString(com.braderio.m9ikandian.R.string.about_tv_memory, total, avail), about.memoryText.getText().toString());
        assertTrue(about.storageText.getText().toString().contains(Formatter.formatFileSize(about, tv.internalAvailable())));
    }
}
