/*
 * Checks MovieTidbitsActivity, opened with a film id and a clip id. The test waits for the first
 * clip to play, checks the clip count and size text, lays out the RecyclerView so its rows exist,
 * then taps the second row and waits for its source. url reads the player's current address
 * through the static getPlayer.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.core.module.film.R;
import com.braderio.m9ikandian.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MovieTidbitsActivityTest {

    static String url(MovieTidbitsActivity activity) {
        // String.valueOf turns a missing URL into "null", so the endsWith polls keep running
        // instead of throwing before playback starts.
        return String.valueOf(MovieTidbitsActivity.getPlayer(activity).url);
    }

    @Test
    public void listsTheFilmsClipsAndPlaysTheOneTapped() {
        StandIns.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieTidbitsActivity.class)
                .putExtra("videoId", "1001").putExtra("id", "sv3");
        MovieTidbitsActivity activity = Robolectric.buildActivity(MovieTidbitsActivity.class, intent).setup().get();
        // the film's first clip, as its page gives its source, plays at once
        StandIns.await(() -> url(activity).endsWith("/jitvui/files/video/sv3-sd.mp4"));
        // The film has two clips, and the size text is the tidbits_size string formatted with "2".
        assertEquals(2, activity.tidbitsAdapter.getItemCount());
        assertEquals(activity.getString(R.string.tidbits_size, "2"), activity.sizeText.getText().toString());

        RecyclerView list = activity.tidbitsRecycler;
        // The RecyclerView creates view holders only after it is measured and laid out; without
        // this, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("海港灯火 终极预告", ((TextView) row.findViewById(R.id.tv_tidbits_title)).getText().toString());
        row.performClick();
        StandIns.await(() -> url(activity).endsWith("/jitvui/files/video/sv6-hd.mp4"));
        // currentIndex follows the tapped position, here the second clip.
        assertEquals(1, activity.currentIndex);
    }
}
