/*
 * Shows the "my TV" home screen: connection and remote-control status, the TV name and brand icon,
 * a web page, and a looping pager of tip tabs. It registers itself with TvConnection and
 * ServiceManager, and the callbacks they deliver drive the screen. Packets from the TV trigger
 * storage requests, web-page JavaScript calls, recent-app reloads and tab rebuilds; a disk-info
 * packet saves new tab weights and rebuilds the pager through refreshTabs. State lives in shared
 * static flags (AppConfig.isConnected, AppConfig.isTvAppOpened) and in DeviceSearcher.currentDev.
 * Every listener and receiver registered during view creation is released in onDestroy.
 */
package com.braderio.m9ikandian.module.tv.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import app.common.AppConfig;
import app.common.AppContext;
import app.common.AppUrls;
import app.common.DeviceConfig;
import app.common.DeviceInfo;
import app.common.UrlUtils;
import app.common.dao.RecentUsedDao;
import app.common.net.ApiManager;
import app.common.net.RequestTask2;
import app.tv.adb.TvConnection;
import app.discovery.DeviceSearcher;
import app.tv.adb.conn.DeviceListener;
import app.tv.adb.conn.PlayerListener;
import app.tv.adb.conn.state.ConnectState;
import app.search.ControlSearchPop;
import app.tv.adb.service.ServiceManager;
import app.tv.adb.service.ServiceStateListener;
import app.kit.core.module.tv.R;
import com.braderio.m9ikandian.module.tv.fragment.CleanMemoryDialogListener;
import com.braderio.m9ikandian.module.tv.fragment.ConnectHelpDialogListener;
import com.braderio.m9ikandian.module.tv.fragment.ControlHelpDialogListener;
import com.braderio.m9ikandian.module.tv.fragment.NoNetRetryListener;
import com.braderio.m9ikandian.module.tv.fragment.TvConnectDelayRunnable;
import com.braderio.m9ikandian.module.tv.fragment.TvDiskInfoCallback;
import com.braderio.m9ikandian.module.tv.fragment.TvFragmentHandler;
import com.braderio.m9ikandian.module.tv.fragment.TvJsBridgeCallback;
import com.braderio.m9ikandian.module.tv.fragment.TvPageChangeListener;
import com.braderio.m9ikandian.module.tv.fragment.TvRecentAppsCallback;
import com.braderio.m9ikandian.module.tv.fragment.TvRefreshListener;
import com.braderio.m9ikandian.module.tv.fragment.TvStatusUiRunnable;
import com.braderio.m9ikandian.module.tv.fragment.TvStorageCallback;
import com.braderio.m9ikandian.module.tv.fragment.TvWebViewCallback;
import com.braderio.m9ikandian.uikit.springview.SpringFooterView;
import com.braderio.m9ikandian.uikit.springview.SpringHeaderView;
import app.util.NetworkChecker;

import com.braderio.m9ikandian.base.containers.BaseFragment;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.base.entity.RecentUsedInfo;
import com.braderio.m9ikandian.base.entity.TvTipsEntity;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.requst.GetTvDiskInfo;
import com.braderio.m9ikandian.model.connect.packet.requst.GetTvManagerLogReq;
import com.braderio.m9ikandian.model.connect.packet.response.DownloadStatusResp;
import com.braderio.m9ikandian.model.connect.packet.response.InstallResp;
import com.braderio.m9ikandian.model.connect.packet.response.StorageSpaceResp;
import com.braderio.m9ikandian.module.tv.activity.TvAppsManagerActivity;
import com.braderio.m9ikandian.module.tv.activity.TvToolsActivity;
import com.braderio.m9ikandian.module.tv.jsbridge.TvAppStoreJsBridge;
import com.braderio.m9ikandian.uikit.springview.SpringView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的电视主页
 */

public class MyTvFragment extends BaseFragment implements View.OnClickListener, ServiceStateListener, PlayerListener, DeviceListener {

    public static final String TAG = "MyTvFragment";
    /**
     * Broadcast action for RecentUsedReceiver; any intent carrying it makes the fragment reload
     * the recent-apps list through loadRecentApps.
     */
    public static final String RECENT_USED_ACTION = "com.broadcast.recent.used";
    /**
     * Message code that scheduleFunctionRefresh sends to mHandler 1500 ms after it finds the
     * function tab is the current page.
     */
    public static final int MSG_REFRESH_FUNCTION = 1002;

