/*
 * Checks the advert dialog against the backend. showAd asks for a channel's splash advert through
 * RequestSender, shows an AdDialog tagged "ad" when one comes back, and waits for either callback.
 * A channel with no advert leaves no dialog. The default channel's advert shows, and tapping its
 * image opens the feedback-help screen on the advert's URL.
 */
package com.braderio.m9ikandian.component.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import app.common.net.DataManager;
import app.common.net.RequestSender;
import app.common.net.UploadListener;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.entity.AdvertInfoModel;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdDialogTest {

    @Test
    public void showsTheBackendsAdAndATapOpensItsPage() {
        StandIns.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // a channel without adverts: the backend has none, and no dialog is shown
        assertNull(showAd(host, "store_b"));
        // With no data, onError ran, so no fragment was ever added under the tag.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("ad"));

        AdvertInfoModel ad = showAd(host, "default");
        AdDialog dialog = (AdDialog) host.getSupportFragmentManager().findFragmentByTag("ad");
        assertTrue(dialog.getDialog().isShowing());
        dialog.findView(R.id.iv_view_ad).performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(FeedBackHelpActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ad.myInsertUrl, page.getStringExtra("extra_navigate_url"));
        assertTrue(ad.myInsertUrl.endsWith("/jitvui/page/film/1002.html"));
    }

    /** Asks the backend for the channel's advert, as the start screen does, and shows it when there is one. */
    private static AdvertInfoModel showAd(FragmentActivity host, String channel) {
        // One-element arrays let the anonymous listener write results that the method reads after
        // the wait.
        AdvertInfoModel[] ad = {null};
        boolean[] answered = {false};
        new RequestSender(DataManager.getInstance()).requestSplashConfig(channel, 1, "1", new UploadListener<AdvertInfoModel>() {
            @Override
            public void onDataLoaded(AdvertInfoModel data) {
                ad[0] = data;
                // The dialog is shown only on success, so the "ad" tag also tells whether data
                // arrived.
                AdDialog.newInstance(data).show(host.getSupportFragmentManager(), "ad");
                answered[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
                // An error still marks the request answered, so the wait ends and null is
                // returned.
                answered[0] = true;
            }
        });
        StandIns.await(() -> answered[0]);
        // DialogFragment.show commits asynchronously, and running pending transactions lets the
        // caller find the fragment by tag at once.
        host.getSupportFragmentManager().executePendingTransactions();
        return ad[0];
    }
}
