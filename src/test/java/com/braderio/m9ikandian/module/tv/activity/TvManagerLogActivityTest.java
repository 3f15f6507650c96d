/*
 * Checks that TvManagerLogActivity shows the TV's memory use, with a text that holds the used
 * percent and ends with the free percent. It also checks that the TV received a control-type-65
 * packet.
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
public class TvManagerLogActivityTest {

    @Before
    public void connect() {
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void showsTheRecordTheTvKeeps() {
        TvManagerLogActivity log = Robolectric.buildActivity(TvManagerLogActivity.class).setup().get();
        StandIns.await(() -> log.memoryText.getText().length() > 0);
        int used = StandIns.tvBox.state().usedPercent();
        assertTrue(log.memoryText.getText().toString().contains(used + "%"));
        // With 70 percent used, the text must contain "70%" and end with "30".
        assertTrue(log.memoryText.getText().toString().endsWith(String.valueOf(100 - used)));
        // The type is read from the last type-65 packet, so this fails unless one reached the TV.
        assertEquals(65, StandIns.tvBox.lastReceived(65).ctrlType);
    }
}
