/*
 * Hosts a web search page inside a WebComponent and connects it to native features. init reads the
 * launch extras, appends flag parameters to the page URL, registers two JS bridges and then loads
 * the page. The bridge callbacks handle page events: network checks, speech start, login and
 * sign-up, and opening whole-net search results. The activity also listens on TvConnection for
 * install and download packets and forwards their progress into the page through
 * progressBarChange. init registers the packet listener and loads speech grammar; onDestroy
 * removes the listener and destroys the speech manager.
 */
package com.braderio.m9ikandian.module.film.component.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.entity.SearchJsInfo;
import com.braderio.m9ikandian.base.entity.WholeNetSearchModel;
import com.braderio.m9ikandian.base.web.jsbridge.SearchJsBridge;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.response.DownloadStatusResp;
import com.braderio.m9ikandian.model.connect.packet.response.InstallResp;
import com.braderio.m9ikandian.module.film.web.jsbridge.FilmJsBridge;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;

import app.common.AppConfig;
import app.common.AppContext;
import app.common.DeviceConfig;
import app.common.DeviceInfo;
import app.common.ToastUtil;
import app.common.UrlUtils;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import app.common.net.ApiManager;
import app.common.net.ConfigManager;
import app.common.net.HttpEngine;
import app.common.net.ConfigRequestTask;
import app.common.net.PushRegisterRequest;
import com.braderio.m9ikandian.module.tv.util.EventReporter;
import com.app.base.common.web.callback.JsBridgeListener;
import app.tv.adb.TvConnection;
import app.discovery.DeviceSearcher;
import app.tv.adb.conn.PlayerListener;
import app.tv.client.module.film.R;
import app.tv.client.module.film.ui.search.AskedToChangeRunnable;
import app.tv.client.module.film.ui.search.ConfigCallback;
import app.tv.client.module.film.ui.search.NoNetworkRunnable;
import com.app.shared.module.film.ui.handler.OauthCallback;
import com.app.shared.module.film.ui.handler.PostTokenTask;
import app.tv.client.module.film.ui.search.RecordCallback;
import app.tv.client.module.film.ui.search.SearchWebViewCallback;
import app.tv.client.module.film.ui.search.SpeechStartRunnable;
import app.tv.client.module.film.ui.search.StartDelayRunnable;
import com.app.shared.module.film.ui.handler.TripartiteLoginTask;
import app.speech.plugin.SpeechManager;
import app.util.JsonUtils;
import app.util.NetworkAddress;
import app.util.NetworkChecker;

import java.io.Serializable;
import java.util.List;

@Route(path = "/module_film/search")
public class SearchActivity extends BaseActivity implements PlayerListener {

    /**
     * Used only by the goAllNet logging; the packet logging uses TAG, which holds the same text.
     */
    public String LOG_TAG = "SearchActivity";

    /**
     * Starts as the page address passed in the extra; init rewrites it into the URL that is
     * actually loaded, and reportDuration sends that final value.
     */
    @Autowired(name = "extra_navigate_url")
    public String navigateUrl = null;

    @Autowired(name = EXTRA_SEARCH)
    public boolean extraSearch;

    @Autowired(name = EXTRA_SEARCH_TEXT)
    public String searchText;

    public InputMethodManager inputMethodManager;
    public WebComponent webComponent;
    /**
     * Set in init; reportDuration measures elapsed milliseconds from it.
     */
    public long startTime;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * it is bound to the main looper and its posted runnables run on the UI thread.
     */
    public Handler mHandler = new Handler();
    public FilmJsBridge filmJsBridge;
    public EventReporter eventTracker;

    public static final String EXTRA_SEARCH = "extra_search";
    public static final String EXTRA_SEARCH_TEXT = "extra_search_text";

    @Autowired(name = SPEECH_SEARCH)
    public boolean speechSearch = false;
    public static final String SPEECH_SEARCH = "speech_search";

    @Autowired(name = CTR_JUMP_SPEECH)
    public boolean ctrJumpSpeech = false;
    public static final String CTR_JUMP_SPEECH = "ctr_jump_speech";

    @Autowired(name = CTR_HIDE_INPUT)
    public boolean ctrHideInput = false;
    public static final String CTR_HIDE_INPUT = "ctr_hide_input";

    /**
     * 为 true 时 runScheduledStart 才会执行
     */
    public boolean readyToStart = true;

    // 搜索结果
    public List<WholeNetSearchModel.ListBean> searchResults;

    // 用于 runScheduledStart 的延时任务
    public Handler delayHandler = new Handler();

    public String TAG = "SearchActivity";

