package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.common.utils.SettingUtil;
import com.test.rsa.TestRSAActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import app.tv.adb.TvConnection;

@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    @Test
    public void testScreensWorkAgainstStandIns() {
        StandIns.start();
        // the web test screen loads its page from the development-server setting and parses its UPnP description
        ActivityController<TestActivity> webScreen = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity web = webScreen.get();
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl()
                .startsWith(SettingUtil.localWebUrl("unset") + "/jitvui/newPage/tv/VideoDetails.html?"));
        ReflectionHelpers.callInstanceMethod(web, "testSsdpParsing");
        assertTrue(ShadowLog.getLogsForTag("TestActivity").stream().anyMatch(l -> l.msg.equals("manufacturer: Xiaomi")));

        // the HTTP test screen links to the stand-in TV and gets the backend's menu
        ActivityController<TestHttpActivity> httpScreen = Robolectric.buildActivity(TestHttpActivity.class).setup();
        TestHttpActivity http = httpScreen.get();
        http.findViewById(R.id.btn1).performClick();
        StandIns.await(() -> TvConnection.getInstance().isConnected());
        http.findViewById(R.id.btn5).performClick();
        StandIns.await(() -> CastClient.getInstance(http).lastAnswer != null);
        assertTrue(CastClient.getInstance(http).lastAnswer.contains("\"action\":\"remote\""));

        // the RSA demo encrypts its order (313 bytes, three RSA blocks) with its public key; its private key is blank, so decrypting logs nothing
        ActivityController<TestRSAActivity> rsaScreen = Robolectric.buildActivity(TestRSAActivity.class).setup();
        TestRSAActivity rsa = rsaScreen.get();
        rsa.findViewById(R.id.btn1).performClick();
        assertEquals(512, ((String) ReflectionHelpers.getField(rsa, "resultText")).length());
        rsa.findViewById(R.id.btn2).performClick();
        assertTrue(ShadowLog.getLogsForTag("RSA").isEmpty());
        // leave no screen or TV link for the next test
        rsaScreen.destroy();
        httpScreen.destroy();
        webScreen.destroy();
        TvConnection.getInstance().disconnect();
    }
}
