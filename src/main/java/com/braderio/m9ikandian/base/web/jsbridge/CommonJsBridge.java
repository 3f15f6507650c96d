/*
 * Exposes methods that page script can call on a WebView: closing the hosting Activity, copying
 * text to the clipboard, opening a group-join link, showing toasts, and routing to help, search,
 * login and web pages. Navigation goes through ARouter or startActivity, while work handed to
 * callback runnables is posted to a main-looper Handler. toRegister keeps a timestamp so that
 * repeat calls within one second are dropped, and mobileplay depends on a static flag shared by
 * every instance.
 */
package com.braderio.m9ikandian.base.web.jsbridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import app.common.AppResources;
import app.common.AppUrls;
import app.common.ToastUtil;
import com.app.base.common.util.SystemUtils;
import com.app.base.common.web.callback.HelperAppRegisterRunnable;
import com.app.base.common.web.callback.MyApplicationRunnable;
import com.app.base.common.web.callback.RegisterRunnable;
import com.app.base.common.web.callback.RemoteAssistantRegisterRunnable;
import app.view.jsbridge.JsBridge;

import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CommonJsBridge extends JsBridge {
    public static Context getContext(CommonJsBridge bridge) {
        return bridge.context;
    }

    public Context context;

    public final String extraSearchText = "extra_search_text";
    public final String extraSearch = "extra_search";
    public final String speechSearch = "speech_search";
    public final String ctrJumpSpeech = "ctr_jump_speech";
    public final String ctrHideInput = "ctr_hide_input";
    public final String TAG = CommonJsBridge.class.getSimpleName();

    /**
     * Static, so one setting governs every bridge instance; it starts false, which makes
     * mobileplay do nothing until some code sets it.
     */
    public static boolean mobilePlayEnabled;//是否能用m域播放


    /**
     * JavascriptInterface methods run on a WebView background thread, so runnables that touch the
     * UI are posted through this Handler bound to the main looper.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Time in milliseconds of the last accepted toRegister call; 0 means none yet and skips the
     * throttle check.
     */
    public long lastRegisterTime = 0;

    public CommonJsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void goUrl(final String url){
        ARouter.getInstance().build("/module_film/local_web").withString("extra_navigate_url" , url).navigation();
    }

    @JavascriptInterface
    public void navGoBack(){
        // Only an Activity context can be finished; any other context, including null, makes this
        // a no-op.
        if (context instanceof Activity){
            ((Activity)context).finish();
        }
    }

    /**
     * 关闭本页面
     */
    @JavascriptInterface
    public void close() {
        if (context != null && context instanceof Activity)
            ((Activity) context).finish();
    }

    /**
     * 微信公众号复制
     */
    @JavascriptInterface
    public String copy(String copyNumber) {
        try {
            // Page script sends URL-encoded text, so '+' and percent escapes are decoded before
            // copying; for example, 'a%20b' becomes 'a b'.
            copyNumber = URLDecoder.decode(copyNumber, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", copyNumber);
        clipboard.setPrimaryClip(clip);
        ToastUtil.show(context, "成功复制，请打开微信添加");
        return null;
    }

    /**
     * 加入Q群
     */
    @JavascriptInterface
    public String joinGroup() {
        // SystemUtils.useSecondGroup picks which of two fixed group keys is opened.
        if(!SystemUtils.useSecondGroup(context)){
            openQqGroup("DiLoN5Cl9xIGEWu8-H0wwm5478Ypf-Ak");
        }else{
            openQqGroup("Nh7aCZnU_YuyTgrPZxfcp3Ohzg2kCDb8");
        }
        return null;
    }

    /**
     * 用户帮助页面
     */
    @JavascriptInterface
    public String formMyHtml(final String htmlName) {
        // Only two names act: userHelp opens FeedBackHelpActivity directly with the help URL and
        // title, and myApplication posts a runnable to the main thread. Any other name does
        // nothing, and the name is echoed back to script in every case.
        if ("userHelp".equals(htmlName)) {
            Intent intent = new Intent(context, FeedBackHelpActivity.class);
            intent.putExtra("extra_navigate_url", AppUrls.useHelpUrl);
            intent.putExtra("extra_title", context.getString(AppResources.Strings.help_and_feed_back));

            context.startActivity(intent);
        } else if ("myApplication".equals(htmlName)) {
            handler.post(new MyApplicationRunnable(this));
        }
        return htmlName;
    }

    /**
     * 返回首页
     */
    @JavascriptInterface
    public void commonBreak() {
        if(context!=null&&context instanceof Activity){
            ((Activity) context).finish();
        }
    }
    /**
     * 返回首页
     */
    @JavascriptInterface
    public void commonBreak(String data) {
        if(context!=null&&context instanceof Activity){
            ((Activity) context).finish();
        }
    }

    /**
     * Returns true when an Activity accepted the intent, and false after showing a toast when none
     * could be started.
     */
    private boolean  openQqGroup(String key){
        Intent intent = new Intent();
        // The key is appended unencoded as the last parameter of an already percent-encoded inner
        // URL.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+ key));
        try {
            context.startActivity(intent);
            return  true;
        } catch (Exception e) {
            ToastUtil.show(context, "未安装手Q或安装的版本不支持");
        }
        return false;
    }
    /**
     * 跳转到M域登录页面，通过输入账号密码登录
     */
    @JavascriptInterface
    public String toRegister(final String flag) {
        // 1秒内的重复调用不处理
        if(lastRegisterTime!=0&&System.currentTimeMillis()-lastRegisterTime<1000)
            return null;
        // Stamped only for accepted calls. With calls at 5000, 5600 and 6100 ms, the second is
        // dropped (600 < 1000) and the third passes, because it is measured against 5000, not
        // 5600.
        lastRegisterTime = System.currentTimeMillis();
        Log.i("toRegister", "login");
        // The package name picks the register runnable. For this package nothing is posted and
        // null is returned, although the timestamp above is already set.
        if("com.braderio.m9ikandianyk".equals(context.getPackageName())){
            return null;
        }else if ("com.cantv.remote.assistant.android".equals(context.getPackageName())) {
            handler.post(new RemoteAssistantRegisterRunnable(this));
        } else if ("com.vsoontech.lequjia.helper".equals(context.getPackageName())) {
            handler.post(new HelperAppRegisterRunnable(this));
        } else {
            handler.post(new RegisterRunnable(this, flag));
        }
        return flag;
    }

    /**
     * 跳转到搜索页面
     */
    @JavascriptInterface
    public void toSearchPage(String title) {
        // The search page always receives the fixed search URL and an empty search text.
        ARouter.getInstance().build("/module_film/search")
                .withString("extra_navigate_url", AppUrls.searchPageUrl)
                .withString(extraSearchText, "")
                .navigation();
    }

    /**
     * 在安卓本地打印H5的toast
     */
    @JavascriptInterface
    public void toast(final String string) {
        // Null or empty text shows nothing; otherwise the text is URL-decoded and shown with the
        // application context.
        if (TextUtils.isEmpty(string)) return;
        try {
            ToastUtil.show(context.getApplicationContext(), URLDecoder.decode(string, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放优酷和奇艺的原片
     */
    @JavascriptInterface
    public void msourceplay(final String url) {
        ARouter.getInstance().build("/module_film/local_web")
                .withString("extra_navigate_url", url)
                .navigation();
    }

    /**
     * 播放移动端内容
     */
    @JavascriptInterface
    public void mobileplay(final String url) {
        // Silently ignored unless the static mobilePlayEnabled flag has been set to true.
        if(mobilePlayEnabled)
            ARouter.getInstance().build("/module_film/local_web")
                    .withString("extra_navigate_url", url)
                    .navigation();
    }

}