    public ImageView brandIcon;

    public RelativeLayout toolsLayout, tablesLayout;
    public RelativeLayout bgLayout;//bgLayout是电视离线时点击弹出的新手帮助页面

    public ScrollView scrollView;
    public ViewPager tipsPager;
    /**
     * Pages for tipsPager, rebuilt by refreshTabs with one extra copy at each end, so the list is
     * two longer than the number of enabled tabs.
     */
    public List<Fragment> fragments;

    public WebComponent webComponent;
    public String pageUrl;
    public TvPageAdapter pageAdapter;
    /**
     * Saved tab index read in restorePosition; it counts from the first real tab, not from the
     * leading copy.
     */
    public int showPosition;
    public SpringView springView;
    public TextView connectStatusText;
    public TextView controlStatusText;
    /**
     * Index into the padded fragments list; scheduleFunctionRefresh reads it to check which page
     * is current.
     */
    public int currentPage;
    public View statusBarView;
    public Drawable connectOnlineIcon;
    public Drawable connectOfflineIcon;
    public Drawable controlOnlineIcon;
    public Drawable controlOfflineIcon;
    public View titleView;
    /**
     * Created and registered only when the fragment starts without network; set back to null after
     * a successful unregister.
     */
    public NetStateReceiver netStateReceiver;
    public ControlSearchPop controlSearchPop;
    /**
     * Set at the start of onContentViewCreated and used afterwards to register and unregister both
     * receivers, build the search popup and build every dialog.
     */
    public Context context;
    public RecentUsedReceiver recentUsedReceiver;
    //无网络提示
    public ViewStub noNetStub;
    public RelativeLayout noNetLayout;
    public TextView tvNameText;

    public final String LOG_TAG = "MyTvFragment";

    /**
     * Each constant is a position in the weight array from TvTipsEntity; a non-zero weight at that
     * position adds the matching tab page. They are final with literal values, so Java treats them
     * as constants and the switch in refreshTabs can use them as case labels.
     */
    public final int tabFunction = 0;
    public final int tabRemove = 1;
    public final int tabYiJian = 2;
    public final int tabNetScan = 3;
    public final int tabRecentApp = 4;
    public final int tabParentSettings = 5;
    public final int tabUpan = 6;

