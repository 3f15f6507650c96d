/*
 * Shows the screen reached after a TV box is found, and decides where the user goes next.
 * parseIntent reads the play info and device, registers with TvConnection, and, when a device is
 * given, writes it into shared static state (NetworkManager, ApiConfig, DeviceSearcher) and starts
 * the network connection. initData shows one of two fragments, depending on whether that device's
 * box is bound. When the connection reports CONNECTED, the activity opens the main screen or a
 * detail page for the passed URL and finishes. An event callback shows a toast and pushes to the
 * current device, and onDestroy removes the listener.
 */
package com.braderio.m9ikandian.component.activity.tiro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.common.device.CommonConstants;
import com.braderio.m9ikandian.common.base.ActivityHelper;
import com.braderio.m9ikandian.common.event.EventCenter;
import com.braderio.m9ikandian.common.event.EventListener;
import com.braderio.m9ikandian.common.box.BoxBindingManager;
import com.braderio.m9ikandian.common.connect.push.PushConnector;
import com.braderio.m9ikandian.common.connect.push.PushDevice;
import com.braderio.m9ikandian.component.base.BaseActivity;
import com.braderio.m9ikandian.component.activity.MainActivity;
import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;
import com.braderio.m9ikandian.base.entity.DevInfo;
import com.braderio.m9ikandian.entity.PhonePlayInfo;
import com.braderio.m9ikandian.network.ApiConfig;
import com.braderio.m9ikandian.network.NetworkManager;

import app.common.AppContext;
import app.common.ToastUtil;
import app.discovery.DeviceSearcher;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.DeviceListener;
import app.tv.adb.conn.state.ConnectState;

public class TiroConnSuccessActivity extends BaseActivity implements EventListener, DeviceListener {
    public static final String EXTRA_DEVINFO = "devinfo";

    /**
     * Play request handed in under the "test" extra; it may be null, and it decides where
     * onConnectStateChanged navigates.
     */
    private PhonePlayInfo phonePlayInfo;
    private DevInfo devInfo;

    /**
     * Fragment tags used in initData's replace, so the shown fragment can be found again through
     * the fragment manager.
     */
    private final String canPushTag = "can_push";
    private final String noPushTag = "no_push";

    public static final int REQUEST_CODE_CONNECT = 13242;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiro_conn_success;
    }

    @Override
    protected void parseIntent(Intent intent) {
        phonePlayInfo = (PhonePlayInfo) intent.getSerializableExtra("test");
        devInfo = (DevInfo) intent.getSerializableExtra(EXTRA_DEVINFO);
        // The listener added here is removed in onDestroy, which keeps TvConnection from holding a
        // finished activity.
        TvConnection.getInstance().addListener(this);
        // Without a devinfo extra, no shared connection state is set here, so later code reads
        // whatever DeviceSearcher.currentDev already holds.
        if (devInfo != null) {
            NetworkManager.connectedFlag = true;
            // The base URL is the device IP with a fixed port, so box API calls built from
            // ApiConfig go to this device. It must be set before connect so those calls use the
            // new host.
            ApiConfig.boxBaseUrl = "http://" + devInfo.getIp() + ":37248";
            DeviceSearcher.currentDev = devInfo;
            NetworkManager.getInstance().connect(devInfo.getIp(), devInfo.getBoxId());
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected View createTitleBar() {
        return null;
    }

    @Override
    protected void refresh() {

    }

    @Override
    protected void onClick(View v, int ID) {

    }

    @Override
    protected void initData() {
        Fragment fragment;
        String tag;
        // Reads DeviceSearcher.currentDev, which parseIntent replaces when a devinfo extra is
        // present. A bound box gets the push fragment, carrying the play info; any other box gets
        // the fragment that offers the install help.
        if (BoxBindingManager.getInstance().isBound(DeviceSearcher.currentDev.getBoxId())) {
            fragment = TiroCanPushFragment.newInstance(phonePlayInfo, null);
            tag = canPushTag;
        } else {
            fragment = new TiroNoPushFragment();
            tag = noPushTag;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.tiro_content_conn_suc_ac, fragment, tag).commit();


        // The prompt is launched at most once per pending flag, because the flag is cleared before
        // the launch.
        if (AppContext.promptEnabled && AppContext.promptPending) {
            AppContext.promptPending = false;
            ActivityHelper.startForResult(this, 103);
        }

    }

    @Override
    public void onConnectStateChanged(ConnectState state) {
        // Only CONNECTED is handled; every other state falls through and leaves the screen as it
        // is.
        switch (state) {
            case CONNECTED:
                // With no play info or no URL there is nothing to open, so the main screen starts
                // as the root of a fresh task and the back button cannot return here.
                if (phonePlayInfo == null||phonePlayInfo.getUrl()==null) {
                    startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } else {
                    Intent intent = new Intent();
                    String url = phonePlayInfo.getUrl();
                    // A URL containing that query fragment opens the live detail page. Every other
                    // URL opens the movie detail page, with the same bundle either way.
                    if (null != url && url.contains("selectchannel=zhibotai")) {
                        intent.setClass(this, PlayLiveDetailActivity.class);
                    } else {
                        intent.setClass(this, MovieDetailActivity.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_navigate_url", phonePlayInfo.getUrl());
                    bundle.putBoolean("show", false);
                    bundle.putString("from","homePlayDetailUrl");
                    bundle.putInt("new",10086);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                // Finishes in both branches, so this screen leaves the back stack once navigation
                // starts.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        TvConnection.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onEvent(EventCenter eventCenter, final Object o) {
        // The toast and the push are posted to the UI thread, so the callback may arrive on any
        // thread. The event and its argument are not read, so every event takes this path.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(TiroConnSuccessActivity.this, CommonConstants.TOAST_DURATION, R.string.voice_conn_tv_success);
                // The push device is looked up by the current device's box id and IP. When none is
                // found, only the toast is shown.
                PushDevice pushDevice = PushConnector.getPushDevice(DeviceSearcher.currentDev.getBoxId(), DeviceSearcher.currentDev.getIp());
                if (pushDevice != null) {
                    pushDevice.push();
                }
            }
        });

    }
    /**
     * Time of the previous back press in milliseconds. It starts at 0, so the first press always
     * lands in the toast branch.
     */
    private long lastBackPressTime;
    private long backPressTime;
    @Override
    public void onBackPressed() {
        backPressTime=System.currentTimeMillis();
        // Two presses less than 3000 ms apart exit the app. Example: a press at 10000 is stored; a
        // press at 12500 gives 2500, so the app exits. A press at 14000 instead gives 4000, which
        // shows the toast and stores 14000.
        if(backPressTime-lastBackPressTime<3000){
            AppContext.exit();
            System.exit(0);
        }else{
            Toast.makeText(this, "再次点击返回按钮退出9i看点", Toast.LENGTH_SHORT).show();
            lastBackPressTime=backPressTime;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to a successful result for REQUEST_CODE_CONNECT. Any other request code or
        // result leaves the screen unchanged.
        if (requestCode == REQUEST_CODE_CONNECT && resultCode == RESULT_OK) {
            startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }
    }
}
