package app.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.webkit.WebViewClient;

import app.common.AppUrls;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.component.activity.ComWebActivity;
import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;
import com.braderio.m9ikandian.uikit.webview.ProgressWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WebRoutesTest {

    @Test
    public void linksOfAPageGoToTheirScreenTheBrowserOrThePage() {
        StandIns.start();
        StandIns.wifiOn();
        String about = AppUrls.uiPath + "/page/my/about.html";
        ComWebActivity screen = Robolectric.buildActivity(ComWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ComWebActivity.class)
                        .putExtra(ComWebActivity.EXTRA_URL_KEY, about)
                        .putExtra(ComWebActivity.EXTRA_TITLE_NAME_KEY, "关于我们")).setup().get();
        assertEquals("关于我们", ((TextView) screen.findViewById(R.id.tv_title_bar_title)).getText().toString());
        ProgressWebView page = screen.findViewById(R.id.web_com_web_ac);
        // Only the prefix is checked, so anything the screen appends to the URL does not fail the
        // test.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(about));
        WebViewClient links = shadowOf(page).getWebViewClient();
        // The shadow activity hands out started intents one at a time, in order, so each case
        // reads its own.
        ShadowActivity started = shadowOf(screen);

        // a page registered in RouteRegistry: its screen, with the link
        String detail = WebUrls.VIDEO_DETAILS_URL + "?videoId=1001";
        assertTrue(links.shouldOverrideUrlLoading(page, detail));
        Intent opened = started.getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(detail, opened.getStringExtra("extra_navigate_url"));

        // the app's scheme: the call after "//" runs in the page
        assertTrue(links.shouldOverrideUrlLoading(page, "jikandian://call//showLoadProgress('1')"));
        assertEquals("showLoadProgress('1')", shadowOf(page).getLastEvaluatedJavascript());
        // Running script starts no screen, so the started-intent queue is empty here.
        assertNull(started.getNextStartedActivity());

        // a link no handler takes stays with the web screen (its own shouldOverrideUrl: a new page of it)
        String other = AppUrls.uiPath + "/page/my/other.html";
        assertTrue(links.shouldOverrideUrlLoading(page, other));
        opened = started.getNextStartedActivity();
        assertEquals(ComWebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(other, opened.getStringExtra(ComWebActivity.EXTRA_URL_KEY));

        // openByBrowser=true: handed to the browser, and the screen closes
        String outside = AppUrls.uiPath + "/page/my/recruitment.html?openByBrowser=true";
        assertTrue(links.shouldOverrideUrlLoading(page, outside));
        Intent browser = started.getNextStartedActivity();
        // ACTION_VIEW with the link as data reaches the system browser; the full URL,
        // openByBrowser included, is passed on.
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(outside, browser.getDataString());
        assertTrue(screen.isFinishing());
    }
}
