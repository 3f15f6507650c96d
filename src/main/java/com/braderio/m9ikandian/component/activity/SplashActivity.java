/*
 * Runs the launch screen. On creation it reads the stored splash settings and the launching
 * intent, starts a background task, builds a permission dialog and checks three runtime
 * permissions; once the check lets startup go on, it sets up the device config and requests ad
 * data and splash config. Separate callback and task classes reach this activity's flags
 * (adFinished, imageReady, countDownSeconds, tabInfos) and private steps through the static
 * accessors at the end. A dismissed or failed splash ad, a tap on the countdown area, or goNext
 * all end in jumpToNext, which opens the next screen and finishes this one. mFinished and
 * adFinished stop a second navigation.
 */
package com.braderio.m9ikandian.component.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import app.common.AppContext;
import app.lib.core.common.ChannelManager;
import app.common.net.ConfigManager;
import app.common.DeviceConfig;
import app.common.DeviceInfo;
import app.lib.core.common.StartupManager;
import app.common.net.CoreManager;
import app.common.net.DataManager;
import app.common.net.RequestSender;
import app.common.net.RequestTask;
import app.common.net.SessionManager;
import app.common.dao.RecentUsedDao;
import app.network.api.HttpApi;
import app.lib.core.common.http.service.ApiService;
import com.app.base.common.util.SystemUtils;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import app.lib.core.component.callback.AdConfigCallback;
import app.lib.core.component.callback.AdRequestCallback;
import app.lib.core.component.callback.AppConfigCallback;
import app.lib.core.component.callback.BackgroundTask;
import app.lib.core.component.callback.CountDownTask;
import app.lib.core.component.callback.DelayJumpTask;
import app.tv.core.film.home.ui.tab.DeviceInfoCallback;
import app.lib.core.component.callback.HomeTabsCallback;
import app.lib.core.component.callback.ImageLoadListener;
import app.lib.core.component.callback.PermissionDialogListener;
import app.lib.core.component.callback.PermissionRetryTask;
import app.lib.core.component.callback.PhoneInfoCallback;
import app.lib.core.component.callback.ServerStatusCallback;
import app.lib.core.component.callback.ServiceCallback;
import app.lib.core.component.callback.YkJumpTask;
import app.lib.core.component.download.DownloadTask;
import app.discovery.DeviceSearcher;
import app.lib.core.support.init.AppStarter;
import app.lib.core.support.init.DeviceIdUtils;
import app.util.JsonUtils;
import app.util.NetworkChecker;
import app.media.util.AppVersionUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.base.entity.GetDeviceInfoModel;
import com.braderio.m9ikandian.base.entity.HomeTabDBInfo;
import com.braderio.m9ikandian.component.activity.tiro.TiroSearchActivity;
import com.braderio.m9ikandian.component.service.M9iService;
import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;
import com.braderio.m9ikandian.module.me.activity.PushMessageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class SplashActivity extends BaseActivity implements View.OnClickListener, SplashADListener {

    // control
    public static final String TAG = "SplashActivity";
    /**
     * Created with the activity on the main thread; posts the permission retry and the
     * package-specific delayed jump back onto that thread.
     */
    public Handler mHandler = new Handler();
    public SharedPreferences preferences;

    /**
     * Permissions still missing. Each checkPermissions call rebuilds it, and
     * onRequestPermissionsResult removes entries as they are granted.
     */
    public List<String> permissionList;

    // view
    public ComDialog permissionDialog;
    public LinearLayout splashLayout;
    public RelativeLayout splashBgLayout;
    public RelativeLayout countDownLayout;
    public TextView countDownText;

    public final String LOG_TAG = "SplashActivity";
    /**
     * Matched in onActivityResult; coming back with this code after a permission result re-runs
     * the permission check.
     */
    public final int settingsRequestCode = 12432;
    public final int modeOne = 1;
    public final int modeThree = 3;
    /**
     * Passed to requestPermissions and compared in onRequestPermissionsResult to pick out this
     * screen's own request.
     */
    public final int permissionRequestCode = 4;

    /**
     * Set in onDestroy; jumpToNext returns at once while it is true, so no screen is started after
     * destruction.
     */
    public boolean mFinished;
    /**
     * Cleared after every permission result; the next onStart or settings result then re-runs
     * checkPermissions once and sets it back to true.
     */
    public boolean firstStart = true;
    /**
     * Becomes true when the ad is dismissed, when it fails or when the countdown is tapped;
     * onClick ignores taps while it is true.
     */
    public boolean adFinished = false;
    public boolean guideEnabled = false;
    public boolean adEnabled = false;
    /**
     * Countdown counter, read and advanced by the countdown task through getCountDownSeconds and
     * increaseCountDownSeconds.
     */
    public int countDownSeconds = 0;
    /**
     * Starts at 2; initData overwrites it with the stored mode when one is saved.
     */
    public int splashAdMode = 2;
    public boolean imageReady = false;

    public String splashImagePath;
    public String pushType;
    public String navigateUrl;
    public boolean showFlag;
    /**
     * Created lazily in startCountDown and shut down and cleared in onDestroy.
     */
    public ScheduledExecutorService countDownExecutor;

    // ad data
    public final String adLogTag = "AD_SDK";
    /**
     * Serialised home-tab data from the first stored row, or whatever setTabInfos last stored;
     * sent to the main or guide screen as extra_tabinfos.
     */
    public String tabInfos;

    public SplashAD splashAd;
    private final static String TAD_APPID = "YOUR_GDT_APP_ID";
    private final static String TAD_APPKEY = "YOUR_GDT_POS_ID";
    /**
     * 5000 ms, passed to the splash ad as its fetch delay.
     */
    private final static int fetchDelay = 5 * 1000;


    @Override
    public View getHeaderView() {
        return null;
    }

    public View getFooterView() {
        return null;
    }

    private void executeDownload(String url) {
        // Each call starts a new plain thread running its own DownloadTask.
        Log.d(LOG_TAG, "excuteDownLoad: " + url);
        DownloadTask task = new DownloadTask(AppContext.mContext, url);
        new Thread(task).start();
    }

    //请求开屏广告
    private void requestAdData(String id, String channel) {
        // Sends the app id, the given id and channel, product and channel ids, IMEI, package name
        // and uid; the response is handled by AdRequestCallback, which holds this activity.
        String appId = ConfigManager.getInstance(this).getAppId();
        RequestTask task = new RequestTask(SessionManager.getInstance(this), CoreManager.getInstance());
        task.requestAd(appId, id, channel, DeviceConfig.productId, DeviceConfig.channelId, DeviceIdUtils.getImei(AppContext.mContext), AppContext.mContext.getPackageName(), DeviceInfo.getUid(this), new AdRequestCallback(this));
    }

    //默认跳转主界面
    private void scheduleJump() {
        // Posted on a new Handler rather than mHandler, so removing callbacks from mHandler does
        // not cancel this 2000 ms jump.
        new Handler().postDelayed(new DelayJumpTask(this), 2000);
    }


    @Override
    public void init(@android.support.annotation.Nullable Bundle savedInstanceState) {
        // parseIntent has to run first: it fills splashImagePath and the enable flags and starts
        // the permission flow, and only afterwards are the views looked up.
        parseIntent(getIntent());
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only after a permission result has cleared firstStart; it sets the flag back first,
        // so a later onStart does not check a second time.
        if (requestCode == settingsRequestCode && !firstStart) {
            firstStart = true;
            checkPermissions();
        }
    }

    private void checkPermissions() {
        // Starts from all three permissions and drops each one already granted; for example, with
        // only storage granted, the request covers phone state and fine location.
        permissionList = new ArrayList<>();
        permissionList.add(READ_PHONE_STATE);
        permissionList.add(WRITE_EXTERNAL_STORAGE);
        permissionList.add(ACCESS_FINE_LOCATION);
        if (PermissionChecker.checkSelfPermission(this, READ_PHONE_STATE)
                == PERMISSION_GRANTED) {
            permissionList.remove(READ_PHONE_STATE);
        }
        if (PermissionChecker.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE)
                == PERMISSION_GRANTED) {
            permissionList.remove(WRITE_EXTERNAL_STORAGE);
        }
        if (PermissionChecker.checkSelfPermission(this, ACCESS_FINE_LOCATION)
                == PERMISSION_GRANTED) {
            permissionList.remove(ACCESS_FINE_LOCATION);
        }
        // With nothing missing, startup goes on directly; otherwise the system dialog's answer
        // arrives in onRequestPermissionsResult.
        if (permissionList.size() == 0) {
            initAppData();
        } else {
            String[] tempArray = new String[permissionList.size()];
            for (int i = 0; i < permissionList.size(); i++) {
                tempArray[i] = permissionList.get(i);
            }
            ActivityCompat.requestPermissions(this, tempArray, permissionRequestCode);
        }
    }

    private void initAppData() {
        // DeviceConfig is set up first because the ad request and the splash config read its
        // channelCode, productId and channelId.
        DeviceConfig.init(this);
        requestAdData(DeviceConfig.channelCode, null);
        ChannelManager.getInstance().loadChannel();
        requestAdConfig();
    }


    @Override
    public void onClick(View v) {
        // A tap on the countdown area skips ahead; because adFinished is checked and set here,
        // repeated taps navigate only once.
        if (v.getId() == R.id.rl_count_down) {
            if (!adFinished) {
                adFinished = true;
                jumpToNext();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both flags are set so that callbacks arriving after destruction find the splash done and
        // jumpToNext does nothing; shutting down the executor stops further countdown ticks.
        mFinished = true;
        adFinished = true;
        if (countDownExecutor != null) {
            countDownExecutor.shutdown();
            countDownExecutor = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // An empty grantResults, as when the request is interrupted, leaves the list as it is
            // and starts nothing; firstStart is still cleared below.
            if (grantResults.length > 0) {
                boolean isWriteStoragePermissionGranted = true;
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    if (grantResult == PERMISSION_GRANTED) {
                        permissionList.remove(permissions[i]);
                    } else {
                        if (WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                            isWriteStoragePermissionGranted = false;
                        }
                    }
                }
                if (permissionList.size() == 0) {
                    initAppData();
                } else {
                    // Only a refused storage permission holds up startup, by posting
                    // PermissionRetryTask after 500 ms. Example: phone granted, storage and
                    // location refused leaves two entries with the storage flag false, so a retry
                    // is posted; with only location refused, initAppData runs.
                    if (!isWriteStoragePermissionGranted) {
                        mHandler.postDelayed(new PermissionRetryTask(this), 500);
                    } else {
                        initAppData();
                    }
                }
            }
        }
        // Cleared on every result, so the next onStart re-checks permissions, for example after
        // the user comes back from the system settings.
        firstStart = false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        if (!firstStart) {
            checkPermissions();
            firstStart = true;
        }
        super.onStart();
    }

    public void parseIntent(Intent intent) {
        // The stored splash path and enable flags are read before anything below uses them.
        splashImagePath = DeviceInfo.getSplashImageLocalPath(this);
        guideEnabled = DeviceInfo.isGuideEnabled(this);
        adEnabled = DeviceInfo.isAdEnabled(this);
        pushType = intent.getStringExtra("extra_push_type");
        navigateUrl = intent.getStringExtra("extra_navigate_url");
        showFlag = intent.getBooleanExtra("show", false);
        // Order: start the background task, build the dialog without showing it, then check
        // permissions, which may call initAppData straight away.
        startBackgroundTask();
        showPermissionDialog();
        checkPermissions();
    }

    public void initView() {
        splashBgLayout = (RelativeLayout) findView(R.id.rl_splash_bg);
        splashLayout = (LinearLayout) findView(R.id.ll_splash);
        countDownText = (TextView) findView(R.id.tv_count_down);
        countDownLayout = (RelativeLayout) findView(R.id.rl_count_down);
        countDownLayout.setOnClickListener(this);
    }

    public void initData() {
        showSplashImage();
        startService(new Intent(this, M9iService.class));
        // Cached device-info JSON replaces the contents of the shared DeviceSearcher list; an
        // empty string leaves the list untouched.
        String deviceInfoJson = DeviceInfo.getDeviceInfoJson(this);
        if (!TextUtils.isEmpty(deviceInfoJson)) {
            GetDeviceInfoModel model = JsonUtils.fromJson(deviceInfoJson, GetDeviceInfoModel.class);
            DeviceSearcher.deviceResList.clear();
            DeviceSearcher.deviceResList.addAll(model.getResults());
        }
        // These requests are all sent without waiting on each other; each reply goes to a callback
        // that holds this activity.
        RequestSender sender = new RequestSender(DataManager.getInstance());
        sender.requestHomeTabs(new HomeTabsCallback(this));
        loadTabInfos();
        AppContext.launchState = 0;
        StartupManager.getInstance(this).start();
        sender.requestAppConfig(DeviceConfig.channelCode, "android", new AppConfigCallback(this));
        sender.requestDeviceInfo(DeviceConfig.getDeviceId(), "Android", new DeviceInfoCallback(this));
        sender.requestServerStatus("1", "Android", new ServerStatusCallback(this));
        HttpApi.create(ApiService.class).getServiceInfo().enqueue(new ServiceCallback(this));
        initSdk();
        // For the special package, handleYkChannel takes over and the ad-mode and countdown steps
        // are skipped. Otherwise a stored mode is parsed with Integer.valueOf, which throws
        // NumberFormatException on non-numeric text, and the countdown starts only when ads are
        // disabled.
        if (!handleYkChannel()) {
            String mode = DeviceInfo.getSplashAdMode(AppContext.mContext);
            if (!TextUtils.isEmpty(mode)) {
                splashAdMode = Integer.valueOf(mode);
            }
            if (!adEnabled) {
                startCountDown();
            }
        }
    }

    private void jumpToNext() {
        if (mFinished) {
            return;
        }
        Bundle bundle = new Bundle();
        Uri uri = getIntent().getData();
        if (uri != null) {
            String url = uri.toString();
            url = url.replace("jikandian://?url=", "");
            // Main is started first so that the detail screen opens above it; jumpToMain also
            // finishes this activity.
            jumpToMain(bundle);
            if (url != null) {
                Intent intent = new Intent();
                intent.putExtra("extra_navigate_url", url);
                if (url.contains("selectchannel=zhibotai")) {
                    intent.setClass(this, PlayLiveDetailActivity.class);
                } else {
                    intent.setClass(this, MovieDetailActivity.class);
                }
                startActivity(intent);
            }


        } else {
            // A system push with a url sends the url and the show flag in the same bundle to both
            // the main screen and the chosen detail screen.
            if ("system".equals(pushType) && navigateUrl != null) {
                bundle.putString("extra_navigate_url", navigateUrl);
                bundle.putBoolean("show", showFlag);
                if (navigateUrl.contains("selectchannel=zhibotai")) {
                    //跳转主页
                    jumpToMain(bundle);
                    //直播详情
                    Intent intent = new Intent(this, PlayLiveDetailActivity.class);  //直播详情 页 9i直播
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    jumpToMain(bundle);
                    Intent intent = new Intent(this, MovieDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            } else if ("feedback".equals(pushType)) {
                // putExtras copies the bundle, so the url added after this call reaches only
                // PushMessageActivity and not the main screen.
                jumpToMain(bundle);
                bundle.putString("extra_navigate_url", navigateUrl);
                Intent intent = new Intent(this, PushMessageActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else if (DeviceInfo.getLaunchCount(this) < 1 && !SystemUtils.isGuideShown(this)) {
                //跳转 9i 引导 页面
                jumpToGuide();
            } else {
                //跳转主页
                jumpToMain(bundle);
            }

        }
    }

    private void requestAdConfig() {
        RequestSender sender = new RequestSender(DataManager.getInstance());
        // The version code is sent as a string, made by concatenating it with an empty string.
        sender.requestSplashConfig(DeviceConfig.productId, DeviceConfig.channelId, AppVersionUtils.getVersionCode(AppContext.mContext) + "", new AdConfigCallback(this));
    }

    private void loadTabInfos() {
        RecentUsedDao dao = RecentUsedDao.getInstance(this);
        List<HomeTabDBInfo> list = dao.getHomeTabs();
        // Only the first stored row is used; a null or empty list leaves tabInfos unchanged.
        if (list != null && list.size() > 0) {
            HomeTabDBInfo info = list.get(0);
            tabInfos = info.getHometabData();
        }
    }

    private void showSplashImage() {
        File file = new File(splashImagePath);
        // A stored image file is loaded as a bitmap with both the memory and disk caches skipped,
        // and falls back to the bundled splash_bg on error. With no file, the bundled background
        // is shown, the countdown hidden and the 2-second jump scheduled.
        if (file.exists()) {
            Glide.with(this).load(file.getAbsolutePath()).asBitmap().skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).error(R.mipmap.splash_bg).into(new ImageLoadListener(this));
        } else {
            splashLayout.setBackgroundResource(R.mipmap.splash_bg);
            countDownLayout.setVisibility(View.GONE);
            imageReady = false;
            scheduleJump();
        }
        // Phone info is requested only on Wi-Fi.
        if (NetworkChecker.isWifi(this)) {
            requestPhoneInfo();
        }
    }

    private void showPermissionDialog() {
        // Built but not shown here; the buttons are Cancel and Settings, and the message says that
        // SD-card read/write access is needed for the full service. Clicks go to
        // PermissionDialogListener.
        permissionDialog = new ComDialog.ComDialogBuilder(this)
                .setNegativeText("取消")
                .setPositiveText("设置")
                .setTitle("提示")
                .setInfo("SDCard读写权限为必要权限，打开后才能完整体验9i看点服务哦！")
                .create();
        permissionDialog.setOnButtonClickListener(new PermissionDialogListener(this));
    }


    private boolean handleYkChannel() {
        String packageName = getPackageName();
        // Only this exact package name takes this path: it requests ad data, posts YkJumpTask
        // after 2000 ms, loads its own channel and returns true.
        if ("com.braderio.m9ikandianyk".equals(packageName)) {
            requestAdData(DeviceConfig.channelCode, null);
            mHandler.postDelayed(new YkJumpTask(this), 2000);
            ChannelManager.getInstance().loadYkChannel();
            return true;
        }
        return false;
    }

    private void startBackgroundTask() {
        new Thread(new BackgroundTask(this)).start();
    }

    private void requestPhoneInfo() {
        RequestSender sender = new RequestSender(DataManager.getInstance());
        sender.requestWithType(DeviceConfig.productId, DeviceConfig.channelId, "phone", new PhoneInfoCallback(this));
    }

    private void startCountDown() {
        if (countDownExecutor == null) {
            // Created lazily, but each call schedules one more fixed-rate task: the first tick
            // comes after 100 ms, then one every 1000 ms.
            countDownExecutor = Executors.newScheduledThreadPool(1);
        }
        countDownExecutor.scheduleAtFixedRate(new CountDownTask(this), 100, 1000, TimeUnit.MILLISECONDS);
    }

    private void showSplashAd() {
        // Does nothing when ads are disabled; otherwise the ad is placed in the background layout,
        // the countdown layout serves as its skip view, and this activity receives its events.
        if (adEnabled) {
            splashLayout.setBackgroundResource(R.mipmap.splash_bg);
            initSplashAd(this, splashBgLayout, countDownLayout, TAD_APPID, TAD_APPKEY, this, fetchDelay);
        }
    }

    private void jumpToGuide() {
        Intent intent = new Intent(this, TiroSearchActivity.class);
        intent.putExtra("extra_tabinfos", tabInfos);
        startActivity(intent);
        finish();
    }

    private void jumpToMain(Bundle bundle) {
        // tabInfos is added to whatever bundle the caller built before MainActivity is started and
        // this activity finished.
        bundle.putString("extra_tabinfos", tabInfos);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    private void initSdk() {
        AppStarter starter = new AppStarter(this);
        starter.start();
    }

    private void initSplashAd(Activity activity, ViewGroup container, View skipContainer, String appId, String posId, SplashADListener sADListener, int fetchDelay) {
        // The ad object is kept in splashAd; appId and posId come from the constants, and
        // fetchDelay is 5000 ms from the caller.
        splashAd = new SplashAD(activity, container, skipContainer, appId, posId, sADListener, fetchDelay);
    }

    @Override
    public void onADPresent() {
        Log.i(adLogTag, "SplashADPresent");
    }

    @Override
    public void onADTick(long l) {
        Log.i(adLogTag, "SplashADTick " + l + "ms");
    }

    @Override
    public void onNoAD(AdError adError) {
        // A failed ad load counts as finished and goes straight on to navigation, just like a
        // dismissal.
        Log.i(adLogTag, String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(), adError.getErrorMsg()));
        adFinished = true;
        jumpToNext();
    }

    @Override
    public void onADClicked() {
        Log.i(adLogTag, "SplashADClicked");
    }

    @Override
    public void onADDismissed() {
        Log.i(adLogTag, "SplashADDismissed");
        // Dismissal marks the ad done and navigates; mFinished still stops this if the activity is
        // already destroyed.
        adFinished = true;
        jumpToNext();
    }

    @Override
    public void onADExposure() {
        Log.i(adLogTag, "SplashADExposure");
    }

    // accessors used by the callback classes
    public static boolean isAdFinished(SplashActivity activity) {
        return activity.adFinished;
    }

    /**
     * Like the other setters here, this returns the value that was passed in.
     */
    public static boolean setAdFinished(SplashActivity activity, boolean adFinished) {
        activity.adFinished = adFinished;
        return adFinished;
    }

    public static int getCountDownSeconds(SplashActivity activity) {
        return activity.countDownSeconds;
    }

    public static int increaseCountDownSeconds(SplashActivity activity) {
        // Post-increment returns the value before the step: a count of 3 returns 3 and leaves the
        // field at 4.
        return activity.countDownSeconds++;
    }

    public static boolean isGuideEnabled(SplashActivity activity) {
        return activity.guideEnabled;
    }

    public static boolean isAdEnabled(SplashActivity activity) {
        return activity.adEnabled;
    }

    public static boolean setAdEnabled(SplashActivity activity, boolean adEnabled) {
        activity.adEnabled = adEnabled;
        return adEnabled;
    }

    public static boolean isImageReady(SplashActivity activity) {
        return activity.imageReady;
    }

    public static boolean setImageReady(SplashActivity activity, boolean imageReady) {
        activity.imageReady = imageReady;
        return imageReady;
    }

    public static RelativeLayout getCountDownLayout(SplashActivity activity) {
        return activity.countDownLayout;
    }

    public static TextView getCountDownText(SplashActivity activity) {
        return activity.countDownText;
    }

    public static LinearLayout getSplashLayout(SplashActivity activity) {
        return activity.splashLayout;
    }

    public static ComDialog getPermissionDialog(SplashActivity activity) {
        return activity.permissionDialog;
    }

    public static String getSplashImagePath(SplashActivity activity) {
        return activity.splashImagePath;
    }

    public static int getSplashAdMode(SplashActivity activity) {
        return activity.splashAdMode;
    }

    public static String setTabInfos(SplashActivity activity, String tabInfos) {
        activity.tabInfos = tabInfos;
        return tabInfos;
    }

    /**
     * These static bridges let outside callback classes run this activity's private steps.
     */
    public static void postDelayedJump(SplashActivity activity) {
        activity.scheduleJump();
    }

    public static void startSplashAd(SplashActivity activity) {
        activity.showSplashAd();
    }

    public static void goNext(SplashActivity activity) {
        activity.jumpToNext();
    }

    public static void reloadTabInfos(SplashActivity activity) {
        activity.loadTabInfos();
    }

    public static void startDownload(SplashActivity activity, String url) {
        activity.executeDownload(url);
    }
}
