/*
 * Checks that the whole-net search tab, hosted in a bare FragmentActivity, loads the all-search
 * page. When the page calls goAllNet with source false, the tab must start SearchDetailActivity
 * with the chosen site's homepage link as extra_req_url. The test waits for searchResults before
 * calling the bridge because goAllNet reads the entry at the given index.
 */
package com.braderio.m9ikandian.module.film.component.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import app.common.AppUrls;

import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.web.jsbridge.WholeNetSearchJsBridge;
import com.braderio.m9ikandian.module.film.component.activity.SearchDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Test
    public void searchTabOpensASitesHomePage() {
        StandIns.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchFragment fragment = new SearchFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowWebView web = shadowOf(fragment.webComponent.getWebView());
        assertTrue(web.getLastLoadedUrl().startsWith(AppUrls.allSearchUrl));
        StandIns.await(() -> fragment.searchResults != null);

        ((WholeNetSearchJsBridge) web.getJavascriptInterface(WebComponent.JS_BRIDGE_NAME))
                .goAllNet("{\"name\":\"abc\",\"index\":0,\"source\":false}");
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Index 0 picks the first site in searchResults; the detail screen receives that site's
        // homepage link, not a search address for "abc".
        assertEquals(fragment.searchResults.get(0).getHomepageLink(), detail.getStringExtra("extra_req_url"));
    }
}