    /**
     * Built with a reference to this fragment and used for the delayed MSG_REFRESH_FUNCTION
     * message.
     */
    public final Handler mHandler = new TvFragmentHandler(this);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_tv;
    }

    @Override
    public void onContentViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // The context is set first because initView builds ControlSearchPop with it and
        // registerRecentReceiver registers through it. initView must run before initWebView and
        // initNoNetView, which use the views it finds.
        context = getContext();

        //初始化UI
        initView();
        //连接状态
        initConnectState();
        //初始化浏览器
        initWebView();
        //初始化网络状态
        initNoNetView();
        initSpringView();
        registerRecentReceiver();
        setupPageListener();

    }

    private void setupPageListener() {
        // The listener gets this fragment so page changes can reach the fragment's public fields.
        tipsPager.addOnPageChangeListener(new TvPageChangeListener(this));
    }


    private void initSpringView() {
        // FOLLOW mode with a header and a footer; pull events go to TvRefreshListener, which also
        // gets this fragment.
        springView = (SpringView) findView(R.id.springview);
        //设置模式
        springView.setType(SpringView.Type.FOLLOW);
        //监听
        springView.setListener(new TvRefreshListener(this));
        //设置头部
        springView.setHeader(new SpringHeaderView(getActivity()));
        //设置底部
        springView.setFooter(new SpringFooterView(getActivity()));
    }


    /**
     * Rebuilds the tip pager from the saved tab weights, but only while the TV is connected and
     * the TV app is open; otherwise the pager is hidden. The status texts are updated first in
     * both cases.
     */
    private void refreshTabs() {
        updateConnectStatus();
        if (AppConfig.isTvAppOpened && AppConfig.isConnected) {
            tipsPager.setVisibility(View.VISIBLE);
            if (fragments == null) {
                fragments = new ArrayList<Fragment>();
            }
            // Old pages are removed and the removal is run at once. FragmentPagerAdapter finds
            // fragments by a tag built from the container id and the position, so pages left in
            // the child FragmentManager would be reattached in place of the new instances.
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++)
                transaction.remove(fragments.get(i));
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, where a plain commit would throw.
            transaction.commitAllowingStateLoss();
            //先把已经吧fragment从队列中删除移除，执行线程
            childFragmentManager.executePendingTransactions();
            //清除所有的fragment缓存
            fragments.clear();
            //用索引数组来存放频道字符串
            int[] tabs = DeviceInfo.getTvTips(AppContext.mContext).getWeightArray();
            for (int i = 0; i < tabs.length; i++) {
                if (tabs[i] != 0) {
                    switch (i) {
                        case tabFunction:
                            fragments.add(new MyTvFunctionFragment());
                            break;
                        case tabRemove:
                            fragments.add(new MyTvRemoveFragment());
                            break;
                        case tabYiJian:
                            fragments.add(new MyTvYiJianFragment());
                            break;
                        case tabNetScan:
                            fragments.add(new MyTvNetScanFragment());
                            break;
                        case tabRecentApp:
                            fragments.add(new MyTvRecentAppFragment());
                            break;
                        case tabParentSettings:
                            fragments.add(new MyTvParentSettingsFragment());
                            break;
                        case tabUpan:
                            fragments.add(new MyTvUpanFragment());
                            break;
                    }
                }
            }
            // Pads the list for looping by adding a copy of the first tab at the end, then
            // inserting a copy of the last real tab at the front. Example: weights non-zero only
            // at positions 0 and 4 give [Function, RecentApp]; this becomes [Function, RecentApp,
            // Function copy], then [RecentApp copy, Function, RecentApp, Function copy].
            fragments.add(fragments.size(), cloneFragment(fragments.get(0)));
            fragments.add(0, cloneFragment(fragments.get(fragments.size() - 2)));

            // A new adapter over the rebuilt list, so the pager does not keep the old page count.
            pageAdapter = new TvPageAdapter(getChildFragmentManager());
            tipsPager.setAdapter(pageAdapter);
            tipsPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.com_vp_item_width));
            pageAdapter.notifyDataSetChanged();

            // Must come after the adapter is set, because restorePosition moves the pager to the
            // saved page.
            restorePosition();
        } else {
            tipsPager.setVisibility(View.GONE);
        }
    }

    private void refreshRecentApps() {
        loadRecentApps();
    }

    /**
     * Recent apps load only when the TV app is open, the recent-used feature is enabled, and the
     * DAO reports at least one stored row. An empty or null list from the DAO stops here as well.
     */
    private void loadRecentApps() {
        if (AppConfig.isTvAppOpened) {
            if (DeviceInfo.isRecentUsedEnabled(AppContext.mContext)
                    && RecentUsedDao.getInstance(AppContext.mContext).getCount() > 0) {
                List<RecentUsedInfo> recentUsedInfos = RecentUsedDao.getInstance(AppContext.mContext).getRecentList();
                if (recentUsedInfos != null && recentUsedInfos.size() > 0) {
                    processRecentApps(recentUsedInfos);
                }
            }
        }
    }


    private void requestTvDiskInfo() {
        // Asks the TV for disk info; the reply comes back as a packet of type 92 in
        // onPacketReceived.
        TvConnection.getInstance().sendPacket(new GetTvDiskInfo());
    }

    private void sendTvMessage() {
        // Passes the current box id as a quoted string to the page's getTvMessage function, with
        // 'android' as the second argument.
        webComponent.evaluateJs("javascript: getTvMessage('" + DeviceSearcher.currentDev.getBoxId()+ "','android')");
    }

    private void notifyBoxId() {
        if (webComponent != null) {
            int boxId = DeviceSearcher.currentDev.getBoxId();
            // A box id of -1 is sent to the page as 0; any other id is sent unchanged.
            webComponent.evaluateJs("javascript: getBoxMessage(" + (boxId == -1 ? 0 : boxId) + ")");
        }
    }

    private void scheduleFunctionRefresh() {
        // Nothing is scheduled unless the function feature is enabled and the current padded page
        // is a MyTvFunctionFragment.
        if (DeviceInfo.isFunctionEnabled()) {
            if (fragments.get(currentPage) instanceof MyTvFunctionFragment) {
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_FUNCTION, 1500);
            }
        }
    }

    private void updateConnectStatus() {
        boolean connected = AppConfig.isConnected;
        // The connect text reads online or offline from AppConfig.isConnected; the control text
        // reads from AppConfig.isTvAppOpened.
        connectStatusText.setText(connected ? "电视在线" : "离线");
        controlStatusText.setText(AppConfig.isTvAppOpened ? "遥控器" : "遥控断开");
        // Each label is clickable only in its disconnected state, which is when onClick offers
        // help for it.
        connectStatusText.setEnabled(!connected);
        controlStatusText.setEnabled(!AppConfig.isTvAppOpened);
        connectStatusText.setCompoundDrawables(connected ? connectOnlineIcon : connectOfflineIcon, null, null, null);
        controlStatusText.setCompoundDrawables(AppConfig.isTvAppOpened ? controlOnlineIcon : controlOfflineIcon, null, null, null);
    }

    private void registerRecentReceiver() {
        recentUsedReceiver = new RecentUsedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECENT_USED_ACTION);
        // Unregistered in onDestroy through unregisterRecentReceiver.
        context.registerReceiver(recentUsedReceiver, filter);
    }

    public void updateWifiState() {
        if (controlSearchPop != null) {
            // Shows the popup anchored at the status-bar placeholder, passing whether the device
            // is on Wi-Fi.
            controlSearchPop.show(statusBarView, 0, 0, NetworkChecker.isWifi(context));
        }
    }

    private void reloadWebView() {
        if (webComponent != null) {
            webComponent.loadUrl(pageUrl);
        }
    }

    private void initWebView() {
        // The page address is the UI base path plus a fixed page path, then passed through
        // UrlUtils.wrapUrl.
        pageUrl = AppUrls.uiPath + "/page/Coll/faststart.html";
        pageUrl = UrlUtils.wrapUrl(pageUrl);
        // The JavaScript bridge is attached before the first loadUrl. Its callback gets this
        // fragment.
        webComponent.addJsBridge(new TvAppStoreJsBridge(getActivity(), new TvJsBridgeCallback(this)));
        webComponent.loadUrl(pageUrl);
        webComponent.setWebViewCallback(new TvWebViewCallback(this));
        if (Build.VERSION.SDK_INT >= 21) {
            // 避免与外层滚动布局的嵌套滑动冲突
            webComponent.getWebView().setNestedScrollingEnabled(false);
        }
    }


    //将我的电视子分类fragment复制，生成tab条集合，头尾能够拖动
    private Fragment cloneFragment(Fragment fragment) {
        // Returns a new instance of the same tab class, so the padding pages in refreshTabs are
        // separate fragments from the ones they copy. Any other type gives null.
        if (fragment instanceof MyTvFunctionFragment) {
            return new MyTvFunctionFragment();
        } else if (fragment instanceof MyTvNetScanFragment) {
            return new MyTvNetScanFragment();
        } else if (fragment instanceof MyTvParentSettingsFragment) {
            return new MyTvParentSettingsFragment();
        } else if (fragment instanceof MyTvRecentAppFragment) {
            return new MyTvRecentAppFragment();
        } else if (fragment instanceof MyTvRemoveFragment) {
            return new MyTvRemoveFragment();
        } else if (fragment instanceof MyTvYiJianFragment) {
            return new MyTvYiJianFragment();
        } else if (fragment instanceof MyTvUpanFragment) {
            return new MyTvUpanFragment();
        }
        return null;
    }

    private void restorePosition() {
        //获取保存的tab页面位置，下标从0算起
        showPosition = DeviceInfo.getTvTips(getContext()).getShowPosition();
        //由于数组头部增加一个元素，所以下标向右移1位
        setCurrentPageSilently(showPosition + 1);
    }

    //通过反射设置 ViewPager 的内部字段后，无动画跳转到指定页
    private void setCurrentPageSilently(int position) {
        try {
            // The ViewPager's private mFirstLayout field is set to true, and the item is then set
            // without smooth scrolling, so the move to the saved page is not animated.
            Field declaredField = ViewPager.class.getDeclaredField("mFirstLayout");
            declaredField.setAccessible(true);
            declaredField.set(tipsPager, true);
            tipsPager.setCurrentItem(position, false);
        } catch (Exception e) {
            // If the field cannot be found or set, the exception is only printed and
            // setCurrentItem is not reached, so the pager stays where it was.
            e.printStackTrace();
        }
    }



    private void requestStorageInfo() {
        // No request is made while AppConfig.mCpuCount is below AppConfig.COUNTER.
        if (AppConfig.mCpuCount < AppConfig.COUNTER) {
            return;
        }
        // Posts the device id to the base URL plus the classification path; TvStorageCallback,
        // holding this fragment, gets the result.
        new RequestTask2(ApiManager.getInstance())
                .request(AppUrls.baseUrl + AppUrls.classificationPath,
                        DeviceConfig.getDeviceId(), new TvStorageCallback(this));
    }


    private void requestDiskInfo() {
        // Runs a request whose outcome goes to TvDiskInfoCallback with this fragment.
        new RequestTask2(ApiManager.getInstance()).execute(new TvDiskInfoCallback(this));
    }

    private void unregisterNetStateReceiver() {
        if (netStateReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the exception is caught and the field keeps its value.
                context.unregisterReceiver(netStateReceiver);
                netStateReceiver = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @TargetApi(21)
    public void initView() {
        statusBarView = findView(R.id.view_status_bar_place);
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        // Sizes the placeholder view to the system status-bar height, which is 0 when that
        // resource is not found.
        lp.height = getStatusBarHeight();
        statusBarView.setLayoutParams(lp);
        webComponent = (WebComponent) findView(R.id.web_com_web);
        titleView = findView(R.id.view_tilte);
        // Built here and released in onDestroy.
        controlSearchPop = new ControlSearchPop(context);
        tvNameText = (TextView) findView(R.id.tv_tv_name_fragment_tv);
        tvNameText.setOnClickListener(this);
        brandIcon = (ImageView) findView(R.id.ic_tv_brand);
        tablesLayout = (RelativeLayout) findView(R.id.rl_tv_tables);
        toolsLayout = (RelativeLayout) findView(R.id.rl_tv_tools);
        bgLayout = (RelativeLayout) findView(R.id.rl_bg);
        tablesLayout.setOnClickListener(this);
        toolsLayout.setOnClickListener(this);
        bgLayout.setOnClickListener(this);
        scrollView = (ScrollView) findView(R.id.sv_tv_fr);
        tipsPager = (ViewPager) findView(R.id.vp_tips);
        connectStatusText = (TextView) findView(R.id.tv_connect_status);
        controlStatusText = (TextView) findView(R.id.tv_control_status);
        connectStatusText.setOnClickListener(this);
        controlStatusText.setOnClickListener(this);
    }

    public GetTvManagerLogReq createManagerLogReq() {
        // Fills the log request with five stored values from DeviceInfo: garbage size, total
        // cleaned size, memory score, last clean time and available memory.
        GetTvManagerLogReq req = new GetTvManagerLogReq();
        req.garbageSize = DeviceInfo.getGarbageSize(context);
        req.totalCleanSize = DeviceInfo.getTotalCleanSize(context);
        req.memoryScore = DeviceInfo.getMemoryScore(context);
        req.lastCleanTime = DeviceInfo.getLastCleanTime(context);
        req.availMemory = DeviceInfo.getAvailMemory(context);
        return req;
    }

    public void initConnectState() {
        // Starts the tips store with a new TvTipsEntity before anything reads tab weights through
        // getTvTips.
        DeviceInfo.initTvTips(AppContext.mContext, new TvTipsEntity());
        refreshRecentApps();
        // The three registrations here are undone in onDestroy; the casts pick which listener role
        // each registration uses.
        TvConnection.getInstance().addStateListener((DeviceListener) this);
        ServiceManager.getInstance().addListener(this);
        TvConnection.getInstance().addPacketListener((PlayerListener) this);
        connectOnlineIcon = getResources().getDrawable(R.drawable.ic_tv_server_online);
        connectOfflineIcon = getResources().getDrawable(R.drawable.ic_tv_server_offline);
        controlOnlineIcon = getResources().getDrawable(R.drawable.ic_ctrol_online);
        controlOfflineIcon = getResources().getDrawable(R.drawable.ic_ctrol_offline);
        //setCompoundDrawables 需要先设置图标边界
        connectOnlineIcon.setBounds(0, 0, connectOnlineIcon.getMinimumWidth(), connectOnlineIcon.getMinimumHeight());
        connectOfflineIcon.setBounds(0, 0, connectOfflineIcon.getMinimumWidth(), connectOfflineIcon.getMinimumHeight());
        controlOnlineIcon.setBounds(0, 0, controlOnlineIcon.getMinimumWidth(), controlOnlineIcon.getMinimumHeight());
        controlOfflineIcon.setBounds(0, 0, controlOfflineIcon.getMinimumWidth(), controlOfflineIcon.getMinimumHeight());
    }

    private void updateBoxName() {
        // If the name contains the default label it is kept as is. Otherwise a non-empty changed
        // name wins; failing that, a name without the "我的" prefix gets it, so "客厅" becomes "我的客厅".
        // With changeName "卧室", "卧室" is shown instead.
        String name = DeviceSearcher.currentDev.getBoxName();
        String changeName = DeviceSearcher.currentDev.getChangeName();
        if (!name.contains("智能电视或盒子")) {
            if (!TextUtils.isEmpty(changeName)) {
                name = changeName;
            } else if (!TextUtils.isEmpty(name)
                    && !name.startsWith("我的") && !name.equals("智能电视或盒子")
                    && TextUtils.isEmpty(changeName)) {
                name = "我的" + name;
            }
        }
        // While disconnected, or when the name is empty, the prompt-to-connect string is shown
        // instead of any name.
        tvNameText.setText(AppConfig.isConnected ? (TextUtils.isEmpty(name) ? getString(R.string.plese_conn_tv) : name) : getString(R.string.plese_conn_tv));
        if (AppConfig.isTvAppOpened) {
            Log.d(LOG_TAG, "brand url = " + DeviceSearcher.currentDev.getImgUrl());
            // With the TV app open, the brand image loads from the device's image URL and falls
            // back to a local drawable on error; otherwise a question-mark icon is shown.
            Glide.with(getContext()).load(DeviceSearcher.currentDev.getImgUrl()).error(R.drawable.live_white).into(brandIcon);
        } else {
            Glide.with(getContext()).load(Integer.valueOf(R.drawable.ic_question)).into(brandIcon);
        }
    }

    private void initNoNetView() {
        // The no-network layout and its receiver exist only when the fragment starts offline;
        // otherwise noNetStub stays null.
        if (!NetworkChecker.isConnected(getActivity())) {
            noNetStub = (ViewStub) findView(R.id.vb_nonet_base_nonet_fr);
            noNetLayout = (RelativeLayout) noNetStub.inflate();
            noNetLayout.setVisibility(View.VISIBLE);
            noNetLayout.setOnClickListener(new NoNetRetryListener(this));
            netStateReceiver = new NetStateReceiver();
            // Listens for the platform's connectivity-change broadcast.
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(netStateReceiver, filter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (AppConfig.isConnected) {
            // When connected, TvConnectDelayRunnable runs one second later on a Handler tied to
            // the main thread, since onStart runs there. The disk-info request below is sent
            // whether or not the TV is connected.
            new Handler().postDelayed(new TvConnectDelayRunnable(this),1000);
        }
        requestTvDiskInfo();
    }

    @Override
    public void onDestroy() {
        // Releases in reverse what view creation set up: the service and TvConnection listeners,
        // both receivers, then the search popup, all before the superclass teardown.
        ServiceManager.getInstance().removeListener(this);
        TvConnection.getInstance().removePacketListener(this);
        TvConnection.getInstance().removeStateListener(this);
        unregisterNetStateReceiver();
        unregisterRecentReceiver();
        if (controlSearchPop != null) {
            controlSearchPop.release();
        }
        super.onDestroy();
    }

    private void unregisterRecentReceiver() {
        if (recentUsedReceiver != null) {
            try {
                context.unregisterReceiver(recentUsedReceiver);
                recentUsedReceiver = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private class RecentUsedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action reaching this receiver is ignored.
            if (intent.getAction().equals(RECENT_USED_ACTION)) {
                loadRecentApps();
            }
        }
    }


    private class NetStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // The network counts as back when either the mobile or the Wi-Fi network reports
                // connected; a null NetworkInfo counts as not connected.
                if (!(mobNetInfo != null && mobNetInfo.isConnected()) && !(wifiNetInfo != null && wifiNetInfo.isConnected())) {

                } else {
                    // The stub is only set when the fragment started offline, which is also when
                    // the layout and this receiver exist.
                    if (noNetStub != null) {
                        noNetLayout.setVisibility(View.GONE);
                        unregisterNetStateReceiver();
                    }
                }
            }
        }
    }

    private class TvPageAdapter extends FragmentPagerAdapter {

        public TvPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Counts the padded list, the two end copies included.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance, so the adapter never builds fragments itself.
            return fragments.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The intent is only used for the tools screen; the apps manager screen builds its own.
        Intent intent = new Intent();
        if (id == R.id.rl_tv_tables) {
            startActivity(new Intent(getActivity(), TvAppsManagerActivity.class));
        } else if (id == R.id.rl_tv_tools) {
            intent.setClass(getActivity(), TvToolsActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_tv_name_fragment_tv) {
            updateWifiState();
        } else if (id == R.id.tv_connect_status) {
            // Help is offered only while offline, matching the label being enabled only then.
            if (!AppConfig.isConnected)
                showConnectHelpDialog();
        } else if (id == R.id.tv_control_status) {
            // Offline with the app closed opens the Wi-Fi popup; connected with the app closed
            // shows the control help dialog instead.
            if (!AppConfig.isConnected && !AppConfig.isTvAppOpened) {
                updateWifiState();
            }
            if (AppConfig.isConnected && !AppConfig.isTvAppOpened) {
                showControlHelpDialog();
            }
        } else if (id == R.id.rl_bg) {
            // The connection-help route is opened only while the TV app is not open.
            if (!AppConfig.isTvAppOpened)
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/lib_connect/conn_help").navigation();
        }
    }

    private void showConnectHelpDialog() {
        // Button clicks go to ConnectHelpDialogListener, which gets both this fragment and the
        // dialog.
        ComDialog dialog = new ComDialog.ComDialogBuilder(context)
                .setTitle("请确认电视上已安装9i看点电视版")
                .setInfo("少数电视安装后需要手动打开使用")
                .setPositiveText("我知道了")
                .setNegativeText("安装帮助")
                .create();
        dialog.setOnButtonClickListener(new ConnectHelpDialogListener(this, dialog));
        dialog.show(getActivity().getSupportFragmentManager(), "");
    }

    private void showControlHelpDialog() {
        ComDialog dialog = new ComDialog.ComDialogBuilder(context).setTitle("遥控断开提示").setInfo("因电视硬件限制，遥控暂不可用").setPositiveText("我知道了").setNegativeText("反馈问题").create();
        dialog.setOnButtonClickListener(new ControlHelpDialogListener(this, dialog));
        dialog.show(getActivity().getSupportFragmentManager(), "");
    }

    private void processRecentApps(List<RecentUsedInfo> recentUsedInfos) {
        // An empty list is handed to TvRecentAppsCallback together with the stored recent list for
        // the request result.
        ArrayList appInfos = new ArrayList<>();
        new RequestTask2(ApiManager.getInstance()).execute(new TvRecentAppsCallback(this, recentUsedInfos, appInfos));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again: refresh the name, brand icon and recent apps. The scroll back to the top
        // runs when hiding and when showing.
        if (!hidden) {
            updateBoxName();
            loadRecentApps();
        }
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refreshes the name and icon and sends the box id to the web page.
        updateBoxName();
        notifyBoxId();
    }

    // 实现 ServiceStateListener 接口的回调
    @Override
    public void onServiceStateChanged(final Object o) {
        // The state object is cast to Integer, and the UI update is posted to the activity's UI
        // thread through TvStatusUiRunnable.
        getActivity().runOnUiThread(new TvStatusUiRunnable(MyTvFragment.this,(Integer) o));
    }

    //转义后再拼入 JS 单引号字符串
    private static String escapeJs(String value) {
        // Backslashes are escaped first so the ones added for quotes and line breaks are not
        // doubled; for example it's becomes it\'s. A null value becomes the text "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        Log.d(TAG, "" + packet.getCtrlType());
        // Dispatches on the packet's control type. Types 15, 11, 92 and 81 are cast to their
        // response classes; type 27 reloads recent apps and requests storage info; types 93 and
        // 100 only send a request.
        switch (packet.getCtrlType()) {
            case 27:
                loadRecentApps();
                requestStorageInfo();
                break;
            case 15:
                DownloadStatusResp downloadStatusResp = (DownloadStatusResp) packet;
                int status = downloadStatusResp.status;
                String url = downloadStatusResp.packageName;
                int progress = downloadStatusResp.progress;
                switch (status) {
                    // Download status 1 is passed to the page as '3' and status 3 as '2', each
                    // with the progress and the escaped package name; other statuses change
                    // nothing.
                    case 1:
                        webComponent.loadUrl("javascript:progressBarChange('" + progress + "','3','" + escapeJs(url) + "')");
                        break;
                    case 3:
                        webComponent.loadUrl("javascript:progressBarChange('" + progress + "','2','" + escapeJs(url) + "')");
                        break;
                }
                break;
            case 11:
                InstallResp installResp = (InstallResp) packet;
                String packageName = installResp.packageName;
                int installStatus = installResp.status;
                if (installStatus == 0) {//正在安装中
                    Log.d(TAG, "InstallResp start install  packageName =  " + packageName + "app name = " + installResp.appName);
                    // Both install states report progress 100: state 0 passes '3', and state 1
                    // passes '4' and then requests storage info again.
                    webComponent.loadUrl("javascript:progressBarChange('" + 100 + "','3','" + escapeJs(packageName) + "')");
                } else if (installStatus == 1) {
                    Log.d(TAG, "InstallResp  install success packageName =  " + packageName + "app name = " + installResp.appName);
                    webComponent.loadUrl("javascript:progressBarChange('" + 100 + "','4','" + escapeJs(packageName) + "')");
                    requestStorageInfo();
                }

                break;
            case 92:
                GetTvDiskInfo tvDiskInfo = (GetTvDiskInfo) packet;
                TvTipsEntity entity = DeviceInfo.getTvTips(getContext());
                // More than one disk entry sets the Upan weight to 3 when the Upan feature is
                // supported and 2 otherwise; one entry, none, or null data sets it to 0. The
                // entity is then saved and the tabs are rebuilt from it.
                if (tvDiskInfo != null && tvDiskInfo.data != null && tvDiskInfo.data.size() > 1) {
                    if (DeviceInfo.isUpanSupported()) {
                        entity.tvUpanWeight = 3;
                    } else {
                        entity.tvUpanWeight = 2;
                    }
                } else {
                    entity.tvUpanWeight = 0;
                }
                DeviceInfo.saveTvTips(getContext(), entity);
                refreshTabs();
                break;
            case 93:
                requestTvDiskInfo();
                break;
            case 100:
                requestStorageInfo();
                break;
            case 81:
                StorageSpaceResp spaceResp = (StorageSpaceResp) packet;
                // The memory dialog is shown only when storageSpaceResult is 1.
                if (spaceResp.storageSpaceResult == 1) {
                    showMemoryDialog();
                }
                break;
        }
    }

    @Override
    public void onConnectStateChanged(ConnectState state) {
        // Every connect-state change tells the web page the current box id; only CONNECTED also
        // asks the TV for disk info.
        sendTvMessage();
        if (state == ConnectState.CONNECTED) {
            requestTvDiskInfo();
        }
    }

    private void showMemoryDialog() {
        ComDialog dialog = new ComDialog.ComDialogBuilder(context)
                .setTitle("电视内存不足")
                .setInfo("立即清理内存释放空间")
                .setPositiveText("取消")
                .setNegativeText("清理内存")
                .create();
        // The dialog's buttons are handled by CleanMemoryDialogListener, which gets this fragment
        // and the dialog.
        dialog.setOnButtonClickListener(new CleanMemoryDialogListener(this, dialog));
        dialog.show(getActivity().getSupportFragmentManager(), "");
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks the status-bar height up in the platform's own dimension resources; getIdentifier
        // returns 0 when the name is not found, which leaves the result at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
