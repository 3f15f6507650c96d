/*
 * Checks that TvCleanTrashActivity shows the TV's trash size as Android's Formatter renders it. It
 * also checks that a clean ends with the total showing the TV's new trash size and the screen no
 * longer cleaning. The detail text filling in is taken as the sign that the TV's answer has
 * arrived.
 */
package com.braderio.m9ikandian.module.tv.activity;

import static org.junit.Assert.assertEquals;

import android.text.format.Formatter;

import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TvCleanTrashActivityTest {

    @Before
    public void connect() {
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void showsTheTrashAndCleansIt() {
        TvCleanTrashActivity trash = Robolectric.buildActivity(TvCleanTrashActivity.class).setup().get();
        // The total shown after the answer must match this size, read from the TV right after the
        // screen opens.
        long before = StandIns.tvBox.state().trashSize();
        StandIns.await(() -> trash.detailText.getText().length() > 0);
        assertEquals(Formatter.formatFileSize(trash, before), trash.totalText.getText().toString());

        trash.cleanButton.performClick();
        StandIns.await(() -> trash.resultText.getText().length() > 0);
        // Recomputed on each check, since the TV's trash size after cleaning is only known once
        // the clean is done.
        StandIns.await(() -> trash.totalText.getText().toString().equals(
                Formatter.formatFileSize(trash, StandIns.tvBox.state().trashSize())));
        assertEquals(false, trash.cleaning);
    }
}
