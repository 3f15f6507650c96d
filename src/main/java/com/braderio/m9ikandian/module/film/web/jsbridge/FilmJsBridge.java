/*
 * Bridges a film web page's JavaScript to the app. Most methods forward a named event with their
 * string to the JsBridgeListener, while playback, app launching and navigation are handled here.
 * Play calls from appPlay or appPlayTwo go into playVideo. playVideo decodes the play info, writes
 * it and a derived play URL into shared AppConfig fields, and sends a select_play request for the
 * current boxId. startup decodes a JSON app description and sends either a launch packet or an
 * install/update packet over the TV connection. Methods marked @JavascriptInterface are invoked by
 * WebView on a background thread, not the main thread.
 */
package com.braderio.m9ikandian.module.film.web.jsbridge;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import app.view.jsbridge.JsBridge;
import app.common.AppConfig;
import app.common.AppContext;
import app.common.AppLogger;
import app.common.DeviceConfig;
import app.common.DeviceInfo;
import app.common.net.CoreManager;
import app.common.net.HttpEngine;
import app.common.net.PushRegisterRequest;
import app.common.net.RequestTask;
import com.client.common.global.stat.StatReporter;
import com.app.base.common.web.callback.JsBridgeListener;
import app.util.JsonUtils;
import app.tv.adb.RecentAppStore;
import app.tv.adb.TvConnection;
import app.discovery.DeviceSearcher;
import com.client.common.module.ui.web.callback.PlayRequestCallback;
import com.client.common.module.ui.web.callback.TipDialogListener;

