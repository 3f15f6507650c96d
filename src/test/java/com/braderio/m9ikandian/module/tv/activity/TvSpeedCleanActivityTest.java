/*
 * Checks that TvSpeedCleanActivity asks the TV to speed up as it opens, with a control-type-69
 * packet whose showToast is 0. Progress must reach 100 with the success tips and the done label,
 * and the list of sped-up apps must fill. The count of type-69 packets is taken before opening, so
 * the wait detects a new one.
 */
package com.braderio.m9ikandian.module.tv.activity;

import static org.junit.Assert.assertEquals;

import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TvSpeedCleanActivityTest {

    @Before
    public void connect() {
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void asksTheTvToSpeedUpAndShowsItsResult() {
        long asked = StandIns.tvBox.received().stream().filter(r -> r.ctrlType == 69).count();
        TvSpeedCleanActivity speed = Robolectric.buildActivity(TvSpeedCleanActivity.class).setup().get();

        StandIns.await(() -> StandIns.tvBox.received().stream().filter(r -> r.ctrlType == 69).count() > asked);
        assertEquals(0, StandIns.tvBox.lastReceived(69).json.get("showToast").getAsInt());
        // Waits for at least 100, so a value that passes 100 does not leave the wait hanging.
        StandIns.await(() -> speed.percent >= 100);
        assertEquals(speed.getString(R.string.tv_net_clean_suess_tips), speed.successTipsText.getText().toString());
        assertEquals("加速完成", speed.oneKeySpeedButton.getText().toString());
        // the apps sped up, as the backend lists them
        StandIns.await(() -> speed.recyclerView.getAdapter() != null && speed.recyclerView.getAdapter().getItemCount() > 0);
    }
}
