/*
 * Checks that the casting hub picks its title and content fragment from the type extra. shown()
 * builds the activity for one type, asserts the title, reads the fragment in the content frame,
 * and tears the activity down before returning it, so each call stands on its own.
 */
package com.braderio.m9ikandian.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.module.tv.fragment.UpnpMusicFragment;
import com.braderio.m9ikandian.module.tv.fragment.UpnpVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UPNPTypeActivityTest {

    /** The tab the hub shows for this type, once its title bar says the type's title. */
    private static Object shown(int type, String title) {
        ActivityController<UPNPTypeActivity> controller = Robolectric.buildActivity(UPNPTypeActivity.class,
                new Intent().putExtra(UPNPTypeActivity.EXTRA_UPNP_TYPE, type)).setup();
        // The title is checked before the fragment lookup, so a wrong type fails on its title
        // first.
        assertEquals(title, ((TextView) controller.get().findViewById(R.id.tv_title_bar_title)).getText().toString());
        Object fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_content_upnp_type);
        // Pause, stop and destroy run the full shutdown before the next type is built on a fresh
        // activity.
        controller.pause().stop().destroy();
        return fragment;
    }

    @Test
    public void hostsTheCastingTabItsTypeNames() {
        StandIns.start();
        assertTrue(shown(UPNPTypeActivity.TYPE_VIDEO, "视频投屏") instanceof UpnpVideoFragment);
        // any other type than picture or video is music
        assertTrue(shown(5, "音乐投屏") instanceof UpnpMusicFragment);
    }
}
