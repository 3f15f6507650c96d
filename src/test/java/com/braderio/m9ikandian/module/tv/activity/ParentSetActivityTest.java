/*
 * Checks that ParentSetActivity reads the TV's parental countdown, starts a 60-minute one and
 * cancels it. The TV's countdown is cleared first, and the test waits for the screen's
 * control-type-83 request and its state text before tapping anything. The same button starts the
 * countdown on the first tap and cancels it on the second, and each step is confirmed against the
 * TV's state.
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
public class ParentSetActivityTest {

    @Before
    public void connect() {
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void startsAndCancelsTheTvsCountdown() {
        // parentEnd 0 leaves the TV with no countdown, so the screen must open in the not-running
        // state.
        StandIns.tvBox.state().parentEnd = 0;
        ParentSetActivity parent = Robolectric.buildActivity(ParentSetActivity.class).setup().get();
        StandIns.await(() -> StandIns.tvBox.lastReceived(83) != null && parent.stateText.getText().length() > 0);
        assertTrue(!parent.running);
        parent.timeGroup.check(com.client.app.module.tv.R.id.rb_60_parent_set);
        parent.button.performClick();
        StandIns.await(() -> parent.running);
        // 60 minutes in milliseconds: 60 × 60 × 1000 = 3,600,000, sent in the "time" field of the
        // last type-83 packet.
        assertEquals(60 * 60 * 1000L, StandIns.tvBox.lastReceived(83).json.get("time").getAsLong());
        assertTrue(parent.stateText.getText().toString().contains("60"));
        parent.button.performClick();
        StandIns.await(() -> !parent.running);
        assertEquals(0, StandIns.tvBox.state().parentEnd);
    }
}