    /**
     * tripartiteLogin compares its data with these: "1" selects WEIXIN and "2" selects QQ.
     */
    public final String typeFirst = "1";
    public final String typeSecond = "2";
    /**
     * onRequestPermissionsResult ignores any result whose request code is not this one.
     */
    public final int PERMISSION_REQUEST_CODE = 1111;
    /**
     * Request code passed to the login route that the toRegister event opens.
     */
    public final int LOGIN_REQUEST_CODE = 185;

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        // The layout must contain web_com_web, which init casts to WebComponent.
        return R.layout.activity_com_web;
    }


    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        startTime = System.currentTimeMillis();
        // Reads the same extras, keys and defaults as the ARouter injector, so these fields are
        // filled from the Intent here as well.
        navigateUrl = getIntent().getStringExtra("extra_navigate_url");
        extraSearch = getIntent().getBooleanExtra(EXTRA_SEARCH, false);
        searchText = getIntent().getStringExtra(EXTRA_SEARCH_TEXT);
        speechSearch = getIntent().getBooleanExtra(SPEECH_SEARCH, false);
        ctrJumpSpeech = getIntent().getBooleanExtra(CTR_JUMP_SPEECH, false);
        ctrHideInput = getIntent().getBooleanExtra(CTR_HIDE_INPUT, false);
        webComponent = (WebComponent) findView(R.id.web_com_web);
        // Loads speech grammar up front; onDestroy releases the speech manager.
        SpeechManager.getInstance(this).loadGrammar();
        eventTracker = new EventReporter();

        // Flags are appended in a fixed order after the normalized URL. For example, with
        // ctrHideInput and extraSearch both true, the suffix is
        // "&deviceType=Android&showSpeechView=1&isToSearch=1".
        navigateUrl = UrlUtils.buildUrl(navigateUrl, true);
        navigateUrl = navigateUrl + "&deviceType=Android";
        if (ctrHideInput) {
            navigateUrl = navigateUrl + "&showSpeechView=1";
        }
        if (extraSearch) {
            navigateUrl = navigateUrl + "&isToSearch=1";
        }

        // Both bridges are registered before loadUrl, so the page's scripts can reach them from
        // the first load.
        webComponent.setWebViewCallback(new SearchWebViewCallback(this));
        SearchJsBridge searchJsBridge = new SearchJsBridge(this, new SearchJsCallback());
        filmJsBridge = new FilmJsBridge(this, new LoginJsCallback());
        webComponent.addJsBridge(filmJsBridge);
        webComponent.addJsBridge(searchJsBridge);
        webComponent.loadUrl(navigateUrl);
        webComponent.requestFocus();
        // Registered here and removed in onDestroy; while registered, onPacketReceived forwards TV
        // install and download progress to the page.
        TvConnection.getInstance().addPacketListener(this);
        // Loads configuration through ConfigManager; the result goes to a ConfigCallback that
        // holds this activity.
        loadConfig();

    }

    /**
     * Same request as loadConfig, but backed by ApiManager instead of ConfigManager.
     */
    private void requestData() {
        new ConfigRequestTask(ApiManager.getInstance())
                .request(new ConfigCallback(this));
    }

    private void loadConfig() {
        new ConfigRequestTask(ConfigManager.getInstance())
                .request(new ConfigCallback(this));
    }

    /**
     * Handles the page's search events. Only hasNetwork returns a value ("true" or "false"); every
     * other method returns null.
     */
    public class SearchJsCallback implements JsBridgeListener {

        @Override
        public Object onJsEvent(String method, String data) {
            if ("appPlay".equals(method)) {
                // Passes the box id of DeviceSearcher.currentDev to the film bridge.
                filmJsBridge.setBoxId(DeviceSearcher.currentDev.getBoxId());
            } else if ("askedToChange".equals(method)) {
                mHandler.post(new AskedToChangeRunnable(this));
            } else if ("hasNetwork".equals(method)) {
                // When the device is offline, it returns "false" and also posts NoNetworkRunnable
                // to the main-thread handler.
                if (NetworkChecker.isConnected(SearchActivity.this)) {
                    return "true";
                } else {
                    mHandler.post(new NoNetworkRunnable(this));
                    return "false";
                }
            } else if ("speechStrat".equals(method)) {
                // Speech start is guarded by readyToStart, but the event is reported with the
                // local IP on every call.
                runScheduledStart();
                eventTracker.onEvent("61", NetworkAddress.getLocalIp(SearchActivity.this));
            }

            return null;
        }
    }

    private void runScheduledStart() {
        // Only a call made while readyToStart is true does any work. This class never sets the
        // flag back to true; the StartDelayRunnable it posts receives the activity.
        if (readyToStart) {
            readyToStart = false;
            // The delayed runnable runs 1000 ms later, while SpeechStartRunnable is queued on the
            // UI thread right away.
            delayHandler.postDelayed(new StartDelayRunnable(this), 1000);
            runOnUiThread(new SpeechStartRunnable(this));
        }
    }

    private void initAudioRecorder() {
        // The speech manager is initialized before recording starts, and RecordCallback receives
        // this activity.
        SpeechManager.getInstance(this).init(this, 1);
        SpeechManager.getInstance(this).actionRecode(SearchActivity.this, new RecordCallback(this));
    }

    /**
     * Handles the page's account and result-navigation events, keyed by method name; data is the
     * raw string sent from the page.
     */
    public class LoginJsCallback implements JsBridgeListener {
        @Override
        public Object onJsEvent(String method, String data) {
            // Opens the login route with data as its page URL, so the result comes back under
            // LOGIN_REQUEST_CODE.
            if ("toRegister".equals(method)) {
                ARouter.getInstance()
                        .build("/module_me/login")
                        .withString("extra_navigate_url", data)
                        .navigation(SearchActivity.this, LOGIN_REQUEST_CODE);
                // Returns Boolean false here; every other branch ends at the final return null,
                // except the Baidu pan case, which returns true.
                return false;
            } else if ("tripartiteLogin".equals(method)) {
                // SINA is the default: any data other than "1" or "2", including null, keeps it.
                SHARE_MEDIA socialPlatform = SHARE_MEDIA.SINA;
                if (typeFirst.equals(data)) {// 微信1
                    socialPlatform = SHARE_MEDIA.WEIXIN;
                } else if (typeSecond.equals(data)) {
                    socialPlatform = SHARE_MEDIA.QQ;
                }
                // The raw data string is passed along with the chosen platform.
                runOnUiThread(new TripartiteLoginTask(SearchActivity.this, socialPlatform, data));
            } else if ("postToken".equals(method)) {
                runOnUiThread(new PostTokenTask(SearchActivity.this, data));
            } else if ("loginSuccess".equals(method)) {
                // Stores the token the page reports in the shared AppConfig field.
                AppConfig.loginToken = data;
            } else if ("goAllNet".equals(method)) {

                Log.i(LOG_TAG, "onMethodCall goAllNet() " + data);

                if (!TextUtils.isEmpty(data)) {

                    // data must be a JSON SearchJsInfo; empty data or a result that fails to parse
                    // does nothing.
                    SearchJsInfo searchJsInfo = JsonUtils.fromJson(data, SearchJsInfo.class);

                    if (searchJsInfo != null) {

                        int index = searchJsInfo.getIndex();

                        // Works only when searchResults holds items and index is below their
                        // count. For example, with 3 results, index 2 opens the third item and
                        // index 3 is ignored.
                        if (searchResults != null && searchResults.size() > 0 && index < searchResults.size()) {
                            WholeNetSearchModel.ListBean bean = searchResults.get(index);
                            if (bean != null) {
                                String url;
                                // A source request joins the item's search interface with the
                                // searched name; otherwise the item's homepage link is used as is.
                                if (searchJsInfo.isSource()) {
                                    url = bean.getSearchInterface() + searchJsInfo.getName();
                                } else {
                                    url = bean.getHomepageLink();
                                }
                                Log.d("searchlog", url);
                                //百度网盘
                                if (url.contains("pan.baidu.com")) {
                                    // Baidu pan links open in FeedBackHelpActivity, started from
                                    // the application context; that context requires
                                    // FLAG_ACTIVITY_NEW_TASK.
                                    Intent intent = new Intent(AppContext.mContext, FeedBackHelpActivity.class);
                                    intent.putExtra("extra_navigate_url", url);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    AppContext.mContext.startActivity(intent);
                                    return true;
                                } else {
                                    // Any other link opens SearchDetailActivity with the name, the
                                    // full result list, the chosen index, the URL and the source
                                    // flag.
                                    Intent intent = new Intent(SearchActivity.this, SearchDetailActivity.class);
                                    intent.putExtra("extra_name", searchJsInfo.getName());
                                    // The list is passed as Serializable, so the list and its
                                    // items must be serializable.
                                    intent.putExtra("extra_list", (Serializable) searchResults);
                                    intent.putExtra("extra_index", index);
                                    intent.putExtra("extra_req_url", url);
                                    intent.putExtra("extra_type", searchJsInfo.isSource());
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
            return null;
        }
    }

    private void startAudio() {
        // Checks storage write permission, not audio permission; recording starts only when it is
        // granted.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.show(SearchActivity.this, "请打开sd卡读写权限");
        } else {
            initAudioRecorder();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Only the first grant result is checked. On a grant it goes through startAudio, which
            // checks the storage permission again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startAudio();
            } else {
                // On refusal it shows a toast and opens this app's settings page so the user can
                // grant the permission by hand.
                ToastUtil.show(this, getString(R.string.please_open_audio_permission));
                Intent intent = createAppDetailsIntent(this);
                startActivity(intent);
            }
        }
    }

    /**
     * 打开本应用详情设置页的 Intent
     */
    public Intent createAppDetailsIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These two branches cover every SDK level, since GINGERBREAD is 9 and FROYO is 8. From 9
        // upward it uses the settings action with a package: URI; at 8 and below it names the old
        // InstalledAppDetails screen directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    context.getPackageName());
        }
        return intent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases speech resources and unregisters the packet listener added in init, so no
        // packets reach this activity after it is destroyed.
        SpeechManager.getInstance(this).destroy();
        TvConnection.getInstance().removePacketListener(this);
    }

    private void reportDuration() {
        // Elapsed milliseconds since init, sent as text: for example, 2500 ms gives "2500", which
        // is reported with the device id, channel and final URL.
        final String spendTime = (System.currentTimeMillis() - startTime) + "";
        new PushRegisterRequest(HttpEngine.getInstance()).report(DeviceInfo.getDeviceId(AppContext.mContext),
                "搜索页面",
                DeviceConfig.channel,
                "搜索",
                spendTime,
                navigateUrl);
    }

    @Override
    public void onStart() {
        // On every start, not only the first, the current device token is pushed into the page
        // through loginSuccess.
        super.onStart();
        // 通知WEB登录成功
        webComponent.loadJs("javascript:loginSuccess('"
                + DeviceInfo.getToken(this) + "')");
    }

    @Override
    public void onPacketReceived(BasePacket basePacket) {
        // The control type selects the packet class, so the casts below rely on type 11 always
        // carrying an InstallResp and type 15 always carrying a DownloadStatusResp.
        int cmd = basePacket.getCtrlType();
        switch (cmd) {
            case 11:
                InstallResp installResp = (InstallResp) basePacket;
                String InstallResppackageName = installResp.packageName;
                int installStatus = installResp.status;
                // Install status 0 sends progressBarChange('100','3',pkg) and status 1 sends
                // '100','4'; any other status is ignored.
                if (installStatus == 0) {
                    Log.d(TAG, "InstallResp start install  packageName =  " + InstallResppackageName + "app name = " + installResp.appName);
                    webComponent.loadUrl("javascript:progressBarChange('100','3','" + escapeJsString(InstallResppackageName) + "')");
                } else if (installStatus == 1) {
                    Log.d(TAG, "InstallResp  install success packageName =  " + InstallResppackageName + "app name = " + installResp.appName);
                    webComponent.loadUrl("javascript:progressBarChange('100','4','" + escapeJsString(InstallResppackageName) + "')");
                }
                break;
            case 15:
                DownloadStatusResp downloadStatusResq = (DownloadStatusResp) basePacket;
                int downLoadStatus = downloadStatusResq.status;
                String downloadPackageName = downloadStatusResq.packageName;
                int progress = downloadStatusResq.progress;
                // Download status 1 sends the current progress with state '3' and status 3 sends
                // it with state '2'; any other status is ignored.
                if (downLoadStatus == 1) {
                    Log.d(TAG, "DownloadStatusResp = progress" + progress + "filedpackageName =  " + downloadPackageName + "app name = " + downloadStatusResq.appName);
                    webComponent.loadUrl("javascript:progressBarChange('" + progress + "','3','" + escapeJsString(downloadPackageName) + "')");
                } else if (downLoadStatus == 3) {
                    Log.d(TAG, "DownloadStatusResp = download filedpackageName =  " + downloadPackageName + "app name = " + downloadStatusResq.appName);
                    webComponent.loadUrl("javascript:progressBarChange('" + progress + "','2','" + escapeJsString(downloadPackageName) + "')");
                }
                break;

            default:
                break;
        }
    }

    private static String escapeJsString(String value) {
        // A null package name becomes the text "null", because String.valueOf handles null.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Letters, digits, '.' and '_' pass through unchanged, and every other character is
            // escaped, so the value cannot end the quoted JS string.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '_') {
                sb.append(c);
            } else {
                sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
            }
        }
        return sb.toString();
    }

    // 第三方登录验证
    private void verifyOauth(SHARE_MEDIA socialPlatform, String data) {
        // Starts OAuth verification on the chosen platform; OauthCallback receives this activity
        // and the page's data string.
        UMShareAPI.get(this).doOauthVerify(this, socialPlatform, new OauthCallback(this, data));
    }

}
