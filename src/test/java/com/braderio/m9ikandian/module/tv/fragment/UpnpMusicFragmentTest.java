/*
 * Opens UpnpActivity over TestMediaStore with TvConnection connected and checks the music tab. The
 * one song shows under its folder as a folder row followed by a song row. Tapping the song row
 * casts it to StandIns.tvBox and starts UpnpShowMusicActivity at position 0. After the test the
 * player is reset and released, and the test waits for running to turn false before disconnecting.
 */
package com.braderio.m9ikandian.module.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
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

@RunWith(RobolectricTestRunner.class)
public class UpnpMusicFragmentTest {

    @Before
    public void connect() throws Exception {
        // UpnpServer.startServer waits on standard input once; give it an empty one.
        System.setIn(new ByteArrayInputStream(new byte[0]));
        TestMediaStore.install();
        // Granted before the activity is built, so the music tab's scan of the store can read it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        // as the stop button does: the TV stops, then the player's thread is let end
        UpnpPlayer.getInstance().reset();
        UpnpPlayer.getInstance().release();
        StandIns.await(() -> !UpnpPlayer.getInstance().running);
        TvConnection.getInstance().disconnect();
    }

    @Test
    public void listsThePhonesSongsByFolderAndCastsTheOneTapped() {
        ActivityController<UpnpActivity> controller = Robolectric.buildActivity(UpnpActivity.class).setup();
        UpnpActivity activity = controller.get();
        UpnpMusicFragment page = null;
        // The music tab is found among the support fragments by its class, then copied into a
        // final for the lambdas.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UpnpMusicFragment) {
                page = (UpnpMusicFragment) fragment;
            }
        }
        final UpnpMusicFragment tab = page;
        // Waits for the tab's adapter to exist before its list is read.
        StandIns.await(() -> UpnpMusicFragment.getAdapter(tab) != null);
        // The song's folder, then the song.
        assertEquals(1, UpnpMusicFragment.recyclerBeanList.size());
        // recyclerBeanList is static on UpnpMusicFragment, so it is read from the class, not from
        // tab. The folder name is the name of the temp file's parent directory.
        assertEquals(TestMediaStore.song.getParentFile().getName(), UpnpMusicFragment.recyclerBeanList.get(0).getFolderName());
        // Two items: the folder row, then the song row.
        assertEquals(2, UpnpMusicFragment.getAdapter(tab).getItemCount());
        assertEquals(View.GONE, UpnpMusicFragment.getEmptyView(tab).getVisibility());

        RecyclerView list = UpnpMusicFragment.getRecyclerView(tab);
        // Laid out at 480 by 800 px so position 1, the song row, has a bound holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The stand-in TV lives through the whole run, so wait for this song rather than any path.
        StandIns.await(() -> StandIns.tvBox.state().upnpPath != null
                && StandIns.tvBox.state().upnpPath.endsWith(TestMediaStore.song.getAbsolutePath()));
        String url = StandIns.tvBox.state().upnpPath;
        assertTrue(url, url.startsWith("http://") && url.endsWith(":53254" + TestMediaStore.song.getAbsolutePath()));
        // Confirms a packet of control type 47 reached the box with the cast.
        assertEquals(47, StandIns.tvBox.lastReceived(47).ctrlType);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpnpShowMusicActivity.class.getName(), next.getComponent().getClassName());
        // The started screen gets currentPosition 0, the index of the only song; -1 would mean the
        // extra was absent.
        assertEquals(0, next.getIntExtra("currentPosition", -1));
        // Destroyed here so the activity is gone before @After resets the player.
        controller.destroy();
    }
}
