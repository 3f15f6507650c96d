/*
 * Checks that TvFlowActivity shows the TV's traffic monitor state and that its switch button turns
 * the monitor off and then on again on the TV. Setup sets the TV's flowSwitchStatus to 1 before
 * the phone connects, and teardown sets it back to 0. tvSwitch reads the TV's value under the
 * state's lock. Each step waits for that value before the screen's texts are checked.
 */
package com.braderio.m9ikandian.module.tv.activity;

import static org.junit.Assert.assertEquals;

import app.common.SearchConfig;
import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tvbox.TvBoxState;

@RunWith(RobolectricTestRunner.class)
public class TvFlowActivityTest {

    @Before
    public void connect() {
        StandIns.start();
        // the TV's traffic monitor is on when the phone logs in
        synchronized (StandIns.tvBox.state()) {
            StandIns.tvBox.state().flowSwitchStatus = 1;
        }
        TvConnection.getInstance().connect("127.0.0.1", SearchConfig.controlPort, "phone");
        StandIns.await(() -> TvConnection.getInstance().isConnected());
    }

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
        synchronized (StandIns.tvBox.state()) {
            StandIns.tvBox.state().flowSwitchStatus = 0;
        }
    }

    /**
     * Reads flowSwitchStatus under the TV state's lock: 1 means the monitor is on, 0 off.
     */
    static int tvSwitch() {
        TvBoxState tv = StandIns.tvBox.state();
        synchronized (tv) {
            return tv.flowSwitchStatus;
        }
    }

    @Test
    public void showsTheTvTrafficMonitorAndSwitchesIt() {
        TvFlowActivity flow = Robolectric.buildActivity(TvFlowActivity.class).setup().get();
        // No wait here: the status text must already read on when setup returns.
        assertEquals(flow.getString(R.string.flow_monitor_on), flow.statusText.getText().toString());

        flow.switchButton.performClick();
        StandIns.await(() -> tvSwitch() == 0);
        assertEquals(flow.getString(R.string.flow_monitor_off), flow.statusText.getText().toString());
        // Once the monitor is off, the button offers to turn it on.
        assertEquals(flow.getString(R.string.flow_monitor_turn_on), flow.switchButton.getText().toString());

        flow.switchButton.performClick();
        StandIns.await(() -> tvSwitch() == 1);
        assertEquals(flow.getString(R.string.flow_monitor_on), flow.statusText.getText().toString());
    }
}
