/*
 * Checks that TvNetSpeedActivity shows the TV's uplink speed, wifi name and online status. Its
 * depth-test link must start DepthNetSpeedTestActivity with the speed in an int "speed" extra, and
 * its speed-up link TvSpeedCleanActivity. Started activities are read back from the activity's
 * shadow in the order they were started.
 */
package com.braderio.m9ikandian.module.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
public class TvNetSpeedActivityTest {

    @Before
    public void connect() {
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void showsTheTvNetworkAndLeadsToItsSpeedUpAndDepthTest() {
        TvBoxState tv = StandIns.tvBox.state();
        TvNetSpeedActivity net = Robolectric.buildActivity(TvNetSpeedActivity.class).setup().get();
        StandIns.await(() -> net.speed > 0);
        // The expected text uses the activity's own formatSpeed on the TV's uplinkSpeed cast to
        // int.
        assertEquals(TvNetSpeedActivity.formatSpeed((int) tv.uplinkSpeed), net.speedText.getText().toString());
        assertEquals(net.getString(R.string.net_speed_wifi, tv.wifiName), net.wifiText.getText().toString());
        assertEquals(net.getString(R.string.net_speed_online), net.statusText.getText().toString());

        net.findViewById(R.id.tv_depth_test_net_speed).performClick();
        // getNextStartedActivity takes the Intent off the queue, so the later call returns the
        // second start.
        Intent depth = shadowOf(net).getNextStartedActivity();
        assertEquals(DepthNetSpeedTestActivity.class.getName(), depth.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is absent.
        assertEquals(tv.uplinkSpeed, depth.getIntExtra("speed", 0));

        net.findViewById(R.id.tv_speed_up_net_speed).performClick();
        assertEquals(TvSpeedCleanActivity.class.getName(), shadowOf(net).getNextStartedActivity().getComponent().getClassName());
    }
}
