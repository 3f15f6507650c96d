/*
 * Runs the speed-test screen against the connected TV. Opening the screen asks the TV for a test
 * with showToast 0, while the phone's own upload to the backend runs and its result is shown
 * first. The TV's upload speed, set on the box to 2560, arrives later and is shown converted to
 * MB/S. The controller is paused and resumed between the two halves, then fully torn down at the
 * end.
 */
package com.braderio.m9ikandian.module.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DepthNetSpeedTestActivityTest {

    @Before
    public void connect() {
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void testsThePhoneAgainstTheBackendAndShowsTheTvsSpeed() {
        StandIns.tvBox.state().uplinkSpeed = 2560;
        // Type-68 packets already received are counted first, so the wait below passes only on a
        // new one sent by this screen.
        long asked = StandIns.tvBox.received().stream().filter(r -> r.ctrlType == 68).count();
        ActivityController<DepthNetSpeedTestActivity> controller = Robolectric.buildActivity(DepthNetSpeedTestActivity.class).setup();
        DepthNetSpeedTestActivity test = controller.get();

        StandIns.await(() -> StandIns.tvBox.received().stream().filter(r -> r.ctrlType == 68).count() > asked);
        assertEquals(0, StandIns.tvBox.lastReceived(68).json.get("showToast").getAsInt());
        // the phone's upload: the backend's answer ends it and its speed is shown
        StandIns.await(() -> test.phoneResultLayout.getVisibility() == View.VISIBLE);
        assertEquals(test.getString(R.string.depth_speed_phone_done), test.phoneSpeedContent.getText().toString());
        assertTrue(test.downloadSpeed > 0);
        // Below 1024 the number is shown as it is. From 1024 up it is divided by 1024 and rounded
        // half up to two places, so 1536 shows as 1.50.
        String shown = test.downloadSpeed < 1024 ? String.valueOf(test.downloadSpeed)
                : new BigDecimal(Double.toString(test.downloadSpeed / 1024.0)).setScale(2, RoundingMode.HALF_UP).toPlainString();
        assertEquals(shown, test.transmissionSpeedSize.getText().toString());
        // the screen paused and shown again (a dialog over it, say) while the TV's half runs: the test goes on
        controller.pause().resume();
        // the TV's half: its answer, looked at every 2 s (the clock is moved on)
        StandIns.await(() -> {
            // Each poll moves the clock on 200 ms, so one of the screen's periodic checks runs
            // about every ten polls.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return test.completeTitleView.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, test.tvResultLayout.getVisibility());
        // 2560 / 1024 = 2.5, shown with two places as 2.50 in MB/S, the same conversion as the
        // phone's figure above.
        assertEquals("2.50", test.tvUploadSpeedSize.getText().toString());
        assertEquals("MB/S", test.tvUploadSpeedUnit.getText().toString());
        assertEquals(test.getString(R.string.depth_speed_tv_done), test.tvSpeedContent.getText().toString());
        controller.pause().stop().destroy();
    }
}
