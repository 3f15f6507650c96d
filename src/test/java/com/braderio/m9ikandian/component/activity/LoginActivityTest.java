/*
 * Walks one user through LoginActivity, with calls on its JitvAppClass interface standing for the
 * page script. The route /module_me/login opens it on the register page. A toast-only call must
 * save no token, while postToken and loginSuccess save the token, broadcast action_login_success
 * and finish the screen. A second LoginActivity on the profile page then picks a gallery photo,
 * uploads it and checks the backend profile, logs out, and follows a link to the register page.
 */
package com.braderio.m9ikandian.component.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import app.common.AppUrls;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.StandIns;
import com.braderio.m9ikandian.common.util.UserUtil;
import com.braderio.m9ikandian.network.js.JitvAppClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String TOKEN = "tok-0001-demo";

    @Test
    public void loginLogoutAndHeadPhoto() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        // the film screens open the login screen by its route
        ARouter.getInstance().build("/module_me/login").navigation(app);
        // The route is navigated from the Application context, and the looper is drained before
        // the started Intent is read from the application's shadow.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The routed Intent is reused with the url extra added, so the screen starts as the route
        // started it.
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                opened.putExtra("url", AppUrls.uiPath + "/page/my/register.html")).setup().get();
        JitvAppClass page = bridge(login);

        // a field left empty: the page says so, nothing is saved
        page.showToast("请输入手机号");
        ShadowLooper.idleMainLooper();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // No token may be saved yet; with none saved the check expects an empty string.
        assertEquals("", UserUtil.getUserToken(app));

        page.postToken(TOKEN);
        // loginSuccess gets a JSON body holding the token; the saved token, the broadcast and the
        // finishing screen are all checked after it.
        page.loginSuccess("{\"token\":\"" + TOKEN + "\"}");
        assertEquals(TOKEN, UserUtil.getUserToken(app));
        Intent sent = lastBroadcast(app);
        assertEquals("action_login_success", sent.getAction());
        assertEquals(TOKEN, sent.getStringExtra("extra_token"));
        assertTrue(login.isFinishing());

        // the profile page: a head photo picked from the gallery is uploaded and set
        Activity profile = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)
                .putExtra("url", AppUrls.uiPath + "/page/my/personalDetail.html")).setup().get();
        page = bridge(profile);
        // takePhoto shows a choice dialog; clicking item 1 must lead to an ACTION_GET_CONTENT
        // request for a result.
        page.takePhoto();
        ShadowLooper.idleMainLooper();
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A real 300 by 300 JPEG is written to the cache directory so the screen gets a readable
        // image to upload.
        File photo = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The permission is granted before the result is delivered, so it is in place whenever the
        // screen handles the picked image.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The test waits for the success toast rather than asserting at once, then reads the
        // profile straight from the backend and expects a head image path under
        // /jitvui/img/head/up-.
        StandIns.await(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        try (InputStream in = new URL(AppUrls.uiPath + "/action/my/init.action?userToken=" + TOKEN).openStream()) {
            // With \A as the delimiter, next() returns the whole stream as one string.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("/jitvui/img/head/up-"));
        }

        // Logging out must clear the saved token and leave action_clean_usertokon as the latest
        // broadcast.
        page.loginOutUser();
        assertEquals("", UserUtil.getUserToken(app));
        assertEquals("action_clean_usertokon", lastBroadcast(app).getAction());

        // the page's link to the login/register page: the screen opens itself on that page
        String register = AppUrls.uiPath + "/page/my/register.html";
        WebView web = profile.findViewById(R.id.web);
        // The link is handed to the web client as a navigation; the screen must start a new
        // LoginActivity with that url and finish itself.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, register);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, LoginActivity.class), next.getComponent());
        assertEquals(register, next.getStringExtra("url"));
        assertTrue(profile.isFinishing());
    }

    private static JitvAppClass bridge(Activity screen) {
        WebView web = screen.findViewById(R.id.web);
        return (JitvAppClass) shadowOf(web).getJavascriptInterface("JitvAppClass");
    }

    private static Intent lastBroadcast(Application app) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Takes the latest broadcast; an empty list would throw IndexOutOfBoundsException here.
        return sent.get(sent.size() - 1);
    }
}
