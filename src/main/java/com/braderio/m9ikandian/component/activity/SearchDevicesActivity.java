/*
 * Finds devices on the current Wi-Fi network, lists them, and pushes to the chosen one once its
 * connection succeeds. initData registers this screen with CallbackRegistry and DeviceSearcher and
 * registers a Wi-Fi broadcast receiver; onDestroy undoes each of these. When no box is bound, the
 * backend box list is fetched first, and onRequestSuccess stores it in BoxInfoFactory and starts
 * the device search on the first successful response. DeviceSearcher then calls onSearchFinished2
 * as devices arrive and onListenerChanged when the search ends; these refresh the list and stop
 * the spinner. The searching flag is set when the spinner starts and cleared when it stops, and it
 * blocks further search taps while set.
 */
package com.braderio.m9ikandian.component.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.common.box.BoxBindingManager;
import com.braderio.m9ikandian.common.callback.CallbackRegistry;
import com.braderio.m9ikandian.common.callback.ConnectionCallback;
import com.braderio.m9ikandian.common.connect.push.PushConnector;
import com.braderio.m9ikandian.common.connect.push.PushDevice;
import com.braderio.m9ikandian.common.device.CommonConstants;
import com.braderio.m9ikandian.common.util.DialogUtil;
import com.braderio.m9ikandian.common.util.HttpRequester;
import com.braderio.m9ikandian.component.adapter.DevListAdapter;
import com.braderio.m9ikandian.component.base.BaseActivity;
import com.braderio.m9ikandian.entity.BoxListServer;
import com.braderio.m9ikandian.base.entity.BoxInfo;
import com.braderio.m9ikandian.base.entity.DevInfo;
import com.braderio.m9ikandian.network.ApiConfig;
import com.braderio.m9ikandian.network.listener.HttpErrorListener;

import java.util.ArrayList;
import java.util.List;

import app.common.AppContext;
import app.common.AppLogger;
import app.common.ToastUtil;
import app.discovery.BoxInfoFactory;
import app.discovery.DeviceSearcher;
import app.media.util.NetworkUtils;

/**
 * 搜索设备界面
 */
public class SearchDevicesActivity extends BaseActivity implements View.OnClickListener, DeviceSearcher.SearchListener, ConnectionCallback, HttpErrorListener {

    /**
     * Also passed to setPageName in initData.
     */
    private final String LOG_TAG = "SearchDevicesActivity";
    private Animation searchAnim;
    private ImageView searchAnimView;
    private RelativeLayout noWifiLayout;
    private TextView wifiNameView;
    private TextView searchButton;
    private RelativeLayout noDeviceLayout; //没有搜索到的设备
    private DeviceSearcher deviceManager;
    private WifiStateReceiver wifiReceiver;
    /**
     * True from startSearchAnim until stopSearchAnim; while true, taps on the search button are
     * ignored.
     */
    private boolean searching;
    private RecyclerView deviceList;

    /**
     * The adapter is built in initView with the list this field holds at that moment; later code
     * reassigns the field from DeviceSearcher.getDevices() and then calls deviceAdapter.update().
     */
    private List<DevInfo> devices = new ArrayList<>(); //获取的设备列表
    private DevListAdapter deviceAdapter;
    private TextView searchStateView; //提示正在搜索文字View
    /**
     * Set by the first box list that has a non-null list, so only that response calls
     * searchDevices.
     */
    private boolean boxListLoaded;

    /**
     * Handler() binds to the Looper of the thread that builds the activity; it runs the delayed
     * empty-state check in onListenerChanged.
     */
    private Handler mHandler = new Handler();

