/*
 * Drives the screen that binds a TV or box. On start it either fetches the box list over HTTP,
 * when no box is bound yet, or searches the local network through the shared DeviceSearcher. It
 * then shows what it found in a RecyclerView, or shows a no-device layout. Search results come
 * back through the SearchListener callbacks onSearchFinished2 and onListenerChanged, which stop
 * the spinning search icon and re-enable the start button. When exactly one device is present,
 * they also make it the current device and bind the network layer to its IP. initData relies on
 * the views found in initView. onDestroy detaches every listener and pending callback, and a back
 * press clears the shared connection flags in AppContext before finishing.
 */
package com.braderio.m9ikandian.component.activity.tiro;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.common.device.CommonConstants;
import com.braderio.m9ikandian.common.base.ActivityHelper;
import com.braderio.m9ikandian.common.event.EventCenter;
import com.braderio.m9ikandian.common.event.EventListener;
import com.braderio.m9ikandian.common.box.BoxBindingManager;
import com.braderio.m9ikandian.common.util.DialogUtil;
import com.braderio.m9ikandian.common.util.HttpRequester;
import com.braderio.m9ikandian.component.adapter.DevListAdapter;
import com.braderio.m9ikandian.component.activity.MainActivity;
import com.braderio.m9ikandian.component.base.BaseActivity;
import com.braderio.m9ikandian.entity.BoxListServer;
import com.braderio.m9ikandian.base.entity.BoxInfo;
import com.braderio.m9ikandian.base.entity.DevInfo;
import com.braderio.m9ikandian.entity.PhonePlayInfo;
import com.braderio.m9ikandian.network.ApiConfig;
import com.braderio.m9ikandian.network.NetworkManager;
import com.braderio.m9ikandian.network.listener.HttpErrorListener;

import java.util.ArrayList;
import java.util.List;

import app.common.AppContext;
import app.common.AppLogger;
import app.common.ToastUtil;
import app.discovery.BoxInfoFactory;
import app.discovery.DeviceSearcher;
import app.media.util.NetworkUtils;
import app.tv.adb.TvConnection;

/**
 * 绑定TV设备
 */
public class TiroSearchActivity extends BaseActivity implements DeviceSearcher.SearchListener, EventListener, HttpErrorListener {

    /**
     * Shared searcher obtained in initData, where this activity registers as its listener;
     * onDestroy removes it again.
     */
    private DeviceSearcher deviceManager;
    private RelativeLayout noDevLayout;
    private TextView searchStateText;
    private TextView ignoreText;
    private TextView promptText1, promptText2;
    private TextView wifiNameText;
    private TextView guideText;
    private RelativeLayout searchingLayout;
    private ImageView waveImage;
    private ImageView searchIcon;
    private TextView startSearchButton;
    private TextView topWifiNameText;
    private PhonePlayInfo playInfo;

    private RecyclerView devRecyclerView;
    private DevListAdapter devAdapter;
    /**
     * This list is handed to DevListAdapter in setupDevList; refreshDevList later points the field
     * at DeviceSearcher.getDevices().
     */
    private List<DevInfo> devList;
    private int maxResultCount;
    /**
     * Codes accepted by showSearchState; initData passes the literal 2, which equals STATE_FOUND.
     */
    private final int STATE_NO_DEVICE = 0, STATE_SEARCHING = 1, STATE_FOUND = 2;
    private Animation searchAnimation;
    private Handler mHandler;
    /**
     * True only while the start button shows its idle background; the click handler ignores taps
     * while it is false.
     */
    private boolean canStartSearch;
    /**
     * Cleared in onBackPressed; onEvent returns at once when it is false.
     */
    private boolean isAlive;
    /**
     * Makes only the first successful box-list response start a search; later responses just
     * replace the stored box infos.
     */
    private boolean boxListLoaded;

    /**
     * The Handler binds to the looper of the thread that constructs the activity, which is the
     * main thread, so posted runnables can touch views.
     */
    public TiroSearchActivity() {
        mHandler = new Handler();
        devList = new ArrayList<>();
        maxResultCount = 10;
        isAlive = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiro_search;
    }

