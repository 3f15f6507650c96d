/*
 * Checks that the depth-management screen shows the TV's memory use as a percentage, and that its
 * open button makes the TV bring its manager package to the foreground, after which the screen
 * reports the result. The TV is connected before each test and disconnected after it.
 */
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
public class DepthManagementActivityTest {

    @Before
    public void connect() {
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void opensTheTvsManagerOnTheTv() throws InterruptedException {
        DepthManagementActivity manage = Robolectric.buildActivity(DepthManagementActivity.class).setup().get();
        StandIns.await(() -> manage.memoryText.getText().length() > 0);
        int used = StandIns.tvBox.state().usedPercent();
        assertTrue(manage.memoryText.getText().toString().contains(used + "%"));
        // The foreground is set to the launcher first, so the later wait proves the click moved
        // the TV into the manager package.
        StandIns.tvBox.state().foreground = tvbox.TvBoxState.LAUNCHER;
        manage.openButton.performClick();
        // awaitReceived blocks for up to 5000 ms for a type-23 packet, and that packet must name
        // the manager package.
        assertEquals(tvbox.TvBoxState.PACKAGE_NAME, StandIns.tvBox.awaitReceived(23, 5000).json.get("packageName").getAsString());
        StandIns.await(() -> tvbox.TvBoxState.PACKAGE_NAME.equals(StandIns.tvBox.state().foreground));
        StandIns.await(() -> manage.resultText.getText().toString().contains("TV Assistant"));
    }
}
