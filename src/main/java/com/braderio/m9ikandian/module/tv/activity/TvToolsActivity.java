/*
 * Hub screen for TV tools: three fixed header items and a three-column ToolsAdapter grid. Taps
 * report a code to StatsReporter, then open another activity or send a packet over TvConnection.
 * While the activity is resumed it listens for TV packets and service-state changes. Between
 * onStart and onStop a BroadcastReceiver tracks screenshot progress. A GetTvManagerLogReq is sent
 * on init when connected, and again when the service state becomes 1 or 4; its reply fills the
 * speed and trash badges. Screenshots go through a packet or a device protocol action. Both paths
 * share lastScreenshotTime and the loading text's visibility as a guard, and both end in
 * showScreenshotDialog.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import app.common.AppConfig;
import app.common.SearchConfig;
import app.common.ToastUtil;
import com.braderio.m9ikandian.common.adapter.ClickableAdapter;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.common.StatsReporter;
import com.client.app.module.tv.R;
import com.braderio.m9ikandian.module.tv.adapter.ToolsAdapter;
import com.braderio.m9ikandian.module.tv.support.ScreenshotDismissTask;
import com.braderio.m9ikandian.module.tv.support.SpanLookup;
import com.braderio.m9ikandian.module.tv.util.EventReporter;
import app.media.util.NetworkUtils;
import app.tv.adb.TvConnection;
import app.discovery.DeviceSearcher;
import app.tv.adb.conn.PlayerListener;
import app.search.ControlSearchPop;
import app.tv.adb.service.ServiceManager;
import app.tv.adb.service.ServiceStateListener;

import com.braderio.m9ikandian.base.DialogScreenShot;
import com.braderio.m9ikandian.base.dialog.SingerComfirmDialog;
import com.braderio.m9ikandian.base.entity.ITvProtocol;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.ComPacket;
import com.braderio.m9ikandian.model.connect.packet.requst.GetTvManagerLogReq;
import com.braderio.m9ikandian.model.connect.packet.requst.ScrenShotReq;

public class TvToolsActivity extends BaseActivity implements PlayerListener, View.OnClickListener, ServiceStateListener {
    public GridLayoutManager gridLayoutManager;
    public RecyclerView toolsRecyclerView;
    public ToolsAdapter toolsAdapter;
    public ImageView speedIcon;
    public RelativeLayout speedCountLayout;
    public TextView speedCountText;
    public ImageView trashIcon;
    public RelativeLayout trashCountLayout;
    public TextView trashCountText;
    public RelativeLayout screenRecordingLoading;
    /**
     * Popup shown through updateWifiState when a tool needing the TV is tapped while disconnected;
     * it is dismissed in onDestroy.
     */
    public ControlSearchPop toolsPresenter;
    public ScreenshotReceiver screenshotReceiver;
    /**
     * Time in milliseconds of the last accepted screenshot request; 0 lets the first tap through.
     */
    public long lastScreenshotTime = 0;
    public StatsReporter statsReporter;
    /**
     * Its visibility doubles as the "screenshot in progress" flag that the click guard checks.
     */
    public TextView screenLoadingText;

    /**
     * Called from the packet reply and from the broadcast receiver. The Handler is bound to the
     * calling thread's looper and runs ScreenshotDismissTask on the dialog 3000 ms after showing
     * it.
     */
    private void showScreenshotDialog(String url) {
        screenLoadingText.setVisibility(View.GONE);
        DialogScreenShot dialogScreenShot = DialogScreenShot.newInstance(url, this);
        dialogScreenShot.show(getSupportFragmentManager(), null);
        new Handler().postDelayed(new ScreenshotDismissTask(this, dialogScreenShot), 3000);
    }

    private void initView() {
        toolsRecyclerView = findViewById(R.id.rv_tools_ac);
        toolsPresenter = new ControlSearchPop(this);
        screenLoadingText = findViewById(R.id.tv_screen_loding);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_item_tv_speed).setOnClickListener(this);
        findViewById(R.id.rl_item_tv_trash_clean).setOnClickListener(this);
        findViewById(R.id.iv_item_tv_net_test).setOnClickListener(this);
        speedIcon = findViewById(R.id.iv_item_tv_speed);
        speedCountLayout = findViewById(R.id.rl_item_tv_speed_count);
        speedCountText = findViewById(R.id.tv_item_speed_count);
        trashIcon = findViewById(R.id.iv_item_tv_trash_clean);
        trashCountLayout = findViewById(R.id.rl_item_tv_trash_clean_count);
        trashCountText = findViewById(R.id.tv_item_tv_trash_clean);
        screenRecordingLoading = findViewById(R.id.rlt_screen_recording_loding);
    }


    private void initAdapter() {
        toolsAdapter = new ToolsAdapter(this);
        // Three spans per row; SpanLookup decides how many of them each position takes.
        gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new SpanLookup(this));
        toolsRecyclerView.setLayoutManager(gridLayoutManager);
        toolsRecyclerView.setAdapter(toolsAdapter);
        toolsAdapter.setOnItemClickListener(new ToolItemClickListener());
        // With no connection the badges keep their default icons until a service state of 1 or 4
        // triggers the request.
        if (AppConfig.isConnected) {
            TvConnection.getInstance().sendPacket(new GetTvManagerLogReq());
        }
        statsReporter = new StatsReporter();
    }

    private void showUpgradeDialog() {
        new SingerComfirmDialog.Builder(this).setButtonText("我知道了").setInfo("请升级电视端9i看点至最新版本后,使用该功能")
                .create().show(getSupportFragmentManager(), "");
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tv_tools;
    }


    /**
     * t must be an Integer, because the cast unboxes it; any other status leaves the badges
     * untouched.
     */
    @Override
    public void onServiceStateChanged(Object t) {
        int status = (int) t;
        // 状态为1或4时重新获取管控记录
        if (status == 1 || status == 4) {
            TvConnection.getInstance().sendPacket(new GetTvManagerLogReq());
        }
    }

    @Override
    public void onClick(View v) {
        // Back returns before an Intent is built; ids not matched below build one but start
        // nothing.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
            return;
        }
        Intent intent = new Intent();
        if (id == R.id.rl_item_tv_speed) {
            statsReporter.report("", "tvTool", 4005);
            // 跳转提速
            intent.setClass(this, TvCleanCacheActivity.class);
            intent.putExtra("extra_title", getString(R.string.text_tv_clean_tv_speed_title));
            startActivity(intent);
        } else if (id == R.id.rl_item_tv_trash_clean) {
            statsReporter.report("", "tvTool", 4006);
            // 跳转垃圾清理
            intent.setClass(this, TvCleanTrashActivity.class);
            intent.putExtra("extra_title", getString(R.string.text_tv_clean_one_key));
            startActivity(intent);
        } else if (id == R.id.iv_item_tv_net_test) {
            statsReporter.report("", "tvTool", 4007);
            // 跳转网络加速
            intent.setClass(this, TvNetSpeedActivity.class);
            intent.putExtra("extra_title", getString(R.string.text_tv_clean_speed));
            startActivity(intent);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toolsPresenter != null) {
            toolsPresenter.dismiss();
        }
    }

    /**
     * Packet and service listeners exist only while the activity is in the foreground, so replies
     * that arrive while paused are dropped. Hiding the loading text here clears the in-progress
     * flag, but the 3-second time guard still applies.
     */
    @Override
    public void onPause() {
        super.onPause();
        TvConnection.getInstance().removePacketListener(this);
        ServiceManager.getInstance().removeListener(this);
        screenLoadingText.setVisibility(View.GONE);
    }

    /**
     * Pairs with onPause, so each listener is added once per resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        ServiceManager.getInstance().addListener(this);
        TvConnection.getInstance().addPacketListener(this);
    }

    /**
     * One receiver instance is kept and reused; it is registered on each onStart and unregistered
     * on each onStop, so it never fires while the activity is stopped.
     */
    @Override
    public void onStart() {
        if (screenshotReceiver == null) {
            screenshotReceiver = new ScreenshotReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_screenshots_complete");
        filter.addAction("action_screenshots_start");
        filter.addAction("action_adb_connect_status");
        registerReceiver(screenshotReceiver, filter);
        super.onStart();
    }

    @Override
    public void onStop() {
        if (screenshotReceiver != null) {
            unregisterReceiver(screenshotReceiver);
        }
        super.onStop();
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        initView();
        initAdapter();
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        int ctrlType = packet.getCtrlType();
        // 管控记录
        if (ctrlType == PacketFactory.REQUST_CLEAN_TRASH_MANAGER_LOG) {
            GetTvManagerLogReq memoryReq = (GetTvManagerLogReq) packet;
            if (memoryReq.memoryScore != 0) {
                speedIcon.setVisibility(View.GONE);
                speedCountLayout.setVisibility(View.VISIBLE);
                speedCountText.setText("" + memoryReq.memoryScore);
            }
            if (memoryReq.usedMemoryPercent != 0) {
                trashIcon.setVisibility(View.GONE);
                trashCountLayout.setVisibility(View.VISIBLE);
                trashCountText.setText("" + memoryReq.usedMemoryPercent);
            }
        // 截屏结果
        } else if (ctrlType == PacketFactory.REQUST_SCRENN_SHOT) {
            ScrenShotReq shotReq = (ScrenShotReq) packet;
            screenLoadingText.setVisibility(View.GONE);
            if (shotReq.canScreenShot && !TextUtils.isEmpty(shotReq.screenUrl)) {
                showScreenshotDialog(shotReq.screenUrl);
            } else {
                ToastUtil.show(this, getString(R.string.screenshot_file_try_again));
            }
        }
    }

    /**
     * Title rows are ignored. The items from UPNP through depth clean open without any connection
     * check. Every later item needs a live TvConnection and AppConfig.isTvAppOpened; otherwise it
     * shows the popup or a toast and stops.
     */
    private class ToolItemClickListener implements ClickableAdapter.OnItemClickListener {
        @Override
        public void onItemClick(RecyclerView.ViewHolder vh, int position) {
            // Positions are resolved by view type first, because only item rows are ItemHolder
            // instances with an itemId.
            int viewType = toolsAdapter.getItemViewType(position);
            if (viewType == ToolsAdapter.VIEW_TYPE_TITLE) return;
            Intent intent = new Intent();
            int itemId = ((ToolsAdapter.ItemHolder) vh).itemId;
            if (itemId == ToolsAdapter.ITEM_UPNP) {
                EventReporter.onEvent("10047", "");
                statsReporter.report("", "tvTool", 4004);
                // 跳转upnp界面
                intent.setClass(TvToolsActivity.this, UpnpActivity.class);
                intent.putExtra("extra_title", "电视投屏");
                startActivity(intent);
                return;
            } else if (itemId == ToolsAdapter.ITEM_TRASH_CLEAN) {
                statsReporter.report("", "tvTool", 4006);
                // 跳转垃圾清理
                intent.setClass(TvToolsActivity.this, TvCleanTrashActivity.class);
                intent.putExtra("extra_title", getString(R.string.text_tv_clean_one_key));
                startActivity(intent);
                return;
            } else if (itemId == ToolsAdapter.ITEM_NET_SPEED) {
                // 跳转网络加速
                statsReporter.report("", "tvTool", 4007);
                intent.setClass(TvToolsActivity.this, TvNetSpeedActivity.class);
                intent.putExtra("extra_title", getString(R.string.text_tv_clean_speed));
                startActivity(intent);
                return;
            } else if (itemId == ToolsAdapter.ITEM_FILE_MANAGER) {
                statsReporter.report("", "tvTool", 4010);
                // 跳转文件管理
                if (SearchConfig.getInstance().getLoginPacket().mTvVersion < 96) {
                    showUpgradeDialog();
                } else {
                    intent.setClass(TvToolsActivity.this, TvUpFileManagerActivity.class);
                    intent.putExtra("extra_title", "电视文件管理");
                    startActivity(intent);
                }
                return;
            } else if (itemId == ToolsAdapter.ITEM_MANAGER_LOG) {
                statsReporter.report("", "tvTool", 4012);
                // 跳转管控记录
                intent.setClass(TvToolsActivity.this, TvManagerLogActivity.class);
                intent.putExtra("extra_title", getString(R.string.text_tv_clean_manager_data));
                startActivity(intent);
                return;
            } else if (itemId == ToolsAdapter.ITEM_PARENT_SET) {
                statsReporter.report("", "tvTool", 4016);
                intent.setClass(TvToolsActivity.this, ParentSetActivity.class);
                startActivity(intent);
                return;
            } else if (itemId == ToolsAdapter.ITEM_DEPTH_CLEAN) {
                intent.setClass(TvToolsActivity.this, TvDepthCleanActivity.class);
                startActivity(intent);
                return;
            }
            // 剩下的功能需要管控支持
            if (!TvConnection.getInstance().isConnected()) {
                updateWifiState();
                return;
            }
            if (!AppConfig.isTvAppOpened) {
                ToastUtil.show(TvToolsActivity.this, "请打开电视上9i看点后管理电视");
                return;
            }
            // Both branches reject a tap within 3000 ms of the last accepted one, or while loading
            // is shown. For example, last 10,000 and now 12,500 gives 2,500 < 3000, so the wait
            // toast appears and lastScreenshotTime is left unchanged.
            if (itemId == ToolsAdapter.ITEM_SCREENSHOT) {
                statsReporter.report("", "tvTool", 4009);
                // 跳转截屏
                long now = System.currentTimeMillis();
                // When the login packet allows screenshots, the request goes as a packet and the
                // reply arrives in onPacketReceived. Otherwise the current device's protocol entry
                // 1 runs otherAction(0, null).
                if (SearchConfig.getInstance().getLoginPacket().canScreenShot) {
                    if (now - lastScreenshotTime < 3000L || screenLoadingText.getVisibility() != View.GONE) {
                        ToastUtil.show(TvToolsActivity.this, getString(R.string.is_screenshort_please_wait));
                        return;
                    }
                    lastScreenshotTime = now;
                    screenLoadingText.setVisibility(View.VISIBLE);
                    TvConnection.getInstance().sendPacket(new ScrenShotReq());
                } else {
                    ITvProtocol device = DeviceSearcher.currentDev.getProtocolTypes().get(1);
                    // The null check comes before the time guard, so an unsupported device never
                    // updates lastScreenshotTime or shows the loading text.
                    if (device == null) {
                        ToastUtil.show(TvToolsActivity.this, "当前设备暂不支持截屏");
                        return;
                    }
                    if (now - lastScreenshotTime < 3000L || screenLoadingText.getVisibility() != View.GONE) {
                        ToastUtil.show(TvToolsActivity.this, getString(R.string.is_screenshort_please_wait));
                        return;
                    }
                    lastScreenshotTime = now;
                    screenLoadingText.setVisibility(View.VISIBLE);
                    device.otherAction(0, null);
                }


            } else if (itemId == ToolsAdapter.ITEM_ABOUT) {
                statsReporter.report("", "tvTool", 4013);
                // 跳转关于电视
                intent.setClass(TvToolsActivity.this, AboutTvActivity.class);
                intent.putExtra("extra_title", getString(R.string.text_tv_about_tv));
                startActivity(intent);
            } else if (itemId == ToolsAdapter.ITEM_FLOW) {
                statsReporter.report("", "tvTool", 4014);
                intent.setClass(TvToolsActivity.this, TvFlowActivity.class);
                startActivity(intent);
            } else if (itemId == ToolsAdapter.ITEM_TIMED_CLEANUP) {
                statsReporter.report("", "tvTool", 4008);
                // 跳转定时清理
                intent.setClass(TvToolsActivity.this, TvCleanTimedCleanupActivity.class);
                intent.putExtra("extra_title", getString(R.string.text_tv_clean_timed_cleanup));
                startActivity(intent);
            } else if (itemId == ToolsAdapter.ITEM_CHECK_SCREEN) {
                statsReporter.report("", "tvTool", 4011);
                // Same version-96 gate as the file manager. On success it sends the
                // open-screen-check packet, shows a toast, and routes through ARouter to the
                // control screen.
                if (SearchConfig.getInstance().getLoginPacket().mTvVersion < 96) {
                    showUpgradeDialog();
                } else {
                    ComPacket packet = new ComPacket(PacketFactory.REQUST_OPEN_TV_SCREEN_CHECK);
                    TvConnection.getInstance().sendPacket(packet);
                    ToastUtil.showRes(TvToolsActivity.this, R.string.open_tv_check_screen);
                    ARouter.getInstance().build("/module_control/control").navigation();
                }
            } else if (itemId == ToolsAdapter.ITEM_DEPTH_MANAGEMENT) {
                statsReporter.report("", "tvTool", 4015);
                intent.setClass(TvToolsActivity.this, DepthManagementActivity.class);
                intent.putExtra("extra_title", getString(R.string.text_tv_clean_tv_speed));
                startActivity(intent);
            }

        }
    }

    /**
     * Anchors the popup at the top view with zero offsets and passes whether the phone is on
     * Wi-Fi.
     */
    public void updateWifiState() {
        if (toolsPresenter != null) {
            toolsPresenter.show(findViewById(R.id.view_top_activity_tv_clean), 0, 0, NetworkUtils.isWifi(this));
        }
    }

    /**
     * Drives the loading text from broadcasts. A completion hides it, then shows the dialog for a
     * non-empty URL or a failure toast. A start broadcast shows it. A disconnect status hides it.
     */
    private class ScreenshotReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("action_screenshots_complete".equals(action)) {
                screenLoadingText.setVisibility(View.GONE);
                final String url = intent.getStringExtra("extra_screenshots_url");
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.show(context, "截屏失败");
                } else {
                    showScreenshotDialog(url);
                    Log.d("TvToolsReceiver", "onReceive: url" + url);
                }
            } else if ("action_screenshots_start".equals(action)) {
                screenLoadingText.setVisibility(View.VISIBLE);
            } else if ("action_adb_connect_status".equals(action)) {
                // A missing extra defaults to true, so only an explicit false hides the loading
                // text.
                final boolean connect = intent.getBooleanExtra("extra_adb_connect_status", true);
                // adb连接断开
                if (!connect)
                    screenLoadingText.setVisibility(View.GONE);
            }
        }
    }
}
