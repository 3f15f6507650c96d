/*
 * Hosts the app's four-tab home screen and ties it to the link with a TV box. init reads the
 * launch extras, builds the views and the four fragments, registers broadcast receivers, starts a
 * background usage-record thread and sends several server checks. onResume and onPause add and
 * remove this activity as a listener on the TV connection, the service manager and the UPnP
 * player, so those callbacks are registered only between resume and pause. Tab taps go through
 * onClick to switchTab, which hides the shown fragment and shows or adds the chosen one, tracked
 * by mIndex. Much state is shared through static fields of other classes such as AppConfig,
 * PlaybackFlags and DeviceSearcher, and onDestroy resets them.
 */
package com.braderio.m9ikandian.component.activity;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppConfig;
import app.common.AppContext;
import app.common.AppLogger;
import app.common.AppUrls;
import app.common.DeviceConfig;
import app.common.DeviceInfo;
import app.common.NotificationSettings;
import app.client.core.common.PrefUtils;
import app.common.StorageDirs;
import app.common.ToastUtil;
import app.network.ApiClient;
import app.network.api.DeviceApi;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import app.observer.ObjectSubject;
import app.common.net.HttpClient;
import app.common.net.HttpEngine;
import app.common.net.HttpRequest;
import app.common.net.PushRegisterRequest;
import app.common.launcher.badge.BadgeUtils;
import com.app.base.common.util.SystemUtils;
import app.client.core.common.titlebar.TitleBarHelper;
import app.client.core.device.connect.BoxConnector;
import app.tv.adb.ControlNotification;
import app.tv.adb.KeyEventReceiver;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.DeviceListener;
import app.tv.adb.conn.PlayerListener;
import app.tv.adb.conn.state.ConnectState;
import app.discovery.DeviceSearcher;
import app.tv.adb.service.ServiceManager;
import app.tv.adb.service.ServiceStateListener;
import app.common.SearchConfig;
import app.client.core.main.listener.BlackScreenFadeListener;
import app.client.core.main.listener.BlackScreenShowListener;
import app.client.core.main.listener.DeviceIdCallback;
import app.client.core.main.listener.DialogShowListener;
import app.client.core.main.listener.DialogSlideListener;
import app.client.core.main.listener.InterstitialAdListener;
import app.client.core.main.listener.MusicFadeOutListener;
import app.client.core.main.listener.MusicHideListener;
import app.client.core.main.listener.MusicTitleRunnable;
import app.client.core.main.listener.RecordUploadThread;
import app.client.core.main.listener.RestoreDefaultCallback;
import app.client.core.main.listener.RsDialogAnimatorListener;
import app.client.core.main.listener.SelectSumRunnable;
import app.client.core.main.listener.TitleControlTouchListener;
import app.client.core.main.listener.UnreadCountCallback;
import app.push.notify.PushReceiver;
import app.client.core.media.player.file.TvFileManager;
import app.client.core.media.player.upnp.PlaybackManager;
import app.tv.media.UpnpPlayer;
import app.tv.media.UpnpPlayer.UpnpPlayerListener;
import app.crashlog.CrashReporter;
import app.client.core.stats.version.ConfigVersion;
import app.media.util.Base64Util;
import app.util.JsonUtils;
import app.util.PlaybackFlags;
import app.util.ScreenUtils;
import app.util.StringCodec;
import app.media.util.DensityUtil;
import app.media.util.NetworkUtils;
import app.media.util.TextFileWriter;
import app.events.tab.click.observer.TabClickSubject;