    @Override
    protected void parseIntent(Intent intent) {
        playInfo = (PhonePlayInfo) intent.getSerializableExtra("test");
    }

    @Override
    protected void initView() {
        waveImage = (ImageView) findView(R.id.iv_bolang_tiro_search_ac);
        searchIcon = (ImageView) findView(R.id.iv_start_search_tiro_search_ac);
        startSearchButton = (TextView) findView(R.id.tv_start_search_tiro_search_ac);
        ignoreText = (TextView) findView(R.id.tv_ignore_tiro_search_ac);

        searchStateText = (TextView) findView(R.id.tv_search_state_tiro_search_ac);
        topWifiNameText = (TextView) findView(R.id.tv_top_wifi_name_tiro_search_ac);
        promptText1 = (TextView) findView(R.id.tv_prompt_tiro_search_ac1);
        promptText2 = (TextView) findView(R.id.tv_prompt_tiro_search_ac2);
        wifiNameText = (TextView) findView(R.id.tv_wifi_name_tiro_search_ac);
        guideText = (TextView) findView(R.id.tv_guide_tiro_search_ac);
        guideText.setOnClickListener(this);
        searchingLayout = (RelativeLayout) findView(R.id.rl_searching_tiro_search_ac);
        LinearLayout layout = (LinearLayout) findView(R.id.ll_info_tiro_search_ac);

        startSearchButton.setOnClickListener(this);

        noDevLayout = (RelativeLayout) findView(R.id.rl_no_dev_search_dev_ac);
        setupDevList(layout);

    }

