/*
 * Opens the movie detail screen through ARouter with a detail page URL and builds the screen from
 * the started intent. It then sends the action_login_success broadcast with a token and checks
 * that the page's WebView was given loginSuccess with that token.
 */
package app.login.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.common.AppUrls;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TokenReceiverTest {

    @Test
    public void aLoginElsewhereHandsTheTokenToTheOpenDetailPage() {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/module_film/movie_detail")
                .withString("extra_navigate_url", AppUrls.uiPath + "/page/detail/VideoDetails.html?resourceId=1001")
                .navigation(app);
        // The looper is run before the started intent is read, so any navigation posted to the
        // main thread has already happened.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        ActivityController<MovieDetailActivity> screen = Robolectric.buildActivity(MovieDetailActivity.class, opened).setup();
        MovieDetailActivity page = screen.get();

        // the login screen tells the app of a login this way
        app.sendBroadcast(new Intent("action_login_success").putExtra("extra_token", "tok42"));
        // Robolectric delivers the broadcast to receivers through the main looper, so the looper
        // must run before the WebView is checked.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript: loginSuccess('tok42')", shadowOf(page.webComponent.getWebView()).getLastLoadedUrl());
        screen.destroy();
    }
}
