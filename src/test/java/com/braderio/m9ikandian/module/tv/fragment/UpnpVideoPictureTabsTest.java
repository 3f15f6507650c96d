package com.braderio.m9ikandian.module.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.tv.adb.TvConnection;
import app.tv.media.UpnpPlayer;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.module.tv.activity.UpnpActivity;
import com.braderio.m9ikandian.module.tv.activity.UpnpShowMusicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.File;

/** The casting hub's video and picture tabs: each lists the phone's files and casts the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class UpnpVideoPictureTabsTest {

    private ActivityController<UpnpActivity> controller;
    private UpnpActivity activity;

    @Before
    public void connect() throws Exception {
        // UpnpServer.startServer waits on standard input once; give it an empty one.
        System.setIn(new ByteArrayInputStream(new byte[0]));
        TestMediaStore.install();
        // the user accepts the permissions the manifest asks for, as under the start command
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        StandIns.connectTv();
        controller = Robolectric.buildActivity(UpnpActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void disconnect() {
        controller.destroy();
        // as the stop button does: the TV stops, then the player's thread is let end
        UpnpPlayer.getInstance().reset();
        UpnpPlayer.getInstance().release();
        // The player's thread keeps the item it plays until it sees the release; a cast started
        // before then would wait behind it.
        StandIns.await(() -> !UpnpPlayer.getInstance().running);
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void tappingAVideoPlaysItOnTheTvAndOpensThePlayer() {
        final UpnpVideoFragment tab = page(UpnpVideoFragment.class);
        StandIns.await(() -> UpnpVideoFragment.getAdapter(tab) != null);
        assertEquals(1, UpnpVideoFragment.getAdapter(tab).getItemCount());
        assertEquals(View.GONE, UpnpVideoFragment.getEmptyView(tab).getVisibility());

        tapFirst(UpnpVideoFragment.getRecyclerView(tab));
        awaitCast(TestMediaStore.video);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpnpShowMusicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("currentPosition", -1));
    }

    @Test
    public void tappingAPictureShowsItOnTheTv() {
        final UpnpPictureFragment tab = page(UpnpPictureFragment.class);
        StandIns.await(() -> UpnpPictureFragment.getAdapter(tab) != null);
        assertEquals(1, UpnpPictureFragment.getAdapter(tab).getItemCount());
        assertEquals(View.GONE, UpnpPictureFragment.getEmptyView(tab).getVisibility());

        tapFirst(UpnpPictureFragment.getRecyclerView(tab));
        awaitCast(TestMediaStore.picture);
    }

    private <T extends Fragment> T page(Class<T> kind) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return kind.cast(fragment);
            }
        }
        throw new AssertionError(kind.getSimpleName() + " is not in the hub");
    }

    private static void tapFirst(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** Waits until the stand-in TV was sent (packet 47) the phone's file server's URL of this file. */
    private static void awaitCast(File file) {
        final String served = ":53254" + file.getAbsolutePath();
        StandIns.await(() -> {
            String path = StandIns.tvBox.state().upnpPath;
            return path != null && path.endsWith(served);
        });
        assertTrue(StandIns.tvBox.state().upnpPath.startsWith("http://"));
        assertEquals(47, StandIns.tvBox.lastReceived(47).ctrlType);
    }
}
