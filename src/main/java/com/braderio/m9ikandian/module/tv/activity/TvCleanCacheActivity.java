/*
 * Drives the TV memory-cleaning screen. It asks the connected TV for its RAM usage, shows the
 * reply, and runs a timed rocket animation while a clean-up packet is sent. Replies reach
 * onPacketReceived through the packet and service listeners that onResume registers and onPause
 * removes. Connection changes arrive in onServiceStateChanged, which swaps the not-connected
 * layout for the normal one while requestPending is still set. The cleaning flag set by startClean
 * turns back presses into a confirm dialog, and mHandler holds the delayed animation steps that
 * onDestroy cancels.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppConfig;
import app.common.ToastUtil;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.common.view.title.PageListener;
import com.braderio.m9ikandian.common.view.title.TitleBar;
import app.media.util.DensityUtil;
import app.media.util.NetworkUtils;
import app.kit.lib.module.tv.R;
import com.braderio.m9ikandian.module.tv.adapter.AppNameAdapter;
import com.braderio.m9ikandian.module.tv.callback.DialogActionListener;
import com.braderio.m9ikandian.module.tv.callback.DismissShotRunnable;
import com.braderio.m9ikandian.module.tv.callback.GasAnimRunnable;
import com.braderio.m9ikandian.module.tv.callback.OnekeyAnimRunnable;
import com.braderio.m9ikandian.module.tv.callback.RocketFlyRunnable;
import com.braderio.m9ikandian.module.tv.callback.SpeedFinishRunnable;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;
import app.search.ControlSearchPop;
import app.tv.adb.service.ServiceManager;
import app.tv.adb.service.ServiceStateListener;

import com.braderio.m9ikandian.base.DialogScreenShot;
import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.CleanUpRAMPacket;
import com.braderio.m9ikandian.model.connect.packet.requst.GetTvRAMReq;
import com.braderio.m9ikandian.model.connect.packet.requst.ScrenShotReq;
import com.braderio.m9ikandian.model.connect.packet.response.GetTvCacheResp;
import com.braderio.m9ikandian.module.tv.manager.ScrollSpeedLinearLayoutManger;
import com.braderio.m9ikandian.module.tv.view.MeteorView;

import java.util.ArrayList;

public class TvCleanCacheActivity extends BaseActivity implements PlayerListener, PageListener, ServiceStateListener, View.OnClickListener {
    public static String LOG_TAG = "TvCleanCacheActivity";
    public RecyclerView cleanRecyclerView;
    public ArrayList<String> appNameList;
    public AppNameAdapter appAdapter;
    public RelativeLayout onekeySpeedLayout;
    public TextView onekeySpeedText;
    public ImageView bgAnimateImage, rocketImage, gasImage,onekeyAnimateImage;
    public MeteorView meteorView;
    public TextView cachePercentRightText, cacheContentText, cacheTipsText, cachePercentText;
    public ImageView speedFinishedImage, rocketNoConnImage;
    public RelativeLayout textBgLayout;
    public ComDialog confirmDialog;
    /**
     * Memory-in-use figure from the last type-30 reply; it is stored even when that reply carries
     * an empty app-name string.
     */
    public int usedPercent;
    /**
     * Set true by startClean; in this class only initView sets it back to false, and while it is
     * true both back paths show the cancel dialog.
     */
    public boolean cleaning;
    /**
     * Starts true in initView. The first service state of 1 or 4 clears it and sends one RAM
     * request, and startClean also clears it, so later state changes send nothing.
     */
    public boolean requestPending;
    public ControlSearchPop topPopup;
    /**
     * Filled only from type-22 replies and logged there.
     */
    public int cleanedPercent;
    public TextView loadingText;

    /**
     * Hides the loading text, shows the screenshot dialog, and posts its dismissal 3000 ms later.
     */
    private void showScreenShot(String imgUrl) {
        loadingText.setVisibility(View.GONE);
        DialogScreenShot screenShot = DialogScreenShot.newInstance(imgUrl, this);
        screenShot.show(this.getSupportFragmentManager(), null);
        new Handler().postDelayed(new DismissShotRunnable(this, screenShot), 3000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tv_clean;
    }

    public void initView() {
        loadingText = findViewById(R.id.tv_screen_loding);
        onekeySpeedLayout = findViewById(R.id.rlt_one_key_speed);
        onekeySpeedLayout.setOnClickListener(this);
        cachePercentText = findViewById(R.id.tv_cache_precent);
        cacheContentText = findViewById(R.id.tv_tv_cache_content);
        cachePercentRightText = findViewById(R.id.tv_tv_cache_percent_right);
        rocketNoConnImage = findViewById(R.id.iv_tv_cache_rocket_no_conn);
        cacheTipsText = findViewById(R.id.tv_tv_cache_tips);
        speedFinishedImage = findViewById(R.id.iv_tv_cache_speed_finished);
        bgAnimateImage = findViewById(R.id.iv_tv_cache_bg_animate_bg);
        rocketImage = findViewById(R.id.iv_tv_cache_rocket_animate);
        gasImage = findViewById(R.id.iv_tv_cache_gas_animate);
        onekeyAnimateImage=findViewById(R.id.iv_tv_cache_onekey_animate);
        meteorView = findViewById(R.id.iv_tv_cache_meteor_animate);
        textBgLayout = findViewById(R.id.rlt_text_bg);
        cleanRecyclerView = findViewById(R.id.rlv_tv_cache_clean);
        onekeySpeedText = findViewById(R.id.tv_one_key_speed);
        // The custom layout manager is installed now; setupAppList attaches the adapter later,
        // once app names have arrived.
        ScrollSpeedLinearLayoutManger layoutManager = new ScrollSpeedLinearLayoutManger(this);
        cleanRecyclerView.setLayoutManager(layoutManager);
        // mHandler carries the rocket, finish and one-key steps posted by startRocketAnimation;
        // onDestroy clears it and sets it to null.
        mHandler = new Handler();
        requestPending = true;
        cleaning = false;
        topPopup = new ControlSearchPop(this);
    }

    @Override
    public void init(@android.support.annotation.Nullable Bundle savedInstanceState) {
        initView();
        // initView must run first because loadTvState uses the views it looks up.
        loadTvState();
    }

    public void showTopPopup() {
        if (topPopup != null) {
            topPopup.show(findViewById(R.id.view_top_activity_tv_clean), 0, 0, NetworkUtils.isWifi(TvCleanCacheActivity.this));
        }
    }

    @Override
    public void onServiceStateChanged(Object tvStateParam) {
        // The state arrives as an Object and is unboxed to int; only states 1 and 4 act here.
        int state = (int) tvStateParam;
        if (state == 1 || state == 4) {
            // This guard makes the RAM request and the switch back to the connected layout happen
            // once, undoing what loadTvState shows when no TV is connected.
            if (requestPending) {
                Log.d(LOG_TAG, "has connect tv send tvcache used request");
                requestPending = false;
                requestTvRam();
                cacheContentText.setVisibility(View.VISIBLE);
                cachePercentText.setVisibility(View.VISIBLE);
                cachePercentRightText.setVisibility(View.VISIBLE);
                rocketNoConnImage.setVisibility(View.GONE);
                gasImage.setVisibility(View.GONE);
                meteorView.setVisibility(View.GONE);
                onekeySpeedText.setTextSize(20);
                onekeySpeedText.setText(R.string.text_tv_cache_one_key_speed);
            }
        }
    }

    @Override
    public View getHeaderView() {
        return new TitleBar.Builder(this).setTitle(getTitle()).setPageListener(this).create();
    }

    @Override
    public boolean interceptBack(int back) {
        if (cleaning) {
            showCancelDialog();
            return false;
        }
        return true;
    }

    /**
     * When connected, the RAM request goes out at once and requestPending stays true, so a later
     * state 1 or 4 sends a second request. When not connected, the percent texts hide and the
     * rocket, gas and meteor views show with a 14 sp prompt, until onServiceStateChanged restores
     * the 20 sp layout.
     */
    public void loadTvState() {
        if (TvConnection.getInstance().isConnected()) {
            requestTvRam();
        } else {
            cacheContentText.setVisibility(View.GONE);
            cachePercentText.setVisibility(View.GONE);
            cachePercentRightText.setVisibility(View.GONE);
            rocketNoConnImage.setVisibility(View.VISIBLE);
            gasImage.setVisibility(View.VISIBLE);
            meteorView.setVisibility(View.VISIBLE);
            onekeySpeedText.setTextSize(14);
            onekeySpeedText.setText(R.string.connnect_tv_and_start_speed);
        }
    }

    @Override
    public void onBackPressed() {
        if (cleaning) {
            showCancelDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The answer comes back as a type-30 packet in onPacketReceived.
     */
    private void requestTvRam() {
        GetTvRAMReq ramReq = new GetTvRAMReq();
        TvConnection.getInstance().sendPacket(ramReq);
    }

    private void setupAppList() {
        // Leaves the list without an adapter when no names arrived; for example, appNames ","
        // splits to an empty array.
        if (appNameList != null && appNameList.size() != 0) {
            appAdapter = new AppNameAdapter(this, appNameList);
            cleanRecyclerView.setAdapter(appAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlt_one_key_speed) {
            // When not connected, the top popup is shown with whether the phone is on Wi-Fi, and
            // no clean starts.
            if (!TvConnection.getInstance().isConnected()) {
                showTopPopup();
                return;
            }
            // A connection alone is not enough: AppConfig.isTvAppOpened must also be true,
            // otherwise only a toast is shown.
            if (AppConfig.isTvAppOpened) {
                startClean();
            } else {
                ToastUtil.show(TvCleanCacheActivity.this, "请打开电视上9i看点后管理电视");
            }
        }
    }

    /**
     * Order matters. The flags are set before the packet goes out, the button is disabled so a
     * second tap cannot restart the animation, and the adapter is set before startRocketAnimation
     * makes the list visible.
     */
    private void startClean() {
        requestPending = false;
        cleaning = true;
        sendCleanUpRam(false);
        onekeySpeedText.setText(R.string.text_tv_clean_tv_speeding);
        onekeySpeedLayout.setClickable(false);
        setupAppList();
        startRocketAnimation();

    }

    /**
     * With stop true the packet carries status false and asks for a toast. The only call here
     * passes false, which sends status true and showToast false.
     */
    private void sendCleanUpRam(boolean stop) {
        CleanUpRAMPacket cleanUpRAMPacket = new CleanUpRAMPacket();
        if (stop) {
            cleanUpRAMPacket.status = false;
            cleanUpRAMPacket.showToast = true;
        } else {
            cleanUpRAMPacket.status = true;
            cleanUpRAMPacket.showToast = false;
        }
        TvConnection.getInstance().sendPacket(cleanUpRAMPacket);
    }

    private void startRocketAnimation() {
        rocketNoConnImage.setVisibility(View.GONE);
        rocketImage.setVisibility(View.VISIBLE);
        gasImage.setVisibility(View.VISIBLE);
        bgAnimateImage.setVisibility(View.VISIBLE);
        cacheTipsText.setVisibility(View.VISIBLE);
        speedFinishedImage.setVisibility(View.GONE);
        cleanRecyclerView.setVisibility(View.VISIBLE);
        // The background fades in over 1000 ms and the gas over 500 ms; GasAnimRunnable is posted
        // to run as the gas fade ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1);
        alphaAnimation.setDuration(1000);
        bgAnimateImage.startAnimation(alphaAnimation);

        AlphaAnimation gasAlphaAnimation = new AlphaAnimation(0.1f, 1f);
        gasAlphaAnimation.setDuration(500);
        gasImage.startAnimation(gasAlphaAnimation);
        new Handler().postDelayed(new GasAnimRunnable(this), 500);

        // Rise distance example: a 600 px text background, a 120 px rocket and 51 dp at density 3
        // (153 px) give 327 px, so the rocket moves to translationY -327. The value relies on
        // measured sizes, so the layout must already have been measured.
        int height = textBgLayout.getMeasuredHeight() - rocketImage.getMeasuredHeight() - DensityUtil.dp2px(this, 51);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rocketImage, "translationY", 0, -height);
        objectAnimator.setDuration(300);
        objectAnimator.start();
        // The delays line up with the animations: RocketFlyRunnable at 300 ms when the rise ends,
        // OnekeyAnimRunnable at 1000 ms, and SpeedFinishRunnable at 14100 ms. All three are on
        // mHandler, so onDestroy cancels them.
        mHandler.postDelayed(new RocketFlyRunnable(this), 300);
        mHandler.postDelayed(new SpeedFinishRunnable(this), 14100);
        mHandler.postDelayed(new OnekeyAnimRunnable(this), 1000);
    }

    public Handler mHandler;

    /**
     * true shows the content text in green with the finished image and leaves the percent texts as
     * they are. false makes the two left texts INVISIBLE, keeping their space, and removes the
     * right-hand percent with GONE.
     */
    private void setCacheResultVisible(boolean visible) {
        if (visible) {
            cacheContentText.setVisibility(View.VISIBLE);
            cacheContentText.setTextColor(Color.parseColor("#2BB288"));
            speedFinishedImage.setVisibility(View.VISIBLE);
        } else {
            cacheContentText.setVisibility(View.INVISIBLE);
            cachePercentText.setVisibility(View.INVISIBLE);
            cachePercentRightText.setVisibility(View.GONE);
        }
    }

    private void showCancelDialog() {
        // Built once and reused on later back presses; DialogActionListener receives this activity
        // so it can act on the button taps.
        if (confirmDialog == null) {
            confirmDialog = new ComDialog.ComDialogBuilder(this)
                    .setInfo(getString(R.string.text_tv_cache_dialog_info))
                    .setNegativeText(getString(R.string.text_dialog_cancal))
                    .setPositiveText(getString(R.string.text_dialog_confirm))
                    .create();
            confirmDialog.setOnButtonClickListener(new DialogActionListener(this));
        }
        confirmDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops every pending runnable on mHandler so none runs after the activity is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (topPopup != null) {
            topPopup.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are held only while the activity is resumed, so packets and state changes
        // during a pause are not seen; onResume adds them back.
        TvConnection.getInstance().removePacketListener(this);
        ServiceManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TvConnection.getInstance().addPacketListener(this);
        ServiceManager.getInstance().addListener(this);
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        switch (packet.getCtrlType()) {
            case 22:
                cleanedPercent = ((GetTvCacheResp) packet).cleanedPercent;
                Log.d(LOG_TAG, "cleanedPercent = " + cleanedPercent);
                break;
            case 30: //tv获取电视当前Ram（内存）使用情况
                GetTvRAMReq ramReq = (GetTvRAMReq) packet;
                String appNames = ramReq.appNames;
                // A null appNames skips the whole reply, usedPercent included.
                if (appNames != null) {
                    usedPercent = ramReq.usedPercent;
                    Log.d(LOG_TAG, "mUsedPercent = " + usedPercent + "appNames = " + appNames.toString());
                    // An empty string stores usedPercent but returns before the list is built or a
                    // clean starts.
                    if (TextUtils.isEmpty(appNames)) {
                        return;
                    }
                    // For example, "a,b,c" gives three entries; every reply builds a new list that
                    // replaces the old one.
                    String[] appArray = appNames.split(",");
                    appNameList = new ArrayList<>();
                    for (int i = 0; i < appArray.length; i++) {
                        appNameList.add(appArray[i]);
                    }
                    // The percentage is shown and the button re-enabled only when no clean is
                    // running; startClean, called right after, sets the flags and disables the
                    // button again.
                    if (!cleaning) {
                        cachePercentText.setText(usedPercent + "");
                        onekeySpeedText.setText(R.string.text_tv_cache_one_key_speed);
                        onekeySpeedLayout.setClickable(true);
                    }
                    startClean();
                }
                break;
            case 63:
                // The loading text is hidden in both branches. A screenshot needs both
                // canScreenShot and a non-empty URL, otherwise a retry toast appears.
                ScrenShotReq screenShotRequest = (ScrenShotReq) packet;
                loadingText.setVisibility(View.GONE);
                if (screenShotRequest.canScreenShot && !TextUtils.isEmpty(screenShotRequest.screenUrl)) {
                    showScreenShot(screenShotRequest.screenUrl);
                } else {
                    ToastUtil.show(this, getString(R.string.screenshot_file_try_again));
                }
                break;
        }
    }
}