    /**
     * Runs on every return to the screen, for example after the user comes back from the Wi-Fi
     * settings opened by the connect button, so the Wi-Fi views match the current connection.
     */
    @Override
    protected void onResume() {
        if (NetworkUtils.isWifi(this)) { //连接了WIFI
            deviceList.setVisibility(View.VISIBLE);
            // Double quotes are stripped from the SSID, so "Home" is shown as Home.
            wifiNameView.setText(String.format(getResources().getString(R.string.this_wifi_name), NetworkUtils.getWifiSSID(AppContext.mContext).replace("\"", "")));
            searchButton.setEnabled(true);
        } else { //没有连接WIFI
            noWifiLayout.setVisibility(View.VISIBLE);
            deviceList.setVisibility(View.INVISIBLE);
            wifiNameView.setText(String.format(getResources().getString(R.string.this_wifi_name), "未连接"));
            searchButton.setEnabled(false);
            // The connect-Wi-Fi button's listener is attached only in the no-Wi-Fi case; onClick
            // then opens the system Wi-Fi settings.
            findView(R.id.tv_conn_wifi_search_dev_ac).setOnClickListener(this);
        }
        super.onResume();
    }

    /**
     * Reverses the registrations made in initData and stops the search started through
     * deviceManager.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(wifiReceiver);
        deviceManager.removeListener(this);
        CallbackRegistry.getInstance().unregister(this);
        deviceManager.stopSearch();
        super.onDestroy();
    }

    @Override
    protected void onClick(View v, int viewId) {
        switch (viewId) {
            case R.id.iv_break_search_dev_ac:
                finish();
                break;
            case R.id.tv_search_search_dev_ac:
                if (!searching) {
                    // With no bound box, the box list is fetched first and onRequestSuccess starts the
                    // device search. With a bound box, the search starts directly.
                    if (BoxBindingManager.getInstance().getBoxCount() <= 0) { //没有绑定
                        startSearchAnim();
                        // The request id is the hash of this URL. onRequestSuccess compares against
                        // the same URL's hash.
                        HttpRequester.request(liteHttp, ApiConfig.BOX_LIST_URL, ApiConfig.BOX_LIST_URL.hashCode(), this);
                    } else { //已绑定，直接搜索设备
                        searchDevices();
                    }
                }
                break;
            case R.id.tv_conn_wifi_search_dev_ac:
                NetworkUtils.openWifiSettings(this); //打开wifi设置
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_devices;
    }

    @Override
    protected void parseIntent(Intent intent) {

    }

    /**
     * initData calls deviceAdapter.update() and reads several of these views, so initView must
     * have run before it.
     */
    @Override
    protected void initView() {
        findView(R.id.iv_break_search_dev_ac).setOnClickListener(this);
        findView(R.id.tv_help_search_dev_ac).setOnClickListener(this);
        findView(R.id.tv_feed_break_search_dev_ac).setOnClickListener(this);
        searchButton = (TextView) findView(R.id.tv_search_search_dev_ac);
        searchStateView = (TextView) findView(R.id.tv_search_state_prompt_search_dev_ac);
        searchButton.setOnClickListener(this);
        wifiNameView = (TextView) findView(R.id.tv_wifi_name_search_dev_ac);
        noWifiLayout = (RelativeLayout) findView(R.id.rl_no_wifi_search_dev_ac);
        searchAnimView = (ImageView) findView(R.id.iv_search_anim_search_dev_ac);
        noDeviceLayout = (RelativeLayout) findView(R.id.rl_no_dev_search_dev_ac);
        noDeviceLayout.setOnClickListener(this);

        deviceList = (RecyclerView) findView(R.id.rv_dev_info_search_dev_ac);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList.setHasFixedSize(true);
        deviceAdapter = new DevListAdapter(devices);
        deviceList.setAdapter(deviceAdapter);

    }

    @Override
    protected View createTitleBar() {
        return null;
    }

