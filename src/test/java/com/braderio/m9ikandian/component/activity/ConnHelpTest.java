/*
 * Checks the two connection-help screens. The ARouter route "/lib_connect/conn_help" must start
 * DevHelperActivity, whose web view loads a URL beginning with AppUrls.connectHelpUrl.
 * TvBrandConnHelpActivity must show the exact URL passed in "extra_navigate_url" and, on a tap of
 * its search view, start MainActivity with EXTRA_CAN_SEARCH set.
 */
package com.braderio.m9ikandian.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.common.AppUrls;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.containers.WebComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnHelpTest {

    @Test
    public void helpRouteOpensTheHelpPage() {
        StandIns.start();
        StandIns.wifiOn();
        Application app = RuntimeEnvironment.getApplication();

        // the popup's, My TV tab's and detail pages' "connection help"
        ARouter.getInstance().build("/lib_connect/conn_help").navigation(app);
        // The route is navigated from the Application context, so the started Intent is read from
        // the application's shadow rather than an activity's.
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(DevHelperActivity.class.getName(), help.getComponent().getClassName());
        DevHelperActivity helper = Robolectric.buildActivity(DevHelperActivity.class, help).setup().get();
        // Only the prefix is compared, which leaves room for any query the screen adds to the help
        // URL.
        assertTrue(shadowOf((android.webkit.WebView) helper.findViewById(R.id.web_dev_helper_ac)).getLastLoadedUrl().startsWith(AppUrls.connectHelpUrl));
    }

    @Test
    public void brandHelpShowsItsPageAndItsSearchGoesBackToSearching() {
        StandIns.start();
        // A query is appended so the test can see that the screen loads the extra's URL unchanged,
        // query included.
        String page = AppUrls.connectHelpUrl + "?brand=101";
        TvBrandConnHelpActivity brand = Robolectric.buildActivity(TvBrandConnHelpActivity.class,
                new Intent().putExtra("extra_navigate_url", page)).setup().get();
        WebComponent web = (WebComponent) brand.findViewById(R.id.web_jump_out_tv_help_ac);
        assertEquals(page, shadowOf(web.getWebView()).getLastLoadedUrl());
        brand.findViewById(R.id.tv_jump_out_tv_help_ac).performClick();
        Intent main = shadowOf(brand).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // With false as the default, the check fails when the extra is missing as well as when it
        // is false.
        assertTrue(main.getBooleanExtra(MainActivity.EXTRA_CAN_SEARCH, false));
    }
}