import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.model.connect.packet.requst.StartUpAppReq;
import com.braderio.m9ikandian.model.connect.packet.requst.UpdateOtherAppReq;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class FilmJsBridge extends JsBridge {

    public static final String TAG = "FilmJsBridge";
    /**
     * Play modes handed to playVideo: appPlay always passes the default, while appPlayTwo takes
     * the mode from the page.
     */
    public static final String PLAY_MODE_DEFAULT = "0";
    public static final String PLAY_MODE_ALTERNATE = "1";
    public JsBridgeListener callback;
    public Context context;
    /**
     * Built on the first showTipDialog call and reused on every later call.
     */
    public ComDialog tipDialog;
    /**
     * Target box for each play request; it stays 1 until setBoxId changes it.
     */
    public int boxId = 1;
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public FilmJsBridge(Context context, JsBridgeListener callback){
        this.context = context;
        this.callback = callback;
    }

    @JavascriptInterface
    public void showLoadProgress(String url){
        if(callback != null){
            callback.onJsEvent("showLoadProgress", url);
        }
    }

    @JavascriptInterface
    public void hideCtrl(){
        // The no-argument overloads send an empty string, so listeners see the same event name
        // whichever form the page calls.
        if(callback != null){
            callback.onJsEvent("hideCtrl", "");
        }
    }

    @JavascriptInterface
    public void hideCtrl(String url){
        if(callback != null){
            callback.onJsEvent("hideCtrl", url);
        }
    }

    @JavascriptInterface
    public void showCtrl(){
        if(callback != null){
            callback.onJsEvent("showCtrl", "");
        }
    }

    @JavascriptInterface
    public void showCtrl(String url){
        if(callback != null){
            callback.onJsEvent("showCtrl", url);
        }
    }

    @JavascriptInterface
    public String postImgName(String json){
        // Null input returns at once without touching the recent-app store.
        if(json == null){
            return null;
        }
        // Parses the JSON into a recent-app record, URL-decodes its name, adds the record to the
        // store and saves it, then reports the package name. Parse or decode failures are caught
        // and printed, and the page gets null in every case.
        try{
            RecentAppStore.RecentAppInfo appInfo = JsonUtils.fromJson(json, RecentAppStore.RecentAppInfo.class);
            appInfo.setAppName(URLDecoder.decode(appInfo.getAppName(), "UTF-8"));
            RecentAppStore.getInstance().add(appInfo);
            RecentAppStore.getInstance().save(appInfo);
            if(callback != null && appInfo.getPackageName() != null){
                callback.onJsEvent("postImgName", appInfo.getPackageName());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @JavascriptInterface
    public void videoInfo(String videoInfo){
        if(callback != null){
            callback.onJsEvent("videoInfo", videoInfo);
        }
    }

    @JavascriptInterface
    public void sendResources(String resources){
        if(callback != null){
            callback.onJsEvent("sendResources", resources);
        }
    }



    @JavascriptInterface
    public void sendShareMessage(String url){
        if(callback != null){
            callback.onJsEvent("sendShareMessage", url);
        }
    }

    //显示播放源列表
    @JavascriptInterface
    public void showVideoResources(String index){
        if(callback != null){
            callback.onJsEvent("showVideoResources", index);
        }
    }


    /**
     * 加载视频播放
     */
    private void playVideo(String playInfo, String playMode){
        // playInfo arrives URL-encoded; if decoding throws, the undecoded string is used from here
        // on.
        try{
            playInfo = URLDecoder.decode(playInfo, "utf-8");//解码
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        // Both the current and the last play info are set to the decoded text before the play URL
        // is worked out.
        AppConfig.playInfo = playInfo;
        AppConfig.lastPlayInfo = playInfo;
        if(playInfo.contains("url")){
            try{
                JSONObject json = new JSONObject(playInfo);
                String url = json.optString("url");
                if(!TextUtils.isEmpty(url)){
                    AppConfig.playUrl = url;
                    if(!AppConfig.playUrl.contains("apppage=window")){
                        AppConfig.playUrl += "&apppage=window";
                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
            }
        }else{
            // Without a url, the stored raw play URL is reused, and the marker is added only when
            // that URL is non-empty and lacks it.
            AppConfig.playUrl = AppConfig.rawPlayUrl;
            if(!"".equals(AppConfig.playUrl) && !AppConfig.playUrl.contains("apppage=window")){
                AppConfig.playUrl += "&apppage=window";
            }
        }

        //当前所使用的播放源
        AppConfig.currentSource = AppConfig.pendingSource;

        if(callback != null){
            // The listener is asked to show loading before the request goes out.
            callback.onJsEvent("showLoadProgress", "");
        }

        //发送播放请求
        RequestTask requestTask = new RequestTask(CoreManager.getInstance());
        String deviceId = DeviceConfig.getDeviceId();
        // The request carries boxId, the decoded play info, the source id and type, and device
        // details. PlayRequestCallback, given this bridge, handles the result.
        requestTask.request(boxId, playInfo, "select_play", AppConfig.sourceId, AppConfig.sourceType,
                DeviceConfig.channel, DeviceConfig.versionCode+"", deviceId, DeviceConfig.deviceType,
                new PlayRequestCallback(FilmJsBridge.this));
        // When not connected, the decoded info must be JSON with id and type for the stat report.
        // A missing key throws JSONException, which is caught; by then the play request has
        // already been sent.
        if(!AppConfig.isConnected){//未联机状态上报统计信息
            try{
                JSONObject jsonReport = new JSONObject(playInfo);
                String id = jsonReport.getString("id");
                String type = jsonReport.getString("type");
                StatReporter reporter = new StatReporter();
                reporter.report(type, id, "nsource,conless");
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 提示用户打开电视9i看点
     */
    public void showTipDialog(){
        // The dialog is built once, with a confirm button and a help button wired to
        // TipDialogListener. It is shown through the current activity's fragment manager on each
        // call.
        if(tipDialog == null){
            String info = "请打开电视上9i看点后播放视频。\n点击“帮助”查看使用方法。";
            tipDialog = new ComDialog.ComDialogBuilder(context)
                    .setInfo(info)
                    .setTitle("提示")
                    .setPositiveText("确定")
                    .setNegativeText("帮助")
                    .create();
            tipDialog.setOnButtonClickListener(new TipDialogListener(FilmJsBridge.this));
        }
        tipDialog.show(AppContext.getInstance().getActivity().getSupportFragmentManager(), "");
    }

    @JavascriptInterface
    public void startup(String data){
        Log.d("SearchJsBridge", "START UP: " + data);
        // Being offline only makes the listener prompt for a connection; the packet below is still
        // built and sent.
        if(!AppConfig.isConnected){
            if(callback != null){
                callback.onJsEvent("showConnet", null);
            }
        }
        try{
            // The data is URL-encoded JSON. A status of "install" or "update" goes to
            // updateOtherApp, and any other status, including a missing one, goes to startUpApp.
            // For example, {"status":"update","id":"5"} sends an update packet.
            data = URLDecoder.decode(data, "UTF-8");
            //根据status来分发app更新、安装或者启动app
            JSONObject appJson = new JSONObject(data);
            String status = appJson.optString("status");
            if(status == null){
                startUpApp(appJson);
            }else if(TextUtils.equals(status, "install")){
                updateOtherApp(appJson);
            }else if(TextUtils.equals(status, "update")){
                updateOtherApp(appJson);
            }else{
                startUpApp(appJson);
            }
        }catch(JSONException e){
            e.printStackTrace();
        }catch(UnsupportedEncodingException e){
        }
    }


    //打开其他app
    public void startUpApp(JSONObject appJson){
        // Copies the JSON keys into the launch request; pageName fills packageName. Missing string
        // keys become empty strings, and missing numbers become 0.
        StartUpAppReq req = new StartUpAppReq();
        req.appId = appJson.optString("id");
        req.appName = appJson.optString("name");
        req.packageName = appJson.optString("pageName");
        req.versionCode = appJson.optInt("edition");
        req.versionName = appJson.optString("version");
        req.downloadUrl = appJson.optString("erection");
        req.appSize = appJson.optLong("small");
        req.panelUrl = appJson.optString("panelUrl");
        AppConfig.appType = appJson.optString("type");
        String panelUrl = appJson.optString("panelUrl");
        // panelUrl and panelPackage change together: both are cleared when the JSON has no panel
        // URL, and otherwise the panel is tied to this request's package.
        if(TextUtils.isEmpty(panelUrl)){
            AppConfig.panelUrl = "";
            AppConfig.panelPackage = "";
        }else{
            AppConfig.panelUrl = panelUrl;
            AppConfig.panelPackage = req.packageName;
        }
        TvConnection.getInstance().sendPacket(req);

        //上报打开APK日志统计
        if(DeviceSearcher.isBoxConnected()){
            PushRegisterRequest registerRequest = new PushRegisterRequest(HttpEngine.getInstance());
            registerRequest.report(Build.MODEL, "start", appJson.optString("pageName"), appJson.optString("name"), DeviceConfig.getDeviceId(), "1", DeviceSearcher.currentDev.getMac());
        }
    }

    //安装，更新
    public void updateOtherApp(JSONObject appJson){
        // Uses the same key mapping as startUpApp but leaves out panelUrl and type, changes no
        // AppConfig fields and sends no report.
        UpdateOtherAppReq req = new UpdateOtherAppReq();
        req.appId = appJson.optString("id");
        req.appName = appJson.optString("name");
        req.packageName = appJson.optString("pageName");
        req.versionCode = appJson.optInt("edition");
        req.versionName = appJson.optString("version");
        req.downloadUrl = appJson.optString("erection");
        req.appSize = appJson.optLong("small");
        TvConnection.getInstance().sendPacket(req);
    }

    @JavascriptInterface
    public String toRegister(String platform){
        if(callback != null){
            callback.onJsEvent("toRegister", platform);
        }
        return null;
    }

    @JavascriptInterface
    public void tripartiteLogin(String phone){
        if(callback != null){
            callback.onJsEvent("tripartiteLogin", phone);
        }
    }

    @JavascriptInterface
    public void loginSuccess(String method){
        if(callback != null){
            callback.onJsEvent("loginSuccess", method);
        }
    }

    @JavascriptInterface
    public void postToken(String token){
        DeviceInfo.saveToken(AppContext.mContext, token);
        if(callback != null){
            callback.onJsEvent("postToken", token);
        }
    }

    @JavascriptInterface
    public void share(String result){
        if(callback != null){
            callback.onJsEvent("share", result);
        }
    }

    @JavascriptInterface
    public void share(){
        if(callback != null){
            callback.onJsEvent("share", "");
        }
    }

    @JavascriptInterface
    public void loadcompelte(){
        if(callback != null){
            callback.onJsEvent("loadcompelte", "");
        }
    }

    @JavascriptInterface
    public void endPullDownToRefresh(){
        if(callback != null){
            callback.onJsEvent("endPullDownToRefresh", "");
        }
    }

    @JavascriptInterface
    public void mobileplay(String playerUrl){
        // Opens the given URL in the local web page through the router; the listener is not
        // involved.
        ARouter.getInstance().build("/module_film/local_web").withString("extra_navigate_url", playerUrl).navigation();

    }


    @JavascriptInterface
    public void appPlay(String playInfo){
        AppLogger.i(TAG, "playInfo: " + playInfo);
        boolean result = true;
        // For this one package name, play is refused and the listener is only told to show its
        // tip.
        if(TextUtils.equals("com.braderio.m9ikandianyk", AppContext.mContext.getPackageName())){
            if(callback != null){
                callback.onJsEvent("ykTip", "");
            }
            return;
        }

        if(callback != null){
            // The listener can veto playback: Boolean false stops here, while null, true or no
            // listener at all lets play go ahead.
            Boolean dispatch = (Boolean) callback.onJsEvent("appPlay", playInfo);
            result = dispatch == null ? true : dispatch;
        }

        if(!result){
            return;
        }

        playVideo(playInfo, PLAY_MODE_DEFAULT);
    }

    @JavascriptInterface
    public String appPlayTwo(String playInfo){
        // Same package check as appPlay, but the page gets its input back unchanged.
        if(TextUtils.equals("com.braderio.m9ikandianyk", AppContext.mContext.getPackageName())){
            if(callback != null){
                callback.onJsEvent("ykTip", "");
            }
            return playInfo;
        }
        AppLogger.i("appPlayTwoplayInfo: " + playInfo);
        // The input must hold ",##" between the play info and the mode. For example, "abc,##1"
        // plays "abc" in mode "1" and returns "abc". Unlike appPlay, the listener gets no chance
        // to veto.
        String[] split = playInfo.split(",##");
        String url = split[0];
        String playMode = split[1];
        playVideo(url, playMode);

        return url;
    }

    @JavascriptInterface
    public void goUrl(String url){
        // Uses the same router target as mobileplay.
        ARouter.getInstance().build("/module_film/local_web").withString("extra_navigate_url", url).navigation();
    }

    @JavascriptInterface
    public void collectionResult(String result){
        if(callback != null){
            callback.onJsEvent("collectionResult", result);
        }
    }

    @JavascriptInterface
    public void switchsource(){
        if(callback != null){
            callback.onJsEvent("switchsource", "");
        }
    }

    @JavascriptInterface
    public void navGoBack(String text){
        if(callback != null){
            callback.onJsEvent("navGoBack", text);
        }
    }

    @JavascriptInterface
    public void collectResult(String flag){
        if(callback != null){
            callback.onJsEvent("collectResult", flag);
        }
    }

    @JavascriptInterface
    public void goAllNet(String url){
        if(callback != null){
            callback.onJsEvent("goAllNet", url);
        }
    }

    /**
     * Only play requests sent after this call use the new box id.
     */
    public void setBoxId(int boxId){
        this.boxId = boxId;
    }
}
