/*
 * Checks that remote-control input reaches the TV server held in StandIns.tvBox. Each test
 * connects in connect and records how many packets the server had already logged. sent then
 * ignores that earlier part of the log, waits for packets of one ctrlType and returns the newest.
 * One test drives NewControlActivity's buttons and text box; the other sends the broadcast that
 * KeyEventReceiver turns into a key packet. disconnect closes the shared TvConnection after each
 * test.
 */
package com.braderio.m9ikandian.module.controller.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import app.tv.adb.KeyEventReceiver;
import app.tv.adb.TvConnection;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tvbox.TvBoxServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewControlActivityTest {

    /** What the stand-in TV had received before this test (earlier tests' packets stay in its log). */
    int earlier;

    @Before
    public void connect() {
        StandIns.connectTv();
        // Baseline for sent: packets logged before this point belong to earlier tests.
        earlier = StandIns.tvBox.received().size();
    }

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
    }

    /**
     * Counts only packets after the baseline that have the given ctrlType, waits until there are
     * at least count of them, then returns the newest of that type. For example, after volume up
     * then volume down, sent(45, 2) returns the volume-down packet.
     */
    TvBoxServer.Received sent(int ctrlType, int count) {
        StandIns.await(() -> StandIns.tvBox.received().stream().skip(earlier).filter(r -> r.ctrlType == ctrlType).count() >= count);
        return StandIns.tvBox.lastReceived(ctrlType);
    }

    @Test
    public void keysVolumeAndTextReachTheTv() {
        // Opens through the ARouter route so the test also checks that the route resolves to
        // NewControlActivity, then builds the screen from that same intent.
        ARouter.getInstance().build("/module_control/control").navigation(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewControlActivity.class.getName(), opened.getComponent().getClassName());
        NewControlActivity remote = Robolectric.buildActivity(NewControlActivity.class, opened).setup().get();
        // Key count before the OK press; exactly one more key must arrive.
        int keys = StandIns.tvBox.keys().size();

        remote.findViewById(R.id.btn_ok).performClick();
        assertEquals(KeyEvent.KEYCODE_DPAD_CENTER, sent(43, 1).json.get("keyCode").getAsInt());
        assertEquals(keys + 1, StandIns.tvBox.keys().size());

        // Volume up followed by volume down must leave the TV's volume where it started.
        int volume = StandIns.tvBox.state().curVolume;
        remote.findViewById(R.id.btn_volume_up).performClick();
        assertEquals(KeyEvent.KEYCODE_VOLUME_UP, sent(45, 1).json.get("key").getAsInt());
        remote.findViewById(R.id.btn_volume_down).performClick();
        assertEquals(KeyEvent.KEYCODE_VOLUME_DOWN, sent(45, 2).json.get("key").getAsInt());
        assertEquals(volume, StandIns.tvBox.state().curVolume);

        // The text must be in inputText before send is pressed; packet 55 carries it unchanged,
        // non-ASCII characters included.
        remote.inputText.setText("山间来信");
        remote.findViewById(R.id.btn_send).performClick();
        assertEquals("山间来信", sent(55, 1).json.get("data").getAsString());
    }

    @Test
    public void notificationRemoteKeyReachesTheTv() {
        // registered as MainActivity registers it
        RuntimeEnvironment.getApplication().registerReceiver(new KeyEventReceiver(), new IntentFilter("action_ctrl"));
        // The key code travels as an extra, and the receiver forwards it as a ctrlType 43 packet.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action_ctrl")
                .putExtra(KeyEventReceiver.EXTRA_KEY_CODE, KeyEvent.KEYCODE_BACK));
        assertEquals(KeyEvent.KEYCODE_BACK, sent(43, 1).json.get("keyCode").getAsInt());
    }
}
