/*
 * Installs TestMediaStore with storage read permission, opens UpnpActivity, and finds its
 * video-file, video and picture tabs among the support fragments. After the other two tabs have
 * loaded, it refreshes the video-file tab and expects one row. Tapping that row selects the
 * store's video and shows the float view with a count; tapping again clears both. Last, it
 * destroys the activity and calls the scanner's listener with its current result, so a report
 * arriving after the screen is gone is exercised.
 */
package com.braderio.m9ikandian.module.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.tv.media.LocalFileUtils;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.module.tv.activity.UpnpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UpFileVideoFragmentTest {

    @Before
    public void media() throws Exception {
        TestMediaStore.install();
        // Granted before the activity is built, so the tabs' scans of the store run with the
        // permission already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void listsThePhonesVideosAndPicksTheOnesTapped() {
        ActivityController<UpnpActivity> controller = Robolectric.buildActivity(UpnpActivity.class).setup();
        UpnpActivity activity = controller.get();
        UpFileVideoFragment page = null;
        UpnpVideoFragment videoPage = null;
        UpnpPictureFragment picturePage = null;
        // Each tab is picked out of the fragment manager by its class.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UpFileVideoFragment) {
                page = (UpFileVideoFragment) fragment;
            } else if (fragment instanceof UpnpVideoFragment) {
                videoPage = (UpnpVideoFragment) fragment;
            } else if (fragment instanceof UpnpPictureFragment) {
                picturePage = (UpnpPictureFragment) fragment;
            }
        }
        // Lambdas need effectively final locals, so the found tabs are copied into finals.
        final UpFileVideoFragment tab = page;
        final UpnpVideoFragment videoTab = videoPage;
        final UpnpPictureFragment pictureTab = picturePage;
        // The other tabs read the store through the same scanner; once they are done, pull the
        // list down (the page's refresh) so this page's scan runs alone.
        StandIns.await(() -> UpnpVideoFragment.getAdapter(videoTab) != null
                && UpnpPictureFragment.getAdapter(pictureTab) != null);
        UpFileVideoFragment.refreshFiles(tab);
        // One row, because the store holds one video.
        StandIns.await(() -> UpFileVideoFragment.getAdapter(tab).getItemCount() == 1);
        // Before any pick, both the empty view and the float view are hidden.
        assertEquals(View.GONE, UpFileVideoFragment.getEmptyView(tab).getVisibility());
        assertEquals(View.GONE, tab.floatView.getVisibility());

        RecyclerView list = tab.recyclerView;
        // Measured and laid out by hand so position 0 has a bound holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(1, tab.selectedEntities.size());
        // The selection's _data is the video's absolute path, as the store's _data column gave it.
        assertEquals(TestMediaStore.video.getAbsolutePath(), tab.selectedEntities.get(0)._data);
        assertEquals(View.VISIBLE, tab.floatView.getVisibility());
        // The float view's count text includes the number selected, which is 1 here.
        assertTrue(tab.floatView.countView.getText().toString().contains("1"));

        // The pick redrew the list; lay it out again before the second tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A second tap on the same row deselects it, which empties the selection and hides the
        // float view.
        assertEquals(0, tab.selectedEntities.size());
        assertEquals(View.GONE, tab.floatView.getVisibility());

        // a video scan that ends after the user has left the screen reports to it: the result is dropped
        LocalFileUtils scanner = LocalFileUtils.getInstance();
        // The tab is the scanner's listener, set by its last refresh.
        assertSame(tab, scanner.listener);
        controller.destroy();
        // Called after destroy with the scanner's current entities and TYPE_VIDEO. The test passes
        // as long as this call raises nothing.
        scanner.listener.onFilesLoaded(scanner.entities, LocalFileUtils.TYPE_VIDEO);
    }
}
