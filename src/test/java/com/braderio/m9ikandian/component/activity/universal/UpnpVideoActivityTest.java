/*
 * Tests the older video list screen in two ways. The first installs a media store, loads its video
 * folder through UpnpMediaLoader and links the TV. It then opens the screen on that folder and
 * taps the only row. Finally it waits until the TV's state holds an HTTP URL for the video and the
 * player screen has opened. The second fills the video and music fragments' static folder lists by
 * hand, saves a sort for the folder, and waits until the folder's own list is reordered. Each test
 * restores the shared state it touched in a finally block.
 */
package com.braderio.m9ikandian.component.activity.universal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.kit.base.module.tv.fragment.UpnpMediaLoader;
import app.tv.adb.TvConnection;
import app.tv.media.LocalFileUtils;
import app.tv.media.UpnpPlayer;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.db.bean.UpnpRecyclerBean;
import com.braderio.m9ikandian.base.entity.IconifiedText;
import com.braderio.m9ikandian.module.tv.activity.UpnpShowMusicActivity;
import com.braderio.m9ikandian.module.tv.fragment.UpnpMusicFragment;
import com.braderio.m9ikandian.module.tv.fragment.UpnpVideoFragment;
import com.braderio.m9ikandian.module.tv.fragment.TestMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;

/** The older video list: shows the phone's videos of a folder and casts the one tapped to the linked TV. */
@RunWith(RobolectricTestRunner.class)
public class UpnpVideoActivityTest {

    @Test
    public void tappingAVideoCastsItToTheTv() throws Exception {
        // UpnpServer.startServer waits on standard input once; give it an empty one.
        System.setIn(new ByteArrayInputStream(new byte[0]));
        TestMediaStore.install();
        // The folder comes from the loader, so its path list is what the app itself would pass to
        // the screen.
        UpnpRecyclerBean folder = UpnpMediaLoader.load(RuntimeEnvironment.getApplication(), LocalFileUtils.TYPE_VIDEO, "全部视频").get(0);
        // The TV is linked before the screen opens, so the tap has a connection to cast over.
        StandIns.connectTv();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpnpVideoActivity.class)
                .putExtra("list", folder.getPathList()).putExtra("title", folder.getFolderName());
        ActivityController<UpnpVideoActivity> controller = Robolectric.buildActivity(UpnpVideoActivity.class, intent).setup();
        try {
            assertEquals(folder.getFolderName(),
                    ((TextView) controller.get().findViewById(R.id.tv_title_bar_title)).getText().toString());
            RecyclerView list = controller.get().findViewById(R.id.rv_upnp_video);
            // An explicit measure and layout at 480 by 800 makes the list create its rows, so a
            // view holder exists for position 0.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            // A single row means position 0 is the only video the tap can pick.
            assertEquals(1, list.getAdapter().getItemCount());

            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            // The phone's file server's URL of the video reaches the TV (packet 47).
            final String served = ":53254" + TestMediaStore.video.getAbsolutePath();
            StandIns.await(() -> {
                String path = StandIns.tvBox.state().upnpPath;
                return path != null && path.startsWith("http://") && path.endsWith(served);
            });
            // Besides the state change, the box must have recorded a received packet of this
            // control type.
            assertEquals(47, StandIns.tvBox.lastReceived(47).ctrlType);
            Intent player = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(UpnpShowMusicActivity.class.getName(), player.getComponent().getClassName());
            // The -1 default makes a missing extra fail the check instead of passing as position
            // 0.
            assertEquals(0, player.getIntExtra("currentPosition", -1));
        } finally {
            // Kept in finally so a failed assertion still closes the screen, the player and the
            // link for later tests.
            controller.pause().stop().destroy();
            // as the stop button does: the TV stops, then the player's thread is let end
            UpnpPlayer.getInstance().reset();
            UpnpPlayer.getInstance().release();
            // Waiting on running makes sure the player's thread has ended before the link is cut.
            StandIns.await(() -> !UpnpPlayer.getInstance().running);
            TvConnection.getInstance().disconnect();
        }
    }

    @Test
    public void theOpenedFolderGetsItsSavedSortWithNoMusicFolderKnown() {
        // a folder of two videos, the user's saved sort for it by name (1); no music folder is known
        UpnpRecyclerBean folder = new UpnpRecyclerBean();
        folder.folderName = "Camera";
        for (String name : new String[]{"b.mp4", "a.mp4"}) {
            IconifiedText video = new IconifiedText();
            video.text = name;
            video.path = "/sdcard/DCIM/" + name;
            folder.pathList.add(video);
        }
        // The video list is kept by reference because its field is replaced, the music list by
        // copy because it is cleared in place.
        ArrayList<UpnpRecyclerBean> videoFolders = UpnpVideoFragment.recyclerBeanList;
        ArrayList<UpnpRecyclerBean> musicFolders = new ArrayList<>(UpnpMusicFragment.recyclerBeanList);
        UpnpVideoFragment.recyclerBeanList = new ArrayList<>(Collections.singletonList(folder));
        UpnpMusicFragment.recyclerBeanList.clear();
        // The sort is keyed by the folder name, the same value passed as the title extra.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("Camera", 1).commit();
        // the screen gets its own copy of the folder's list, as from a parcelled intent
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpnpVideoActivity.class)
                .putExtra("list", new ArrayList<>(folder.getPathList())).putExtra("title", "Camera").putExtra("currentPosition", 0);
        ActivityController<UpnpVideoActivity> controller = Robolectric.buildActivity(UpnpVideoActivity.class, intent).setup();
        try {
            // the folder's own list is sorted by name too
            StandIns.await(() -> "a.mp4".equals(folder.getPathList().get(0).getText()));
        } finally {
            controller.pause().stop().destroy();
            // Both static lists are put back as they were, since other tests read them.
            UpnpVideoFragment.recyclerBeanList = videoFolders;
            UpnpMusicFragment.recyclerBeanList.addAll(musicFolders);
        }
    }
}
