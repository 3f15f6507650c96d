/*
 * Runs LiveListFragment and then LiveFocusFragment in a bare FragmentActivity against the backend
 * started by StandIns.start. Rows come from the backend, and a row tap starts
 * LiveVideoDetailActivity, which is then built from that intent. Some steps feed replies straight
 * into onRequestSuccess, naming the answered request by its URL's hashCode. Rows only exist as
 * child views after an explicit measure and layout, which the test performs itself.
 */
package com.braderio.m9ikandian.component.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import app.common.AppUrls;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.component.activity.LiveVideoDetailActivity;
import com.braderio.m9ikandian.network.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiveListFragmentTest {

    @Test
    public void listsTheRoomsAndOpensTheTappedRoomsPage() {
        StandIns.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // the "skill" category from the backend, most watched first; a tap opens that room's page
        LiveListFragment list = LiveListFragment.newInstance("才艺");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rooms = list.getView().findViewById(R.id.rv_live_focus);
        // The backend's skill category holds three rooms; the test waits for the adapter to reach
        // that count.
        StandIns.await(() -> rooms.getAdapter().getItemCount() == 3);
        // Without a measure and layout the RecyclerView has no child views to read or tap, so the
        // test gives it a fixed 720 by 2000 area.
        rooms.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rooms.layout(0, 0, 720, 2000);
        View first = rooms.getChildAt(0);
        assertEquals("舞者林林", ((TextView) first.findViewById(R.id.tv_live_item_nick)).getText().toString());
        first.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        // The detail screen is built from the very intent the tap started, so its page address
        // comes from what the row put in it.
        LiveVideoDetailActivity room = Robolectric.buildActivity(LiveVideoDetailActivity.class, opened).setup().get();
        WebView page = room.findViewById(R.id.web_re_play_detail_ac);
        // R3 is the room of the first row.
        assertEquals(AppUrls.uiPath + "/page/live/room.html?roomId=R3", shadowOf(page).getLastLoadedUrl());

        // a host's homepage, as a tap on a row's picture opens it, is titled with the host's nick: a plain percent sign stays
        Intent homepage = new Intent(host, LiveVideoDetailActivity.class).putExtra("url", AppUrls.uiPath + "/page/live/host.html?roomId=R3")
                .putExtra("showBar", 1).putExtra("title", "50%off");
        // The title is read from the "title" extra; showBar 1 makes the bar with that title
        // appear.
        ActivityController<LiveVideoDetailActivity> hostPage = Robolectric.buildActivity(LiveVideoDetailActivity.class, homepage).setup();
        assertEquals("50%off", ((TextView) hostPage.get().findViewById(R.id.tv)).getText().toString());
        hostPage.destroy();

        // a pull to refresh answered with no rooms (all gone off the air): the old rows go and the spinner stops
        SwipeRefreshLayout pull = list.getView().findViewById(R.id.sw_layout);
        // Set before the reply so the assertion below shows that the handler itself stopped the
        // spinner.
        pull.setRefreshing(true);
        // The request is named by its URL's hashCode, the key the handler uses to tell which
        // request answered.
        list.onRequestSuccess(ApiUrls.LIVE_HOT_URL.hashCode(), "{\"list\":[]}");
        assertEquals(0, rooms.getAdapter().getItemCount());
        assertFalse(pull.isRefreshing());

        // the followed rooms
        LiveFocusFragment focus = LiveFocusFragment.newInstance("关注");
        // Replace removes the list fragment, so only the followed grid is on screen.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, focus).commitNow();
        RecyclerView followed = focus.getView().findViewById(R.id.rv_live_focus);
        // The backend returns two followed rooms.
        StandIns.await(() -> followed.getAdapter().getItemCount() == 2);

        // a full grid scrolled to its end asks for the list again, and the spinner stops with the answer
        StringBuilder twelve = new StringBuilder("{\"list\":[");
        // Builds {"list":[{"nick":"room0"},...,{"nick":"room11"}]}, with a comma before every
        // element except the first.
        for (int i = 0; i < 12; i++) {
            twelve.append(i == 0 ? "" : ",").append("{\"nick\":\"room").append(i).append("\"}");
        }
        focus.onRequestSuccess(ApiUrls.LIVE_FOCUS_URL.hashCode(), twelve.append("]}").toString());
        followed.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // A 4000-pixel-tall area lays out the twelve rows, so a one-pixel scroll reaches the end.
        followed.layout(0, 0, 720, 4000);
        // A one-pixel scroll followed by stopScroll brings the grid to rest at its end, which
        // triggers the reload.
        followed.smoothScrollBy(0, 1);
        followed.stopScroll();
        // The count returning to 2 shows the reload's reply from the backend replaced the twelve
        // injected rows.
        StandIns.await(() -> followed.getAdapter().getItemCount() == 2);
        assertFalse(((SwipeRefreshLayout) focus.getView().findViewById(R.id.sw_layout)).isRefreshing());
    }
}