    /**
     * Registers for connection callbacks, search results and Wi-Fi broadcasts before any search
     * can start, so that no result is missed.
     */
    @Override
    protected void initData() {
        setPageName(LOG_TAG);
        CallbackRegistry.getInstance().register(this);
        deviceManager = DeviceSearcher.getInstance(this);
        deviceManager.addListener(this);
        registerWifiReceiver();
        initSearchAnim();
        // Three cases: a bound box shows the devices DeviceSearcher already has, with no new
        // search; no bound box on Wi-Fi fetches the box list, and the search follows; no bound box
        // off Wi-Fi starts nothing.
        if (BoxBindingManager.getInstance().getBoxCount() > 0) {
            devices = DeviceSearcher.getDevices();
            deviceAdapter.update();
        } else if (NetworkUtils.isWifi(this)) {
            startSearchAnim();
            HttpRequester.request(liteHttp, ApiConfig.BOX_LIST_URL, ApiConfig.BOX_LIST_URL.hashCode(), this);
        }
        // The empty state is judged from the count at this moment. A search started above updates
        // it later through onSearchFinished2 and onListenerChanged.
        if (deviceManager.getDeviceCount() == 0) { //设备列表为空
            noDeviceLayout.setVisibility(View.VISIBLE);
        } else { //设备列表不为空
            ToastUtil.show(this, CommonConstants.MSG_SEARCH_DONE);
            noDeviceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refresh() {

    }

    /**
     * 注册广播接收者
     */
    private void registerWifiReceiver() {
        // Only NETWORK_STATE_CHANGED_ACTION is acted on in WifiStateReceiver; the other two
        // actions are received but ignored there. The receiver is unregistered in onDestroy.
        wifiReceiver = new WifiStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiReceiver, filter);
    }

    /**
     * A linear interpolator keeps the search animation at a constant rate instead of easing in and
     * out.
     */
    private void initSearchAnim() {
        searchAnim = AnimationUtils.loadAnimation(this, R.anim.tiro_search);
        LinearInterpolator interpolator = new LinearInterpolator();
        searchAnim.setInterpolator(interpolator);
    }

    /**
     * Reached from a search tap when a box is bound, or from the first successful box-list
     * response.
     */
    private void searchDevices() {
        ToastUtil.show(this, CommonConstants.MSG_SEARCH_START);
        startSearchAnim();
        searchStateView.setText("搜索设备中");
        searchStateView.setVisibility(View.VISIBLE);
        deviceManager.startSearch();
        // Devices already known are shown at once. Newly found ones arrive through onSearchFinished2.
        devices = DeviceSearcher.getDevices();
        deviceAdapter.update();
    }

    /**
     * Setting searching here is what locks the search button, so every path that starts a search
     * must go through this method.
     */
    private void startSearchAnim() {
        searching = true;
        searchAnimView.startAnimation(searchAnim);
        searchAnimView.setVisibility(View.VISIBLE);
    }

    private void stopSearchAnim() {
        searchAnimView.setVisibility(View.INVISIBLE);
        searchAnimView.clearAnimation();
        searching = false;
    }

    /**
     * Called for each onSearchFinished2, so the empty-state layout is hidden as soon as any result
     * callback arrives.
     */
    public void refreshDeviceList() {
        if (noDeviceLayout.getVisibility() == View.VISIBLE) {
            noDeviceLayout.setVisibility(View.GONE);
        }
        devices = DeviceSearcher.getDevices();
        deviceAdapter.update();
    }

    /**
     * The body is parsed with Gson. For example, a list with two entries, ids 1 and 3, gives two
     * BoxInfo objects handed to BoxInfoFactory, each carrying id, name, canPush and port.
     */
    @Override
    public void onRequestSuccess(int requestId, String body) {
        if (requestId == ApiConfig.BOX_LIST_URL.hashCode()) { //获取到盒子列表
            BoxListServer server = new com.google.gson.Gson().fromJson(body.toString(), BoxListServer.class);
            AppLogger.i("已获取盒子列表：" + server.toString());
            if (server.list != null) {
                // The listed boxes become the known box kinds (BoxBindingManager counts them).
                List<BoxInfo> boxes = new ArrayList<>();
                for (int i = 0; i < server.list.size(); i++) {
                    BoxListServer.BoxInfo boxInfo = server.list.get(i);
                    BoxInfo boxEntity = new BoxInfo();
                    boxEntity.setBoxId(boxInfo.id);
                    boxEntity.setBoxName(boxInfo.name);
                    boxEntity.setCanPush(boxInfo.canPush);
                    boxEntity.setPort(boxInfo.port);
                    boxes.add(boxEntity);
                }
                BoxInfoFactory.getInstance().setBoxInfos(boxes);
                if (!boxListLoaded) {
                    boxListLoaded = true;
                    searchDevices();//搜索设备
                }
            } else {
                DialogUtil.showMessage(this, "没有电视/盒子信息");
                stopSearchAnim();
            }
        }
    }

    /**
     * Acts only when the id equals ApiConfig.CODE_REQUEST_FAILED; any other id is ignored.
     */
    @Override
    public void onRequestError(int requestId, com.litesuits.http.exception.HttpException error, int errorNo) {
        if (requestId == ApiConfig.CODE_REQUEST_FAILED) { //网络请求异常
            DialogUtil.showMessage(this, "没有电视/盒子信息");
            stopSearchAnim();
        }
    }

    @Override
    public void onSearchFinished2() { //收到设备信息
        refreshDeviceList();
    }

    /**
     * DeviceSearcher uses this callback to signal the end of a search: the spinner stops and the
     * status reads done at once, while the empty-state check and the status hiding wait 300 ms.
     */
    @Override
    public void onListenerChanged(DeviceSearcher.SearchListener searchListener) { //搜索完成
        stopSearchAnim();
        searchStateView.setText("搜索完成");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (deviceManager.getDeviceCount() == 0) { //设备列表为空
                    noDeviceLayout.setVisibility(View.VISIBLE);
                } else { //设备列表不为空
                    noDeviceLayout.setVisibility(View.GONE);
                    ToastUtil.show(SearchDevicesActivity.this, CommonConstants.MSG_SEARCH_DONE);
                }
                searchStateView.setVisibility(View.GONE);
            }
        }, 300);
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * connectState must be an Integer, since the cast unboxes it, and 1 means success. The UI work
     * is moved to the main thread with runOnUiThread because the callback may come from another
     * thread.
     */
    @Override
    public void onConnectResult(Object connectState) { //连接结果回调，连接成功后关闭界面
        boolean success = (int) connectState == 1;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deviceAdapter.notifyDataSetChanged();
                if (success) {
                    ToastUtil.showToast(SearchDevicesActivity.this, CommonConstants.TOAST_DURATION, R.string.voice_conn_tv_success);
                    // The push target is looked up by DeviceSearcher.currentDev's box id and IP,
                    // so currentDev must be set by then; the screen closes only if a PushDevice is
                    // found.
                    PushDevice pushDevice = PushConnector.getPushDevice(DeviceSearcher.currentDev.getBoxId(), DeviceSearcher.currentDev.getIp());
                    if (pushDevice != null) {
                        pushDevice.push();
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Repeats onResume's connected and not-connected UI for each network state broadcast; in the
     * connected case it also hides the no-Wi-Fi prompt.
     */
    public class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // If the broadcast carries no network info it is ignored and the UI is left as it
                // was.
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    // Only CONNECTED counts; any other state, for example CONNECTING, shows the
                    // not-connected UI and disables searching.
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    if (isConnected) {
                        deviceList.setVisibility(View.VISIBLE);
                        wifiNameView.setText(String.format(getResources().getString(R.string.this_wifi_name), NetworkUtils.getWifiSSID(AppContext.mContext).replace("\"", "")));
                        searchButton.setEnabled(true);
                        noWifiLayout.setVisibility(View.INVISIBLE); //去掉连接wifi提示
                    } else {
                        noWifiLayout.setVisibility(View.VISIBLE);
                        deviceList.setVisibility(View.INVISIBLE);
                        wifiNameView.setText(String.format(getResources().getString(R.string.this_wifi_name), "未连接"));
                        searchButton.setEnabled(false);
                        findView(R.id.tv_conn_wifi_search_dev_ac).setOnClickListener(SearchDevicesActivity.this);
                    }
                }
            }
        }
    }
}
