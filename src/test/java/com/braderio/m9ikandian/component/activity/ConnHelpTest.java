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
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(DevHelperActivity.class.getName(), help.getComponent().getClassName());
        DevHelperActivity helper = Robolectric.buildActivity(DevHelperActivity.class, help).setup().get();
        assertTrue(shadowOf((android.webkit.WebView) helper.findViewById(R.id.web_dev_helper_ac)).getLastLoadedUrl().startsWith(AppUrls.connectHelpUrl));
    }
}
