/*
 * Follows a feedback push from PushManager into MyIntentService, through the posted notification,
 * to PushMessageActivity. It then calls PushMsgJsBridge methods the way the page's script would.
 * Each call is checked against what it should cause: the activity's editing state and edit view,
 * the toasts shown, the LoginActivity handoff, AppConfig.loginToken, and a FeedBackHelpActivity
 * started for the behind-the-scenes link.
 */
package com.braderio.m9ikandian.component.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import app.common.AppConfig;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.web.jsbridge.PushMsgJsBridge;
import com.braderio.m9ikandian.component.activity.LoginActivity;
import com.braderio.m9ikandian.module.me.activity.PushMessageActivity;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPushTest {

    @Test
    public void feedbackPushOpensTheMessagePageWhoseEditAndDeleteReachTheApp() {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:18080/jitvui/page/my/push.html";
        String push = "{\"type\":\"feedback\",\"name\":\"反馈已回复\",\"info\":\"谢谢您的意见\",\"url\":\"" + url + "\"}";
        // as the Getui SDK hands a message to the service the app registered (MainActivity does)
        PushManager.getInstance().registerPushIntentService(app, MyIntentService.class);
        // getBytes() uses the platform's default charset.
        PushManager.getInstance().deliverMessage(push.getBytes());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts its notification asynchronously, so the test waits for exactly one.
        StandIns.await(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's PendingIntent keeps the intent a tap would send; the page is built
        // from it below.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PushMessageActivity.class.getName(), tap.getComponent().getClassName());

        PushMessageActivity page = Robolectric.buildActivity(PushMessageActivity.class, tap).setup().get();
        // The WebView is the first child of the WebComponent.
        WebView web = (WebView) ((WebComponent) page.findViewById(R.id.web_com_web)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        PushMsgJsBridge bridge = (PushMsgJsBridge) shadowOf(web).getJavascriptInterface(WebComponent.JS_BRIDGE_NAME);
        bridge.whetherData("1");
        // whetherData("1") comes first, as the page reports it has data before offering edit;
        // editing is switched on asynchronously, hence the wait.
        bridge.showEdit("");
        StandIns.await(() -> page.editing);
        assertEquals(View.VISIBLE, page.editView.getVisibility());
        // deleteResult("1") ends editing and shows the success toast.
        bridge.deleteResult("1");
        StandIns.await(() -> !page.editing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // the page's login calls and its behind-the-scenes link
        bridge.toRegister(url);
        Intent login = shadowOf(page).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The page's own address is handed to the login screen as the address to return to.
        assertEquals(url, login.getStringExtra("extra_navigate_url"));
        bridge.tripartiteLogin("1");
        // String.valueOf turns a null latest toast into "null", so the poll does not throw before
        // a toast appears.
        StandIns.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败"));
        bridge.loginSuccess("tok-0001-demo");
        assertEquals("tok-0001-demo", AppConfig.loginToken);
        // Cleared because the field is static and would otherwise leak into later tests.
        AppConfig.loginToken = null;
        String behindTheScenes = "http://127.0.0.1:18080/jitvui/page/film/smallfilm.html?videoId=1001";
        bridge.smallfilmUrl(behindTheScenes);
        Intent webScreen = shadowOf(page).getNextStartedActivity();
        assertEquals(FeedBackHelpActivity.class.getName(), webScreen.getComponent().getClassName());
        assertEquals(behindTheScenes, webScreen.getStringExtra("extra_navigate_url"));
    }
}
