/*
 * Drives the settings screen in one Robolectric test. It taps the voice and notice switches and
 * checks that each is saved as false, then waits until the backend's record for this device shows
 * the push status the notice switch sent. It taps the version row and waits for the update dialog,
 * then writes a cache file and taps clear cache. The two helpers return null until their condition
 * holds, so StandIns.await can keep polling them.
 */
package com.braderio.m9ikandian.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;

import app.common.DeviceConfig;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Test
    public void savesSwitchesSendsPushStatusChecksUpdateAndClearsCache() throws Exception {
        StandIns.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();

        set.findViewById(R.id.iv_voice_tooggen).performClick();
        // getBoolean is given true as its default, so reading false can only come from the tap
        // writing the key.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(set).getBoolean(SetActivity.KEY_VOICE, true));

        set.findViewById(R.id.iv_newNotice_tooggen).performClick();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(set).getBoolean(SetActivity.KEY_NEW_NOTICE, true));
        // status() yields null until the backend has a record with a status field, so a missing
        // record means wait, not fail.
        StandIns.await(() -> "noPush".equals(status()));

        // the backend's newest version of this app (1.6.0) is above the one installed here
        set.findViewById(R.id.rlt_set_version).performClick();
        StandIns.await(() -> ("检查到最新版本1.6.0").equals(message()));

        File cached = new File(set.getExternalCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 bytes make the cache non-empty, so 0.0KB afterwards shows the clear emptied it.
            out.write(new byte[4096]);
        }
        set.findViewById(R.id.rlt_set_cleanCache).performClick();
        assertFalse(cached.exists());
        assertEquals("0.0KB", ((android.widget.TextView) set.findViewById(R.id.tv_cache)).getText().toString());
    }

    private static String status() {
        com.google.gson.JsonObject device = StandIns.backend.deviceRecord(DeviceConfig.deviceId);
        return device == null || !device.has("status") ? null : device.get("status").getAsString();
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog counts as none, so a stale dialog cannot satisfy the wait.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