    /**
     * A drag on the list (ACTION_MOVE) hides the info panel, and nothing here shows it again.
     * Returning false leaves the event unconsumed, so the RecyclerView still scrolls.
     */
    private void setupDevList(final LinearLayout infoLayout) {
        devRecyclerView = (RecyclerView) findView(R.id.rv_search_tiro_search_ac);
        devRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        devAdapter = new DevListAdapter(devList);
        devRecyclerView.setAdapter(devAdapter);
        devRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    infoLayout.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    @Override
    protected View createTitleBar() {
        return null;
    }

    /**
     * STATE_SEARCHING changes nothing on screen. Any value other than 0 and 1 takes the found
     * branch.
     */
    private void showSearchState(int state) {
        if (state == STATE_NO_DEVICE) {
            //  设备列表隐藏，显示无设备布局
            devRecyclerView.setVisibility(View.GONE);
            searchingLayout.setVisibility(View.VISIBLE);

            promptText1.setText("1.检查电视是否已经开机并且和手机在同一WIFI下");
            searchStateText.setText("搜索完成，未找到设备");

        } else if (state == STATE_SEARCHING) {

        } else {
            //  设备们显示
            devRecyclerView.setVisibility(View.VISIBLE);
            searchingLayout.setVisibility(View.GONE);

            refreshDevList();
        }
    }

    @Override
    protected void initData() {

        deviceManager = DeviceSearcher.getInstance(this);
        deviceManager.addListener(this);
        EventCenter.getInstance().register(this);

        // Loaded once and replayed by startSearchAnimation; the linear interpolator keeps the
        // animation at a constant rate.
        searchAnimation = AnimationUtils.loadAnimation(this, R.anim.tiro_search);
        LinearInterpolator interpolator = new LinearInterpolator();
        searchAnimation.setInterpolator(interpolator);

        // The shared flag is cleared before the guide opens, so later runs of initData skip it.
        if (AppContext.guideEnabled && AppContext.showGuideOnce) {

            AppContext.showGuideOnce = false;
            ActivityHelper.startPage(this, 102);
        }

        setStartButtonState(true);
        ignoreText.setText("跳过");
        ignoreText.setOnClickListener(this);

        // Runs before the branch below, so zero devices first puts the screen in the no-device
        // state, and a single device found earlier is bound at once.
        updateBoxConnection();

        //  若没有绑定过盒子，则首先获取盒子
        if (BoxBindingManager.getInstance().getBoxCount() <= 0) {

            // The response lands in onRequestSuccess, which stores the box infos and then starts
            // the first search.
            HttpRequester.request(liteHttp, ApiConfig.BOX_LIST_URL, ApiConfig.REQUEST_BOX_LIST, this);
        } else {

            //  在有绑定过盒子的情况下：

            //  若没有连接盒子的情况下，搜索盒子
            if (deviceManager.getDeviceCount() <= 0) {

                noDevLayout.setVisibility(View.VISIBLE);

                // The search starts 500 ms later; onDestroy removes this callback, so it cannot
                // run after the activity is gone.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        startSearch(false);
                    }
                }, 500);
            } else {

                //  在有盒子的情况下，展示设备列表
                noDevLayout.setVisibility(View.GONE);
                ToastUtil.show(this, CommonConstants.MSG_SEARCH_DONE);
                showSearchState(2);
            }
        }
    }

    /**
     * 根据对盒子的搜索结果，更新盒子连接状态
     */
    private void updateBoxConnection() {

        // Device counts above one leave both the connection state and the wave image unchanged.
        if (deviceManager.getDeviceCount() == 0) {

            //  若没有连接上电视的时候，设置当前状态为无设备
            showSearchState(STATE_NO_DEVICE);
            waveImage.setVisibility(View.GONE);

        } else if (deviceManager.getDeviceCount() == 1) {

            DevInfo devInfo = deviceManager.getFirstDevice();

            DeviceSearcher.currentDev = devInfo;
            String boxIp = devInfo.getIp();
            NetworkManager.boxConnected = true;
            // The base URL for later box requests is the device IP joined with a fixed port.
            ApiConfig.boxBaseUrl = "http://" + boxIp + ":37248";
            NetworkManager.getInstance().bindBox(boxIp, devInfo.getBoxId());

            waveImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void refresh() {
    }

    @Override
    protected void onClick(View v, int viewId) {

        switch (viewId) {
            case R.id.tv_ignore_tiro_search_ac:

                //  进入主页面
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
            case R.id.tv_start_search_tiro_search_ac:

                if (canStartSearch) {
                    // The button stays disabled during the request; onRequestError or an empty
                    // list re-enables it.
                    setStartButtonState(false);

                    if (BoxBindingManager.getInstance().getBoxCount() <= 0) {
                        HttpRequester.request(liteHttp, ApiConfig.BOX_LIST_URL, ApiConfig.REQUEST_BOX_LIST, this);
                    } else {
                        startSearch(true);
                    }
                }

                break;
        }
    }

    @Override
    public void onRequestSuccess(int code, String result) {

        if (code == ApiConfig.REQUEST_BOX_LIST) {
            BoxListServer boxListServer = new com.google.gson.Gson().fromJson(result, BoxListServer.class);
            AppLogger.i("已获取盒子列表：" + boxListServer.toString());
            if (boxListServer.list != null) {
                // The listed boxes become the known box kinds (BoxBindingManager counts them).
                List<BoxInfo> boxes = new ArrayList<>();
                for (int i = 0; i < boxListServer.list.size(); i++) {
                    BoxListServer.BoxInfo boxInfo = boxListServer.list.get(i);
                    BoxInfo boxEntity = new BoxInfo();
                    boxEntity.setBoxId(boxInfo.id);
                    boxEntity.setBoxName(boxInfo.name);
                    boxEntity.setCanPush(boxInfo.canPush);
                    boxEntity.setPort(boxInfo.port);
                    boxes.add(boxEntity);
                }
                // Replaces the searcher's box infos on every successful response, even when no
                // search is started.
                BoxInfoFactory.getInstance().setBoxInfos(boxes);


                //  只需要搜索一次
                if (!boxListLoaded) {
                    boxListLoaded = true;
                    startSearch(false);
                }
            } else {
                // A response without a list re-enables the button so the user can try again.
                setStartButtonState(true);
                DialogUtil.showMessage(this, "没有电视/盒子信息");
            }
        }
    }

    @Override
    public void onRequestError(int code, com.litesuits.http.exception.HttpException error, int errorEvent) {
        // Any HTTP failure only re-enables the button; no search is started.
        setStartButtonState(true);
    }

    /**
     * The flag and the background change together, so the drawable always shows whether a tap will
     * start a search.
     */
    private void setStartButtonState(boolean canStart) {
        canStartSearch = canStart;
        if (canStart) {
            startSearchButton.setBackgroundResource(R.mipmap.tiro_search_dev_start);
        } else {
            startSearchButton.setBackgroundResource(R.mipmap.tiro_search_dev_searching);
        }
    }

    /**
     * Disables the button, animates the icon and starts the searcher. It then shows the devices
     * already known; onListenerChanged later stops the animation and re-enables the button.
     */
    private void startSearch(boolean showToast) {
        setStartButtonState(false);
        if (showToast) {
            ToastUtil.show(this, CommonConstants.MSG_SEARCH_START);
        }
        startSearchAnimation();

        searchStateText.setText("正在搜索电视（盒子）...");
        deviceManager.startSearch();
        refreshDevList();
    }

    private void startSearchAnimation() {
        searchIcon.startAnimation(searchAnimation);
        searchIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchFinished2() {
        // The list is shown whatever the device count, so zero results give an empty list here.
        if (noDevLayout.getVisibility() == View.VISIBLE) {
            noDevLayout.setVisibility(View.GONE);
        }

        showSearchState(STATE_FOUND);
    }

    @Override
    public void onListenerChanged(DeviceSearcher.SearchListener searchListener) {

        // Wraps up a search: it picks the no-device or done feedback from the count, resets the
        // icon and button, and then rebinds the connection through updateBoxConnection.
        if (deviceManager.getDeviceCount() == 0) {
            noDevLayout.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.show(this, CommonConstants.MSG_SEARCH_DONE);
            noDevLayout.setVisibility(View.GONE);
        }

        stopSearchAnimation();
        setStartButtonState(true);

        updateBoxConnection();
    }

    private void stopSearchAnimation() {
        // INVISIBLE keeps the icon's space in the layout, so neighbouring views do not shift when
        // it stops.
        searchIcon.setVisibility(View.INVISIBLE);
        searchIcon.clearAnimation();
    }

    @Override
    public void onEvent(EventCenter eventCenter, Object URL) {
        if (!isAlive) {
            return;
        }
    }

    public void refreshDevList() {
        // Takes the searcher's current device list, then asks the adapter to redraw.
        devList = DeviceSearcher.getDevices();
        devAdapter.update();
    }


    @Override
    protected void onStart() {
        super.onStart();
        devAdapter.notifyDataSetChanged();

        // Re-read on every onStart so a Wi-Fi change while the screen is hidden shows up; quotes
        // around the SSID are stripped.
        String wifiName = NetworkUtils.getWifiSSID(this).replace("\"","");
        topWifiNameText.setText(String.format(getResources().getString(R.string.this_wifi_name), wifiName));
        wifiNameText.setText(String.format("（当前WIFI:%s）", wifiName));
    }

    @Override
    protected void onDestroy() {
        // Listeners and pending callbacks are dropped before stopSearch, so no callback triggered
        // by stopping reaches this destroyed activity.
        deviceManager.removeListener(this);
        EventCenter.getInstance().unregister(this);
        mHandler.removeCallbacksAndMessages(null);

        deviceManager.stopSearch();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        isAlive = false;

        //  退出页面，连接信息和盒子信息清空
        if (AppContext.isConnected) {

            TvConnection.getInstance().disconnect();
        }

        // Reset to an empty DevInfo rather than null, so later readers of currentDev still get an
        // object.
        DeviceSearcher.currentDev = new DevInfo();

        AppContext.isConnected = false;
        AppContext.isVerified = false;
        AppContext.isCasting = false;

        finish();
    }
}