import com.igexin.sdk.PushManager;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.umeng.socialize.UMShareAPI;
import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.entity.BottomTabInfo;
import com.braderio.m9ikandian.base.entity.DevInfo;
import com.braderio.m9ikandian.base.entity.GetBottomTabModel;
import com.braderio.m9ikandian.base.entity.TvFileInfo;
import com.braderio.m9ikandian.base.entity.TvTipsEntity;
import com.braderio.m9ikandian.component.service.InitPushService;
import com.braderio.m9ikandian.component.service.MyIntentService;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.LoginPacketReq;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.requst.TvMediaReq;
import com.braderio.m9ikandian.model.connect.packet.response.GetTvAutoMemResp;
import com.braderio.m9ikandian.model.connect.packet.response.TvFilePlayQuitResp;
import com.braderio.m9ikandian.module.controller.activity.NewControlActivity;
import com.braderio.m9ikandian.module.film.component.fragment.FilmHomePageFragment;
import com.braderio.m9ikandian.module.film.component.fragment.SearchFragment;
import com.braderio.m9ikandian.component.fragment.FragmentMy;
import com.braderio.m9ikandian.module.tv.fragment.MyTvFragment;
import com.braderio.m9ikandian.module.tv.view.TvMediaControl;
import com.braderio.m9ikandian.module.tv.view.UpnpMusicControl;
import com.braderio.m9ikandian.uikit.BadgeView;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * The router registers this activity under the path "/app/main". The activity is also the Runnable
 * for its own record thread, the click listener for every tab and the listener for TV link,
 * service and UPnP player events.
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/app/main")
public class MainActivity extends BaseActivity implements DeviceListener, Runnable, View.OnClickListener,
        ServiceStateListener, PlayerListener, UpnpPlayerListener {

    public static final int REQUEST_CODE_MAIN = 102;
    public static final String EXTRA_HOME_TAB = "extra_home_tab";
    public static final String EXTRA_TAB_INFOS = "extra_tabinfos";
    public static final String EXTRA_CAN_SEARCH = "extra_can_search";
    public static final String EXTRA_SKIP_HOTSPOT = "extra_skip_hotspot";
    public static final String EXTRA_ENTER_SOURCE = "extra_enter_source";
    public static final String EXTRA_TIME_PUSH = "extra_time_push";

    /**
     * Request codes for screens started for a result; onActivityResult treats the mirror and
     * control codes the same way.
     */
    public static final int REQUEST_CODE_MIRROR = 268;
    public static final int REQUEST_CODE_SEARCH = 269;
    public static final int REQUEST_CODE_CONTROL = 270;
    /**
     * When any started screen returns this result code, onActivityResult reloads the home page
     * fragment.
     */
    public static final int RESULT_CODE_REFRESH = 723;
    /**
     * Window in milliseconds within which a second tap on the first tab counts as a double tap.
     */
    public static final int DELAY_MS = 500;
    /**
     * Broadcast action handled by PlayRecordReceiver, which reads EXTRA_HOME_TAB from the same
     * intent.
     */
    public static final String ACTION_RESULT_PLAYRECORD = "action_result_playrecord";
    /**
     * Used both as a broadcast action for ChangePagerReceiver and as a boolean extra read in
     * onNewIntent; either way the third tab is clicked.
     */
    public static final String ACTION_CHANGE_PAGER = "com.action.changepagerbocast";
    /**
     * Time of the last back press; a second press within 3000 ms of it ends the process.
     */
    public long lastBackPressTime;
    /**
     * start is set once in init, and end only in onBackPressed just before exit. Records saved in
     * onPause before that therefore carry end as 0.
     */
    public long start;
    public long end;
    /**
     * True until saveRecord writes its first record, which is the only one that carries the
     * "index" field.
     */
    public boolean firstLaunch;
    /**
     * Stamped in onResume and onPause and copied into every usage record.
     */
    public long resumeTime;
    public long pauseTime;
    public RadioGroup tabGroup;
    public RadioButton showTab;
    public RadioButton coolTab;
    public RadioButton playTab;
    public RadioButton meTab;
    public RadioButton pictureTab;
    /**
     * Fragments in tab order: film home page, TV, search, personal page. The position matches the
     * index that switchTab and mIndex use.
     */
    public Fragment[] fragments;

    /**
     * Tab titles in the same order. They are also the fragment tags, and PlayRecordReceiver relies
     * on the first one to find the home fragment.
     */
    public String[] tabTitles;
    public String tabInfosJson;
    /**
     * True while initFragments runs, so its first switchTab call on the already current tab does
     * not count as a reselection.
     */
    public boolean onFirstTab = true;
    public Drawable showIconNormal;
    public Drawable coolIconNormal;
    public Drawable playIconSelected;
    public Drawable playIconNormal;
    public Drawable meIconNormal;
    public View blackScreenView;
    public View cacheOverPoint;
    public RelativeLayout enterRsLayout;
    public RelativeLayout rsDialogLayout;
    public RelativeLayout outerLayout;

    /**
     * True only for the debug package name; it gates the handling of promo dialog taps in onClick.
     */
    public boolean isDebugBuild;
    public ValueAnimator blackScreenAnimator;
    public ValueAnimator dialogAnimator;
    public TextView updateTipsNum;
    public ImageView closeImage;
    /**
     * Shared by the picture tab and the title-bar control icon, so that between them they open the
     * control screen at most once per 1000 ms.
     */
    public long lastControlClick;
    /**
     * Thread running this activity's run() loop; stopRecordThread interrupts it in onDestroy.
     */
    public Thread recordThread;
    public boolean canSearchFlag;
    public boolean displayFind = false;
    public boolean enteredFromSource = false;
    public BadgeView badgeView;
    public UpnpMusicControl musicControl;
    public TvMediaControl tvMediaControl;
    public Bitmap pictureBitmapNormal;
    public Bitmap pictureBitmapSelected;
    /**
     * True when parsing the stored bottom-tab JSON and building its icons threw nothing. onClick
     * swaps custom icons only then; otherwise the drawables set by setDefaultTab stay in place.
     */
    public boolean tabIconsLoaded;
    public ImageView titleControlIcon;
    public KeyEventReceiver ctrlReceiver;
    public PlayRecordReceiver playRecordReceiver;
    /**
     * While this is false, onPause starts a RecordUploadThread.
     */
    public boolean recordUploaded;
    public ConnectivityReceiver connectivityReceiver;
    public Drawable coolIconSelected;
    public Drawable showIconSelected;
    /**
     * Index of the tab whose fragment is shown; switchTab hides fragments[mIndex] before updating
     * it.
     */
    public int mIndex;
    public Drawable meIconSelected;
    public ChangePagerReceiver changePagerReceiver;
    /**
     * Set on every TV link state change.
     */
    public boolean needRefreshTitleBar;

    public final String LOG_TAG = "MainActivity";
    public Handler mHandler = new Handler();
    /**
     * Time of the last first-tab tap, or 0 before any tap.
     */
    public long lastTvClickTime = 0;

    /**
     * Shows the unread count on the badge. With no stored user id, the badge is zeroed and no
     * request is made. Otherwise the request is sent with the uid, and UnreadCountCallback
     * receives the reply.
     */
    private void loadUnreadCount() {
        if (TextUtils.isEmpty(DeviceInfo.getUid(AppContext.getInstance()))) {
            if (badgeView != null) {
                badgeView.setBadgeCount(0);
            }
            return;
        }
        HttpRequest httpRequest = new HttpRequest(HttpClient.getInstance());
        httpRequest.request(AppUrls.baseUrl, DeviceInfo.getUid(AppContext.getInstance()), new UnreadCountCallback(this));
    }

    /**
     * Loads an interstitial ad only when the ad setting is on; the listener is given the ad object
     * it belongs to.
     */
    private void showInterstitialAd() {
        boolean adAllowed = DeviceInfo.isAdEnabled(this);
        if (!adAllowed) {
            return;
        }
        InterstitialAD iad = new InterstitialAD(this, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID");
        iad.setADListener(new InterstitialAdListener(this, iad));
        iad.loadAD();
    }

    /**
     * Polls up to four times, sleeping 2 s before each check, to relink the last used box.
     * checkHotspot returns its index unchanged, or 5 once a box is connected, and the loop adds 1.
     * With no box, i runs 0, 1, 2, 3, 4 and the loop ends after about 8 s; a box found connected
     * gives 6 and ends the loop at once.
     */
    private class WarmupThread extends Thread {

        @Override
        public void run() {
            for (int i = 0; i < 4; i = checkHotspot(i) + 1) {
                SystemClock.sleep(2000);
            }
        }

    }

    /**
     * Tries an automatic link to the last used box. When a box is already connected it does
     * nothing and returns 5, which ends WarmupThread's loop. Otherwise it acts only on a connected
     * Wi-Fi network where the searcher knows more than one device, the stored last box MAC is
     * non-empty and the searcher has a device with that MAC.
     */
    private int checkHotspot(int index) {
        if (DeviceSearcher.isBoxConnected()) {
            index = 5;
        } else if (NetworkUtils.isNetworkConnected(this) && NetworkUtils.isWifi(this)) {
            DeviceSearcher searcher = DeviceSearcher.getInstance(this);
            if (searcher.getDeviceCount() > 1) {
                String lastMac = DeviceInfo.getLastBoxMac(this);
                if (!"".equals(lastMac)) {
                    DevInfo dev = searcher.findByMac(lastMac);
                    if (dev != null) {
                        autoConnect(dev);
                    }
                }
            }
        }
        return index;
    }

    /**
     * Points the TV server URL at the device's IP and HTTP port and makes it the current device.
     * Connections are opened only when the box id is positive: service observers are first
     * notified with 2, then the TV control port and the box connector are linked. The
     * autoConnecting flag is set even when no connection is opened.
     */
    private void autoConnect(DevInfo info) {
        if (info != null) {
            BoxConnector.autoConnecting = true;
            AppUrls.tvServerUrl = "http://" + info.getIp() + ":" + SearchConfig.httpPort;
            DeviceSearcher.currentDev = info;
            if (info.getBoxId() > 0) {
                ServiceManager.getInstance().notifyObservers(2);
                TvConnection.getInstance().connect(info.getIp(), SearchConfig.controlPort, DeviceConfig.localDeviceName);
                BoxConnector.getInstance().connect(info.getIp(), info.getBoxId());
            }
        } else {
            // Reached only on a null argument; checkHotspot checks for null before calling.
            Log.e(LOG_TAG, "autoConn: 发现已纳入容器的mac地址对应的设备信息为Null");
        }
    }

    /**
     * Opens the mirror screen through the router for a result, which onActivityResult handles
     * under REQUEST_CODE_MIRROR.
     */
    private void openMirror() {
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/module_mirror/mirror")
                .navigation(this, REQUEST_CODE_MIRROR);
    }

    /**
     * Asynchronous request for a server-side device id; DeviceIdCallback handles the reply.
     */
    private void fetchDeviceId() {
        Log.d(LOG_TAG, "获取云端设备ID" + DeviceConfig.getDeviceId());
        ApiClient.createService(DeviceApi.class)
                .getDeviceLegalId(DeviceConfig.getDeviceId()).enqueue(new DeviceIdCallback(this));
    }

    /**
     * Player callback that moves the music control's current item to the new playlist index.
     */
    @Override
    public void onIndexChanged(int newIndex) {
        musicControl.setCurrentPosition(newIndex);
    }

    /**
     * No bounds check: the index must be 0 to 3, and initFragments must already have run.
     */
    public Fragment getFragment(int index) {
        return fragments[index];
    }

    public boolean canSearch() {
        return canSearchFlag;
    }

    public void setCanSearch(boolean canSearch) {
        this.canSearchFlag = canSearch;
    }

    public String getTabInfosJson() {
        return tabInfosJson;
    }

    /**
     * Whether the older home tab's title bar (the linked box's name) is to be read again when it
     * resumes: set when the TV link's state changed, cleared by the tab once it has refreshed.
     */
    public boolean needRefreshTitleBar() {
        return needRefreshTitleBar;
    }

    public void setNeedRefreshTitleBar(boolean needRefreshTitleBar) {
        this.needRefreshTitleBar = needRefreshTitleBar;
    }

    public boolean isDisplayFind() {
        return displayFind;
    }

    /**
     * shouldShowHotspot reads this flag, but initFragments calls it only once, so a later change
     * does not alter the home fragment's arguments.
     */
    public void setDisplayFind(boolean displayFind) {
        this.displayFind = displayFind;
        if (AppConfig.mainActive) {
        }
    }

    /**
     * Posts the count to the UI thread through SelectSumRunnable; skipped while the badge view is
     * not bound.
     */
    public void setSelectSum(int selectSum) {
        if (badgeView != null) {
            runOnUiThread(new SelectSumRunnable(this, selectSum));
        }
    }

    /**
     * After an entry-source launch, the hotspot shows unless displayFind is set; otherwise it
     * shows only off Wi-Fi. Example: enteredFromSource false on mobile data gives true.
     */
    private boolean shouldShowHotspot() {
        return enteredFromSource ? !displayFind : !NetworkUtils.isWifi(this);
    }

    /**
     * Clears the shown flag first, so that the next updateMusicControl call fades the control in
     * again. The fade lasts 300 ms, and MusicHideListener receives the animation's events.
     */
    private void hideMusicControl() {
        Log.e(LOG_TAG, "hideMusicControl success");
        PlaybackFlags.musicControlShown = false;
        musicControl.animate().alpha(0.0f).setDuration(300)
                .setListener(new MusicHideListener(this));
    }

    /**
     * Builds the four tab fragments, passes the hotspot flag to the home page (always false for
     * the helper package), and commits the home page at once under its title tag. The following
     * switchTab call relies on mIndex being 0: for tab 0 it returns early, and for tab 1 it hides
     * the home page and adds the TV fragment. onFirstTab is cleared only afterwards, so this first
     * call never counts as a reselection.
     */
    private void initFragments() {
        boolean showHotspot = shouldShowHotspot();
        Bundle args = new Bundle();
        args.putBoolean("showHotspot", SystemUtils.isHelperPackage(this) ? false : showHotspot);
        Fragment fragment = new FilmHomePageFragment();
        fragment.setArguments(args);
        fragments = new Fragment[]{fragment, new MyTvFragment(), new SearchFragment(), new FragmentMy()};
        tabTitles = new String[]{getString(R.string.main_tab_movie), getString(R.string.main_tab_tv),
                getString(R.string.main_tab_find), getString(R.string.main_tab_me)};
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_main, fragments[0], tabTitles[0])
                .commit();
        // This package name opens on the TV tab, matching initView, which hides the first and
        // third tabs for it.
        if ("com.vsoontech.lequjia.helper".equals(getPackageName())) {
            switchTab(1, false);
            tabGroup.check(R.id.rb_cool);
        } else {
            switchTab(0, false);
            tabGroup.check(R.id.rb_show);
        }
        onFirstTab = false;
    }

    /**
     * Derives tip weights from the login packet kept in SearchConfig. The net-scan weight is 2
     * when flowSwitchStatus is 1, else 0; the USB weight is 3 when usbStatus is 1, else 0.
     * Example: flow 1 and USB 0 give weights 2 and 0. It also marks the tips as updated and stores
     * the flow switch setting.
     */
    private void initTvTipsWeight() {
        Log.d(LOG_TAG, "intTvTipsWeight: ");
        LoginPacketReq loginPacket = SearchConfig.getInstance().getLoginPacket();
        TvTipsEntity tipsEntity = new TvTipsEntity();
        tipsEntity.tvNetScanWeight = loginPacket.flowSwitchStatus == 1 ? 2 : 0;
        tipsEntity.tvUpanWeight = loginPacket.usbStatus == 1 ? 3 : 0;
        DeviceInfo.setTipsUpdated(true);
        NotificationSettings.setFlowSwitch(this, loginPacket.flowSwitchStatus == 1);
        if (DeviceInfo.getTvTips(this) != null) {
            DeviceInfo.saveTvTips(AppContext.mContext, tipsEntity);
        } else {
            DeviceInfo.saveTvTips(AppContext.mContext, tipsEntity);
        }
    }

    /**
     * Any non-null broadcast clicks the third tab, which runs the same onClick path as a user tap.
     */
    public class ChangePagerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                playTab.performClick();
            }
        }
    }

    /**
     * Ignores null titles and hands the others to the UI thread through MusicTitleRunnable.
     */
    @Override
    public void onMusicTitle(String title) {
        if (title != null) {
            runOnUiThread(new MusicTitleRunnable(this, title));
        }
    }

    /**
     * Maps connectivity changes onto AppConfig.wifiFlag and ObjectSubject events. Mobile connected
     * gives false and event 4; otherwise Wi-Fi connected gives true and event 3; otherwise true
     * and event 5. Mobile is checked first, so when both are up the mobile branch wins. When
     * neither NetworkInfo is available, nothing is sent.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (mobileNetworkInfo != null || wifiNetworkInfo != null) {
                    if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
                        AppConfig.wifiFlag = false;
                        ObjectSubject.getInstance().notifyObservers(4);
                    } else if (wifiNetworkInfo.isConnected()) {
                        AppConfig.wifiFlag = true;
                        ObjectSubject.getInstance().notifyObservers(3);
                    } else {
                        AppConfig.wifiFlag = true;
                        ObjectSubject.getInstance().notifyObservers(5);
                    }
                }
            }
        }
    }

    /**
     * Passes every result to the share SDK first. A return from the mirror or control screen
     * replays the black-screen fade when the stored RS state is 1. Any screen returning
     * RESULT_CODE_REFRESH reloads the home page fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (REQUEST_CODE_MIRROR):
            case (REQUEST_CODE_CONTROL):
                if (DeviceInfo.getRsState(this) == 1) {
                    showBlackScreenFade();
                }
                break;
            default:
                break;
        }
        if (resultCode == RESULT_CODE_REFRESH && fragments != null && fragments.length > 0) {
            FilmHomePageFragment filmHomePageFragment = (FilmHomePageFragment) fragments[0];
            if (filmHomePageFragment != null) {
                filmHomePageFragment.refreshPage();
            }
        }
    }

    /**
     * Press twice to exit. A press within 3000 ms of the previous one records end and stops the
     * process with System.exit; otherwise it shows a toast and starts a new window. Example:
     * presses at 0 and 2500 ms exit, while presses at 0 and 3500 ms only show the toast again.
     */
    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < 3000) {
            end = System.currentTimeMillis();
            System.exit(0);
        } else {
            ToastUtil.show(this, "再次点击返回按钮退出" + getString(R.string.app_name));
            lastBackPressTime = now;
        }
    }

    /**
     * Dispatches taps from the bottom tabs, the control icons and the promo dialog. Each of the
     * four content tabs updates the music control (the personal tab hides it), switches fragment,
     * swaps custom icons when loaded, checks its radio button and notifies TabClickSubject. The
     * third tab sends 2 and the others send 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_show:
                // A tap within DELAY_MS of the previous tap on this tab counts as a double tap.
                // switchTab passes it on to the home page only when that tab is already showing.
                // Example: taps at 1000 and 1300 ms make the second one a double tap.
                long curClickTime = System.currentTimeMillis();
                boolean doubleClick = false;
                if (lastTvClickTime != 0 && (curClickTime - lastTvClickTime) < DELAY_MS) {
                    lastTvClickTime = 0;
                    doubleClick = true;
                }
                lastTvClickTime = curClickTime;
                updateMusicControl();
                switchTab(0, doubleClick);
                // With custom icons, the first tab gets showIconNormal, which initView loads from
                // the clicked image, and the other tabs get their unclicked images. The other
                // cases follow the same pattern for their own tab.
                if (tabIconsLoaded) {
                    showTab.setCompoundDrawables(null, showIconNormal, null, null);
                    coolTab.setCompoundDrawables(null, coolIconNormal, null, null);
                    playTab.setCompoundDrawables(null, playIconNormal, null, null);
                    meTab.setCompoundDrawables(null, meIconNormal, null, null);
                }
                tabGroup.check(v.getId());
                TabClickSubject.getInstance().notifyObservers(1);
                break;
            case R.id.rb_cool:
                updateMusicControl();
                switchTab(1, false);
                if (tabIconsLoaded) {
                    showTab.setCompoundDrawables(null, showIconSelected, null, null);
                    coolTab.setCompoundDrawables(null, coolIconSelected, null, null);
                    playTab.setCompoundDrawables(null, playIconNormal, null, null);
                    meTab.setCompoundDrawables(null, meIconNormal, null, null);
                }
                tabGroup.check(v.getId());
                TabClickSubject.getInstance().notifyObservers(1);
                break;
            case R.id.rb_play:
                updateMusicControl();
                switchTab(2, false);
                if (tabIconsLoaded) {
                    showTab.setCompoundDrawables(null, showIconSelected, null, null);
                    coolTab.setCompoundDrawables(null, coolIconNormal, null, null);
                    playTab.setCompoundDrawables(null, playIconSelected, null, null);
                    meTab.setCompoundDrawables(null, meIconNormal, null, null);
                }
                tabGroup.check(v.getId());
                TabClickSubject.getInstance().notifyObservers(2);
                break;
            case R.id.rb_me:
                hideMusicControl();
                switchTab(3, false);
                if (tabIconsLoaded) {
                    showTab.setCompoundDrawables(null, showIconSelected, null, null);
                    coolTab.setCompoundDrawables(null, coolIconNormal, null, null);
                    playTab.setCompoundDrawables(null, playIconNormal, null, null);
                    meTab.setCompoundDrawables(null, meIconSelected, null, null);
                }
                // After its button is checked, the personal page reloads its user info on every
                // tap of this tab; the cast relies on initFragments placing FragmentMy at index 3.
                tabGroup.check(v.getId());
                ((FragmentMy) fragments[3]).refreshUserInfo();
                TabClickSubject.getInstance().notifyObservers(1);
                break;
            // The picture tab and the title-bar icon both open the control screen and share
            // lastControlClick. Example: after a tap that opens it at t, a tap at t+600 ms is
            // ignored and one at t+1200 ms opens it again.
            case R.id.rb_picture:
                TabClickSubject.getInstance().notifyObservers(1);
                long timeInterval = System.currentTimeMillis();
                if (timeInterval - lastControlClick > 1000) {
                    lastControlClick = timeInterval;
                    openControlActivity();
                }
                break;
            case R.id.iv_titleBar_control:
                TabClickSubject.getInstance().notifyObservers(1);
                long curTime = System.currentTimeMillis();
                if (curTime - lastControlClick > 1000) {
                    lastControlClick = curTime;
                    openControlActivity();
                }
                break;
            // Promo dialog taps act only in the debug build and while the dialog is visible. The
            // enter area hides it with resetRs true; the outer layer and the close icon hide it
            // with false.
            case R.id.rl_start_enter_rs:
                if (isDebugBuild) {
                    if (rsDialogLayout.getVisibility() == View.VISIBLE) {
                        hideRsDialog(true);
                    }
                }
                break;
            case R.id.rl_outer_view:
                if (isDebugBuild) {
                    if (rsDialogLayout.getVisibility() == View.VISIBLE) {
                        hideRsDialog(false);
                    }
                }
                break;
            case R.id.img_close:
                if (isDebugBuild) {
                    if (rsDialogLayout.getVisibility() == View.VISIBLE) {
                        hideRsDialog(false);
                    }
                }
                break;
        }
    }

    /**
     * Starts the control screen for a result with a slide-up transition; onActivityResult handles
     * REQUEST_CODE_CONTROL.
     */
    private void openControlActivity() {
        Intent intent = new Intent(MainActivity.this, NewControlActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CONTROL);
        overridePendingTransition(R.anim.push_up_in, R.anim.push_static_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // prepareWindow runs before super.onCreate, so it comes ahead of everything the base class
        // does during creation.
        prepareWindow();
        super.onCreate(savedInstanceState);
    }

    /**
     * Undoes what init and onResume set up. It unregisters the receivers registered in init,
     * cancels the control notification, interrupts the record thread and resets the shared static
     * link and device state to idle values.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(ctrlReceiver);
        unregisterConnectivityReceiver();
        if (changePagerReceiver != null) {
            unregisterReceiver(changePagerReceiver);
        }
        if (playRecordReceiver != null) {
            unregisterReceiver(playRecordReceiver);
        }
        ControlNotification.getInstance(this).cancel();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        stopRecordThread();
        // commit writes the onDestroy flag synchronously, unlike the apply calls in run().
        SharedPreferences.Editor lastTimeEditor = prefs.edit();
        lastTimeEditor.putBoolean("onDestroy", true);
        lastTimeEditor.commit();
        PushReceiver.logBuffer.delete(0, PushReceiver.logBuffer.length());
        PlaybackManager.clear();
        // Clears the player listener only if it still points to this activity, leaving a listener
        // set by another screen in place.
        if (UpnpPlayer.getInstance().listener == this) {
            UpnpPlayer.getInstance().setListener(null);
        }
        // Replaces the current device with an empty DevInfo rather than null.
        DeviceSearcher.currentDev = new DevInfo();
        AppConfig.mainActive = false;
        AppConfig.hasTvConnected = false;
        AppConfig.hasBoxConnected = false;
        AppConfig.tvState = 0;
        AppContext.getInstance().setCurrentActivity(null);
        TvConnection.getInstance().releaseDevice();
        AppLogger.i("Main Destroy.");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra(ACTION_CHANGE_PAGER, false)) {
            if (playTab != null) {
                playTab.performClick();
            }
        }
    }

    /**
     * Stamps pauseTime before saveRecord so the record written here carries it. It then uploads
     * crash data, starts an upload thread unless records are marked uploaded, and removes the
     * listeners added in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppContext.appState = 2;
        TvConnection.getInstance().removeStateListener(this);
        pauseTime = System.currentTimeMillis();
        saveRecord();
        CrashReporter.getInstance().uploadCrashReport();
        if (!recordUploaded) {
            new RecordUploadThread(this).start();
        }
        ServiceManager.getInstance().removeObserver(this);
        TvConnection.getInstance().removePacketListener(this);
    }

    /**
     * Registers this activity with the TV connection (for state and packets), the service manager
     * and the UPnP player, and refreshes the music control. The TV media control stays hidden
     * until a media-play packet shows it.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppContext.appState = 1;
        TvConnection.getInstance().addStateListener(this);
        resumeTime = System.currentTimeMillis();
        CrashReporter.getInstance().uploadAppInfo();
        CrashReporter.getInstance().saveTempRecord();
        ServiceManager.getInstance().addObserver(this);
        UpnpPlayer.getInstance().setListener(this);
        updateMusicControl();
        TvConnection.getInstance().addPacketListener(this);
        tvMediaControl.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        // Each time the screen becomes visible, the launcher badge is cleared and
        // AppConfig.startCount is reset.
        super.onStart();
        BadgeUtils.clearBadge(this);
        AppConfig.startCount = 0;
    }

    /**
     * Y position of the tab bar, truncated from float to int.
     */
    public int getTabGroupY() {
        return (int) tabGroup.getY();
    }

    /**
     * Body of the record thread. Every 5 minutes it captures the session as JSON, Base64-encodes
     * it and stores it under "tempuseRecord" in the default preferences, with the current time as
     * endTime. SPING_TIMER holds the time of the last capture; it is written before the loop, so
     * the first capture comes 5 minutes after the thread starts.
     */
    @Override
    public void run() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor lastTimeEditor = prefs.edit();
        lastTimeEditor.putLong("SPING_TIMER", System.currentTimeMillis());
        lastTimeEditor.apply();
        long timerSP = prefs.getLong("SPING_TIMER", 0L);
        while (!Thread.currentThread().isInterrupted()) {
            long elapsed = System.currentTimeMillis() - timerSP;
            // Sleeps out the rest of the 300000 ms window plus 1 ms, so the next pass lands past
            // it. Example: 120000 ms elapsed gives a sleep of 180001 ms. An interrupt from
            // stopRecordThread during the sleep ends the thread.
            if (elapsed <= 300000) {
                try {
                    Thread.sleep(300000 - elapsed + 1);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            // Launch extras are optional. When the intent has none, the NullPointerException is
            // caught here, both values stay null, and the record uses "1" and "001".
            String typeNo = null;
            String typeId = null;
            try {
                Bundle bundle = getIntent().getExtras();
                typeNo = bundle.getString("typeNo");
                typeId = bundle.getString("typeId");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject object = new JSONObject();
                // Unlike saveRecord, this does not clear firstLaunch, so every capture before the
                // first saveRecord carries index 0.
                if (firstLaunch) {
                    object.put("index", 0);
                }
                object.put("startTime", start);
                object.put("endTime", System.currentTimeMillis());
                object.put("resume", resumeTime);
                object.put("pause", pauseTime);
                object.put("versionCode", MainActivity.getVersion(MainActivity.this));
                object.put("typeId", typeId == null ? "1" : typeId);
                object.put("typeNo", typeNo == null ? "001" : typeNo);
                // The string is stored only when the apply call below runs, together with the new
                // timer value.
                lastTimeEditor.putString("tempuseRecord", Base64Util.encode(object.toString().getBytes()) + "\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
            timerSP = System.currentTimeMillis();
            lastTimeEditor.putLong("SPING_TIMER", timerSP);
            lastTimeEditor.apply();
        }
    }

    /**
     * Runs run() at the lowest Java thread priority, 1. Each call creates a new thread, and init
     * makes the only call.
     */
    public void startRecordThread() {
        recordThread = new Thread(this);
        recordThread.setPriority(1);
        recordThread.start();
    }

    /**
     * Only interrupts the thread; run() sees this at its loop check or through
     * InterruptedException during its sleep.
     */
    public void stopRecordThread() {
        if (recordThread != null) {
            recordThread.interrupt();
        }
    }

    /**
     * 保存用户操作记录
     */
    public void saveRecord() {
        // Reads typeNo and typeId the same way run() does, falling back to "1" and "001".
        String typeNo = null;
        String typeId = null;
        try {
            Bundle bundle = getIntent().getExtras();
            typeNo = bundle.getString("typeNo");
            typeId = bundle.getString("typeId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject object = new JSONObject();
            // Only the first record of this activity instance carries index 0, because the flag is
            // cleared here.
            if (firstLaunch) {
                object.put("index", 0);
                firstLaunch = false;
            }
            object.put("startTime", start);
            object.put("endTime", end);
            object.put("resume", resumeTime);
            object.put("pause", pauseTime);
            object.put("versionCode", MainActivity.getVersion(MainActivity.this));
            object.put("typeId", typeId == null ? "1" : typeId);
            object.put("typeNo", typeNo == null ? "001" : typeNo);
            // The Base64 JSON line, ending in a newline, goes to record_result.txt in the record
            // directory.
            TextFileWriter.write(Base64Util.encode(object.toString().getBytes()) + "\n",
                    new File(StorageDirs.getRecordDir(MainActivity.this), "record_result.txt"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts two 1000 ms animators together: the black screen runs from 0 to 1000 and the dialog
     * from 0 to 1800, and their listeners turn the values into view changes. Both animators are
     * stored in fields, replacing any earlier ones.
     */
    public void showBlackScreenAndDialog() {
        blackScreenView.setVisibility(View.VISIBLE);
        blackScreenAnimator = ValueAnimator.ofInt(0, 1000);
        blackScreenAnimator.setDuration(1000);
        blackScreenAnimator.addUpdateListener(new BlackScreenShowListener(this));
        blackScreenAnimator.start();
        dialogAnimator = ValueAnimator.ofInt(0, 1800);
        dialogAnimator.setDuration(1000);
        dialogAnimator.addUpdateListener(new DialogShowListener(this));
        dialogAnimator.start();
    }

    /**
     * Counterpart of showBlackScreenAndDialog, running from 1000 to 0 and from 2000 to 0 over 1000
     * ms. onActivityResult uses it after the mirror or control screen returns with RS state 1.
     */
    private void showBlackScreenFade() {
        blackScreenView.setVisibility(View.VISIBLE);
        blackScreenAnimator = ValueAnimator.ofInt(1000, 0);
        blackScreenAnimator.setDuration(1000);
        blackScreenAnimator.addUpdateListener(new BlackScreenFadeListener(this));
        blackScreenAnimator.start();
        dialogAnimator = ValueAnimator.ofInt(2000, 0);
        dialogAnimator.setDuration(1000);
        dialogAnimator.addUpdateListener(new DialogSlideListener(this));
        dialogAnimator.start();
    }

    /**
     * Decides whether the floating music control shows. If a movie was played last, the control is
     * hidden and the playlist cleared. With a playlist, it shows the current title and position
     * and fades in over 500 ms only when not already shown, so repeated tab taps do not replay the
     * fade. Without a playlist, it fades out over 300 ms.
     */
    private void updateMusicControl() {
        if (PlaybackFlags.playedMovieLast) {
            Log.e(LOG_TAG, "showMusicControl was false  because has playMoive last time ");
            hideMusicControl();
            PlaybackManager.clear();
            return;
        }
        if (PlaybackManager.getCurrentPlaylist() != null) {
            musicControl.setMusicName(PlaybackManager.getCurrentTitle());
            musicControl.setCurrentPosition(PlaybackManager.getCurrentPosition());
            if (!PlaybackFlags.musicControlShown) {
                Log.e(LOG_TAG, "showMusicControl success");
                musicControl.setAlpha(0.0f);
                musicControl.setVisibility(View.VISIBLE);
                musicControl.animate().alpha(1.0f).setDuration(500).setListener(null);
                PlaybackFlags.musicControlShown = true;
            }
        } else {
            Log.e(LOG_TAG, "showMusicControl was false because list was null");
            musicControl.animate().alpha(0.0f).setDuration(300).setListener(
                    new MusicFadeOutListener(MainActivity.this));
            PlaybackFlags.musicControlShown = false;
        }
    }

    /**
     * Returns this app's own versionCode. A missing own package is rethrown as an unchecked
     * IllegalStateException.
     */
    public static int getVersion(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(
                    "Can't find my package!", e);
        }
    }

    /**
     * Binds the views, hides the promo layers and the update counter, labels the tabs and sets the
     * tab icons, using custom images from the stored bottom-tab JSON when possible and
     * setDefaultTab otherwise. It finally sets this activity as the click listener for every tab
     * and for the control icon.
     */
    private void initView() {
        badgeView = (BadgeView) findView(R.id.badge_view);
        enterRsLayout = (RelativeLayout) findView(R.id.rl_start_enter_rs);
        enterRsLayout.setOnClickListener(this);
        updateTipsNum = (TextView) findView(R.id.tv_update_tips_num_main_as);
        updateTipsNum.setVisibility(View.GONE);
        blackScreenView = findView(R.id.view_rs_black_screen2);
        closeImage = (ImageView) findView(R.id.img_close);
        closeImage.setOnClickListener(this);
        rsDialogLayout = (RelativeLayout) findView(R.id.rl_layout_rs_dialog);
        rsDialogLayout.setOnClickListener(this);
        outerLayout = (RelativeLayout) findView(R.id.rl_outer_view);
        outerLayout.setOnClickListener(this);
        outerLayout.setVisibility(View.GONE);
        rsDialogLayout.setVisibility(View.GONE);
        tvMediaControl = (TvMediaControl) findView(R.id.tv_media_control);
        tabGroup = (RadioGroup) findViewById(R.id.rg_main);
        showTab = (RadioButton) findViewById(R.id.rb_show);
        coolTab = (RadioButton) findViewById(R.id.rb_cool);
        playTab = (RadioButton) findViewById(R.id.rb_play);
        meTab = (RadioButton) findViewById(R.id.rb_me);
        showTab.setText(getString(R.string.main_tab_movie));
        coolTab.setText(getString(R.string.main_tab_tv));
        playTab.setText(getString(R.string.main_tab_find));
        meTab.setText(getString(R.string.main_tab_me));
        cacheOverPoint = findView(R.id.tv_cache_overed_point);
        if ("com.vsoontech.lequjia.helper".equals(getPackageName())) {
            showTab.setVisibility(View.GONE);
            playTab.setVisibility(View.GONE);
        }
        // Custom and default tab icons are squared to 21 dp. setCompoundDrawables draws a drawable
        // only within its bounds, so each icon gets setBounds.
        int drawableSize = DensityUtil.dp2px(this, 21.0f);
        pictureTab = (RadioButton) findViewById(R.id.rb_picture);
        titleControlIcon = (ImageView) findViewById(R.id.iv_titleBar_control);
        musicControl = (UpnpMusicControl) findView(R.id.umc_music_control);
        // An empty stored JSON means default icons. Otherwise the list order maps to tabs: 0 is
        // the first tab, 1 the TV tab, 2 the title-bar control bitmaps, 3 the third tab, and 4 or
        // more the personal tab.
        String settings = DeviceInfo.getBottomTabJson(this);
        if ("".equals(settings)) {
            tabIconsLoaded = false;
            setDefaultTab(drawableSize);
        } else {
            try {
                GetBottomTabModel model = JsonUtils.fromJson(settings, GetBottomTabModel.class);
                List<BottomTabInfo> list = model.getList();
                for (int i = 0; i < list.size(); i++) {
                    BottomTabInfo info = list.get(i);
                    String dir = StorageDirs.getIconDir(this);
                    String unClicked = info.getUnClickedImg();
                    String clicked = info.getClickedImg();
                    // Icon files in the icon directory are named after the last path segment of
                    // the image URL, encoded with StringCodec, plus ".png". Example: for
                    // a/b/tab.png, the name is the encoding of "tab.png" followed by ".png".
                    String unClickedName = StringCodec.encode(unClicked.substring(unClicked.lastIndexOf("/") + 1)) + ".png";
                    String clickedName = StringCodec.encode(clicked.substring(clicked.lastIndexOf("/") + 1)) + ".png";
                    if (i == 0) {
                        // For the first tab the roles are crossed: showIconSelected comes from the
                        // unclicked image and showIconNormal from the clicked one, and onClick
                        // uses them in that sense.
                        showIconSelected = Drawable.createFromPath(dir + unClickedName);
                        showIconSelected.setBounds(0, 0, drawableSize, drawableSize);
                        showIconNormal = Drawable.createFromPath(dir + clickedName);
                        showIconNormal.setBounds(0, 0, drawableSize, drawableSize);
                    } else if (i == 1) {
                        coolIconNormal = Drawable.createFromPath(dir + unClickedName);
                        coolIconNormal.setBounds(0, 0, drawableSize, drawableSize);
                        coolIconSelected = Drawable.createFromPath(dir + clickedName);
                        coolIconSelected.setBounds(0, 0, drawableSize, drawableSize);
                    } else if (i == 2) {
                        // decodeFile returns null for a missing file without throwing, unlike the
                        // drawables above, where setBounds on a null drawable would throw.
                        pictureBitmapNormal = BitmapFactory.decodeFile(dir + unClickedName);
                        pictureBitmapSelected = BitmapFactory.decodeFile(dir + clickedName);
                    } else if (i == 3) {
                        playIconNormal = Drawable.createFromPath(dir + unClickedName);
                        playIconNormal.setBounds(0, 0, drawableSize, drawableSize);
                        playIconSelected = Drawable.createFromPath(dir + clickedName);
                        playIconSelected.setBounds(0, 0, drawableSize, drawableSize);
                    } else {
                        meIconNormal = Drawable.createFromPath(dir + unClickedName);
                        meIconNormal.setBounds(0, 0, drawableSize, drawableSize);
                        meIconSelected = Drawable.createFromPath(dir + clickedName);
                        meIconSelected.setBounds(0, 0, drawableSize, drawableSize);
                    }
                }
                tabIconsLoaded = true;
            } catch (Exception e) {
                tabIconsLoaded = false;
                setDefaultTab(drawableSize);
            }
        }
        showTab.setOnClickListener(this);
        coolTab.setOnClickListener(this);
        playTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
        pictureTab.setOnClickListener(this);
        titleControlIcon.setOnClickListener(this);
        // With custom icons, the first tab starts with its clicked image and the others with their
        // unclicked ones, matching the first tab being selected. The title icon gets its normal
        // bitmap and a touch listener.
        if (tabIconsLoaded) {
            showTab.setCompoundDrawables(null, showIconNormal, null, null);
            coolTab.setCompoundDrawables(null, coolIconNormal, null, null);
            playTab.setCompoundDrawables(null, playIconNormal, null, null);
            meTab.setCompoundDrawables(null, meIconNormal, null, null);
            titleControlIcon.setImageBitmap(pictureBitmapNormal);
            titleControlIcon.setOnTouchListener(new TitleControlTouchListener(this));
        }
    }

    /**
     * Shows the fragment for index. Choosing the current tab does no transaction; for the home tab
     * after setup, it forwards the double-tap flag to onTabReselected. Otherwise it hides
     * fragments[mIndex], adds the target under its title tag on first use or shows it again, and
     * then updates mIndex.
     */
    private void switchTab(int index, boolean onFirst) {
        if (mIndex == index) {
            if (mIndex == 0 && !onFirstTab) {
                if (fragments[0] instanceof FilmHomePageFragment) {
                    ((FilmHomePageFragment) fragments[0]).onTabReselected(onFirst);
                }
            }
            return;
        }
        // Tabs 1 to 3 report a page view together with the user id; tab 0 reports nothing.
        String page = null;
        if (index == 1)
            page = "newcoll.html";
        else if (index == 2)
            page = "search.html";
        else if (index == 3)
            page = "my.html";
        if (page != null)
            new PushRegisterRequest(HttpEngine.getInstance()).uploadPageShow(AppUrls.baseUrl,
                    page, DeviceInfo.getUid(this));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[mIndex]);
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.content_main, fragments[index], tabTitles[index]).show(
                    fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // commitAllowingStateLoss lets the switch go through even after the state has been saved,
        // for example when a broadcast receiver triggers it, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
        mIndex = index;
    }

    /**
     * Fallback icons from the bundled selector drawables, sized like the custom ones, for the four
     * content tabs.
     */
    private void setDefaultTab(int drawableSize) {
        Drawable show = getResources().getDrawable(R.drawable.tabhost_show_selector);
        show.setBounds(0, 0, drawableSize, drawableSize);
        showTab.setCompoundDrawables(null, show, null, null);
        Drawable cool = getResources().getDrawable(R.drawable.tabhost_cool_selector);
        cool.setBounds(0, 0, drawableSize, drawableSize);
        coolTab.setCompoundDrawables(null, cool, null, null);
        Drawable search = getResources().getDrawable(R.drawable.tabhost_search_selector);
        search.setBounds(0, 0, drawableSize, drawableSize);
        playTab.setCompoundDrawables(null, search, null, null);
        Drawable me = getResources().getDrawable(R.drawable.tabhost_me_selector);
        me.setBounds(0, 0, drawableSize, drawableSize);
        meTab.setCompoundDrawables(null, me, null, null);
    }

    /**
     * Listens for ACTION_CHANGE_PAGER; onDestroy unregisters it when it is set.
     */
    private void registerChangePagerReceiver() {
        changePagerReceiver = new ChangePagerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CHANGE_PAGER);
        registerReceiver(changePagerReceiver, filter);
    }

    private void registerConnectivityReceiver() {
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Clears the field only after a successful unregister. A receiver that is not registered
     * throws IllegalArgumentException, which is caught.
     */
    private void unregisterConnectivityReceiver() {
        if (connectivityReceiver != null) {
            try {
                unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 校验deviceId是否正确
     */
    private void checkDeviceId() {
        if (!DeviceInfo.isDeviceIdValid(this)) {
            Log.d(LOG_TAG, "如果本地不存在字段或者不合法那么去服务器请求新的deviceId并且保存");
            fetchDeviceId();
        } else {
            Log.d(LOG_TAG, "合法不重新保存");
        }
    }

    /**
     * 恢复默认配置
     */
    private void restoreDefaultControl() {
        Log.d(LOG_TAG, "恢复云端默认调控");
        // Asks the server to delete this device's regulation; RestoreDefaultCallback handles the
        // asynchronous reply.
        ApiClient.createService(DeviceApi.class).deleteRegulation(DeviceConfig.getDeviceId()).enqueue(new RestoreDefaultCallback(this));
    }

    /**
     * 检查配置版本号
     */
    private void checkConfigVersion() {
        // When the stored config version differs from the current one, the new version is saved
        // before the restore request is sent, so a failed request is not retried on the next
        // launch.
        int currentVersion = DeviceInfo.getCurrentVersion(this);
        Log.d(LOG_TAG, "当前版本号" + currentVersion);
        if (currentVersion != ConfigVersion.getConfigVersion(this)) {
            DeviceInfo.saveConfigVersion(this, ConfigVersion.getConfigVersion(this));
            restoreDefaultControl();
        } else {
            Log.d(LOG_TAG, "不需要更新配置" + currentVersion);
        }
    }

    /**
     * On ACTION_RESULT_PLAYRECORD, switches to the home tab, checks its button and asks the home
     * fragment to select the tab described by the EXTRA_HOME_TAB JSON.
     */
    private class PlayRecordReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_RESULT_PLAYRECORD.equals(intent.getAction())) {
                String homeTabJson = intent.getStringExtra(EXTRA_HOME_TAB);
                switchTab(0, false);
                tabGroup.check(R.id.rb_show);
                // Finds the fragment by the tag it was added with in initFragments; the cast
                // relies on that tag naming the home page.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabTitles[0]);
                ((FilmHomePageFragment) fragment).selectHomeTab(homeTabJson);
            }
        }
    }

    /**
     * The event must be an Integer. States 1 and 4 clear the playlist, and in the debug package,
     * once both the TV and the box are connected, they also show the promo overlay.
     */
    @Override
    public void onServiceStateChanged(Object event) {
        int state = (Integer) event;
        switch (state) {
            case 1:
            case 4:
                PlaybackManager.clear();
                if ("com.braderio.m9ikandian.debug".equals(getPackageName())) {
                    if (AppConfig.hasTvConnected && AppConfig.hasBoxConnected) {
                        showPromoOverlay();
                    }
                }
                break;
        }
    }

    /**
     * Dispatches TV packets by control type. A login request refreshes the tip weights, and both
     * it and the memory-check response set the cache-over dot from useToMuch. A media-play request
     * shows the media control for the current TV file, or hides it when there is none. A play-quit
     * response hides the control.
     */
    @Override
    public void onPacketReceived(BasePacket packet) {
        if (packet.getCtrlType() == PacketFactory.LOGIN_REQ) {
            LoginPacketReq pkt = (LoginPacketReq) packet;
            initTvTipsWeight();
            if (pkt.useToMuch) {
                cacheOverPoint.setVisibility(View.VISIBLE);
            } else {
                cacheOverPoint.setVisibility(View.GONE);
            }
        } else if (packet.getCtrlType() == PacketFactory.RESPONSE_AUTO_CHECK_MEM) {
            GetTvAutoMemResp resp = (GetTvAutoMemResp) packet;
            if (resp.useToMuch) {
                cacheOverPoint.setVisibility(View.VISIBLE);
            } else {
                cacheOverPoint.setVisibility(View.GONE);
            }
        } else if (packet.getCtrlType() == PacketFactory.REQUST_TV_MEDIA_PLAY) {
            TvMediaReq tvMediaReq = (TvMediaReq) packet;
            TvFileInfo file = TvFileManager.getInstance().getCurrentFile();
            if (file != null) {
                tvMediaControl.setData(file);
                tvMediaControl.setVisibility(View.VISIBLE);
                // Here a playState of 0 means playing; any other value shows the paused state.
                if (tvMediaReq.playState == 0) {
                    tvMediaControl.setPlaying(true);
                } else {
                    tvMediaControl.setPlaying(false);
                }
            } else {
                tvMediaControl.setVisibility(View.GONE);
            }
        } else if (packet.getCtrlType() == PacketFactory.RESPONSE_TV_PLAY_QUET) {
            TvFilePlayQuitResp quitResp = (TvFilePlayQuitResp) packet;
            tvMediaControl.setVisibility(View.GONE);
        }
    }

    /**
     * Any state change marks the title bar for refresh; the IDLE case only reads the current
     * device.
     */
    @Override
    public void onConnectStateChanged(ConnectState state) {
        needRefreshTitleBar = true;
        switch (state) {
            case IDLE:
                DevInfo dev = DeviceSearcher.currentDev;
                break;
        }
    }

    /**
     * Shows the promo dialog and its dimmed outer layer only while the stored shown count is 0.
     * The count is set to 1 first, so the overlay appears once.
     */
    private void showPromoOverlay() {
        if (DeviceInfo.getTipShownCount(this) == 0) {
            DeviceInfo.setTipShownCount(this, 1);
            rsDialogLayout.setVisibility(View.VISIBLE);
            outerLayout.setVisibility(View.VISIBLE);
            outerLayout.setBackgroundColor(getResources().getColor(R.color.bg_color_mongolia_layer));
        }
    }

    /**
     * Slides the dialog out over 800 ms as the animator runs from 1 to 0. The distance is the
     * screen width minus 50 dp; for example, a 1080 px screen at density 3 gives about 1080 - 150
     * = 930 px. RsDialogAnimatorListener receives that distance and resetRs.
     */
    private void hideRsDialog(final boolean resetRs) {
        int slideOutDistance = ScreenUtils.getScreenWidth(this) - DensityUtil.dp2px(MainActivity.this, 50.0f);
        rsDialogLayout.setVisibility(View.VISIBLE);
        ValueAnimator slideOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        slideOutAnimator.setDuration(800);
        slideOutAnimator.addUpdateListener(new RsDialogAnimatorListener(this, slideOutDistance, resetRs));
        slideOutAnimator.start();
    }

    /**
     * Layout the base class inflates for this screen.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Playback progress callbacks are ignored here.
     */
    @Override
    public void onProgress(int position, int duration) {
    }

    /**
     * No header view is supplied to the base class.
     */
    @Override
    public View getHeaderView() {
        return null;
    }

    /**
     * Setup entry from the base class. It attaches the title bar, reads the launch extras, starts
     * the record thread, builds the views and fragments, starts push and warmup when enabled,
     * registers the receivers, and sends the startup server requests.
     */
    @Override
    public void init(@android.support.annotation.Nullable Bundle savedInstanceState) {
        TitleBarHelper helper = new TitleBarHelper(this);
        helper.setStyle(TitleBarHelper.DEFAULT_STYLE);
        helper.attach(this);
        Intent intent = getIntent();
        // The extras are read before initView and initFragments, because shouldShowHotspot depends
        // on displayFind and enteredFromSource.
        tabInfosJson = intent.getStringExtra(EXTRA_TAB_INFOS);
        canSearchFlag = intent.getBooleanExtra(EXTRA_CAN_SEARCH, false);
        displayFind = intent.getBooleanExtra(EXTRA_SKIP_HOTSPOT, false);
        enteredFromSource = intent.getBooleanExtra(EXTRA_ENTER_SOURCE, false);
        AppContext.appState = 1;
        // start and firstLaunch feed the usage records, and the record thread begins before any
        // view exists.
        start = System.currentTimeMillis();
        firstLaunch = true;
        startRecordThread();
        // mIndex must be 0 before initFragments, so that its switchTab(0) returns early and
        // switchTab(1) hides the home page.
        mIndex = 0;
        isDebugBuild = "com.braderio.m9ikandian.debug".equals(getPackageName());
        initView();
        initFragments();
        // The push SDK and its intent service are set up only when SystemUtils.isPushEnabled
        // returns false.
        if (!SystemUtils.isPushEnabled(this)) {
            PushManager.getInstance().initialize(this.getApplicationContext(), InitPushService.class);
            PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), MyIntentService.class);
        }
        boolean canSearch = canSearchFlag;
        if (NotificationSettings.isWarmupEnabled()) {
            new WarmupThread().start();
        }
        // The four receivers registered from here on are unregistered in onDestroy.
        ctrlReceiver = new KeyEventReceiver();
        IntentFilter filter = new IntentFilter("action_ctrl");
        registerReceiver(ctrlReceiver, filter);
        playRecordReceiver = new PlayRecordReceiver();
        registerReceiver(playRecordReceiver, new IntentFilter(ACTION_RESULT_PLAYRECORD));
        registerConnectivityReceiver();
        registerChangePagerReceiver();
        // The control notification shows only when the setting allows it; onDestroy cancels it.
        if (NotificationSettings.shouldShowControl(this)) {
            ControlNotification.getInstance(this).show();
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int widthPixels = dm.widthPixels;
        int densityDpi = dm.densityDpi;
        Log.d(LOG_TAG, "屏幕密度：" + screenHeight + "asdf" + widthPixels + "  屏幕密度dpi：" + densityDpi);
        // Startup requests: the unread count, the config version restore, the device id check and
        // the interstitial ad, each of which hands its reply to a callback.
        loadUnreadCount();
        checkConfigVersion();
        checkDeviceId();
        showInterstitialAd();
        // The session count and state preferences are reset to 0 each time the activity is
        // created.
        PrefUtils.setInt(this, AppConfig.PREF_KEY_SESSION_COUNT, 0);
        PrefUtils.setInt(this, AppConfig.PREF_KEY_SESSION_STATE, 0);
    }

}
