/*
 * Checks UpnpImageListActivity, which edits a queue of pictures passed in the "list" extra.
 * Removing one picture and pressing back returns the rest with RESULT_CODE and finishes the
 * activity. Removing the only picture while the TV plays asks through connectDialog first; once
 * that is confirmed, the TV stops and UpnpPlayer's playlist is cleared. pictures builds image
 * entries, open starts the activity and lays out its list, and remove taps a row's delete icon.
 * Each test runs with TvConnection connected to StandIns.tvBox and drops it afterwards.
 */
package com.braderio.m9ikandian.module.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.client.core.module.tv.R;
import app.tv.adb.TvConnection;
import app.tv.media.UpnpPlayer;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.entity.IconifiedText;
import com.braderio.m9ikandian.model.connect.packet.requst.UpnpPathReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class UpnpImageListActivityTest {

    @Before
    public void connect() {
        StandIns.connectTv();
    }

    @After
    public void disconnect() {
        TvConnection.getInstance().disconnect();
    }

    /**
     * Makes one image entry per name, in the given order, with its path under /sdcard/DCIM/. For
     * example, "beach.jpg" gets /sdcard/DCIM/beach.jpg.
     */
    public static ArrayList<IconifiedText> pictures(String... names) {
        ArrayList<IconifiedText> list = new ArrayList<>();
        for (String name : names) {
            IconifiedText item = new IconifiedText();
            item.text = name;
            item.path = "/sdcard/DCIM/" + name;
            item.mimeType = UpnpPlayer.MIME_IMAGE;
            list.add(item);
        }
        return list;
    }

    static UpnpImageListActivity open(ArrayList<IconifiedText> queue) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpnpImageListActivity.class);
        intent.putParcelableArrayListExtra("list", queue);
        UpnpImageListActivity activity = Robolectric.buildActivity(UpnpImageListActivity.class, intent).setup().get();
        // Measuring and laying out at 480 by 800 px binds view holders, so remove and the tests
        // can reach rows by position.
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 480, 800);
        return activity;
    }

    static void remove(UpnpImageListActivity activity, int position) {
        // Needs the row at that position to be bound; a position outside the laid-out area would
        // give a null holder here.
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.iv_upnp_image_delete).performClick();
    }

    @Test
    public void removingOneReturnsTheRestAndEmptyingAsksThenStopsTheCast() {
        UpnpImageListActivity activity = open(pictures("beach.jpg", "cast.jpg", "evening.jpg"));
        RecyclerView.ViewHolder cell = activity.recyclerView.findViewHolderForAdapterPosition(1);
        // Row 1 holds the second name passed in, so the adapter keeps the queue's order.
        assertEquals("cast.jpg", ((TextView) cell.itemView.findViewById(R.id.tv_upnp_image_name)).getText().toString());
        remove(activity, 1);
        activity.findViewById(R.id.iv_back).performClick();
        // The result is read through Robolectric's shadow, which records what the activity set
        // before finishing.
        assertEquals(UpnpImageListActivity.RESULT_CODE, shadowOf(activity).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<IconifiedText> rest = (ArrayList<IconifiedText>) shadowOf(activity).getResultIntent().getSerializableExtra("list");
        // The returned list keeps the original order without the removed middle entry: beach, then
        // evening.
        assertEquals(2, rest.size());
        assertEquals("beach.jpg", rest.get(0).getText());
        assertEquals("evening.jpg", rest.get(1).getText());
        assertTrue(activity.isFinishing());

        // The TV shows the last picture of the queue; the screen is emptied.
        UpnpPlayer.getInstance().setPlaylist(pictures("holiday.jpg"), 0);
        UpnpPathReq cast = new UpnpPathReq();
        cast.upnpPath = "http://127.0.0.1:53254/sdcard/DCIM/holiday.jpg";
        TvConnection.getInstance().sendPacket(cast);
        // Waiting for play here means the later stop state can only come from the dialog's
        // confirm.
        StandIns.await(() -> "play".equals(StandIns.tvBox.state().upnpState));
        UpnpImageListActivity emptied = open(pictures("holiday.jpg"));
        remove(emptied, 0);
        // With the queue now empty, back shows the dialog instead of finishing, which the next
        // asserts check.
        emptied.onBackPressed();
        // Waits until the dialog's view exists before reaching for its button.
        StandIns.await(() -> emptied.connectDialog.getView() != null);
        assertFalse(emptied.isFinishing());
        // Tapping the dialog's right button confirms; only after that does the box reach stop and
        // the activity finish.
        emptied.connectDialog.getView().findViewById(R.id.tv_right_dialog_com).performClick();
        StandIns.await(() -> "stop".equals(StandIns.tvBox.state().upnpState));
        assertNull(UpnpPlayer.getInstance().getPlaylist());
        assertTrue(emptied.isFinishing());
    }
}
