/*
 * A drop-down dialog that searches the local network for TV devices, lists what it finds and shows
 * Wi-Fi, control-speed and play-speed status. show() opens it, starts a broadcast search through
 * DeviceSearcher at most once per cycle of needInitSearch, and registers this instance with the
 * searchers, the Wi-Fi receiver, ServiceManager and TvConnection. Picking a saved box from the
 * grid switches the static isGlobalSearch to false and runs a search of that one box through
 * DevSearchManager. Each search callback checks that flag and ignores results from the other mode.
 * dismiss() removes most listeners and plays the exit animation, while release() unregisters the
 * broadcast receiver registered in the constructor.
 */
package app.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppConfig;
import app.common.AppContext;
import app.common.AppUrls;
import app.common.SoundManager;
import app.common.StatLogger;
import app.common.ToastUtil;
import app.common.popup.BaseDialog2;
import app.media.util.NetworkUtils;
import app.tv.adb.R;
import app.tv.adb.TvConnection;
import app.tv.adb.adapter.DevListAdapter;
import app.tv.adb.adapter.SingleDevAdapter;
import app.tv.adb.conn.DeviceListener;
import app.tv.adb.conn.PlayerListener;
import app.tv.adb.conn.state.ConnectState;
import app.discovery.BoxInfoFactory;
import app.discovery.BoxInfoManager;
import app.discovery.DeviceSearcher;
import app.tv.adb.service.ServiceManager;
import app.tv.adb.service.ServiceStateListener;
import app.tv.adb.thread.ConnectThread;
import app.tv.adb.view.EmptyDevView;
import app.widget.HelpView;
import app.widget.LoadingView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braderio.m9ikandian.base.dialog.ComDialog;
import com.braderio.m9ikandian.base.entity.BoxInfo;
import com.braderio.m9ikandian.base.entity.DevInfo;
import com.braderio.m9ikandian.model.connect.WifiReceiver;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.LoginPacketReq;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.uikit.RippleBackground;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog is itself the listener for every source it watches, so each registration or removal
 * passes this one instance.
 */
public class ControlSearchPop extends BaseDialog2 implements View.OnClickListener, DeviceSearcher.SearchListener, ServiceStateListener,
        WifiReceiver.OnWifiChangedListener, DevListAdapter.OnItemClickListener, SingleDevAdapter.OnItemClickListener, DevSearchManager.DevSearchListener, PlayerListener {
    public static final String TAG = "ControlSearchPop";
    public final String LOG_TAG = "ControlSearchPop";

    public RecyclerView devRecycler;

    public DevListAdapter devListAdapter;
    public RecyclerView rv_singl_conrol_pop;// 单机列表
    public TextView wifiNameView;
    public TextView ctrlSpeedView;// 遥控速度
    public TextView playSpeedView;// 播放速度
    public TextView bigWifiNameView;// 特殊的 "当前网络名"

    public RippleBackground rl_search_anim;
    public HelpView helpView;
    public LoadingView loadingView;
    public EmptyDevView emptyView;

    /**
     * Registered in the constructor and unregistered only in release(); it rewrites the play-speed
     * line when a server-state broadcast arrives.
     */
    public ServerStateReceiver serverStateReceiver;
    public DeviceSearcher deviceSearcher;
    public DevSearchManager devSearcher;

    /**
     * Set by updateSpeedText and checked by onClick, so a speed line only navigates when its text
     * offers an action.
     */
    public boolean ctrlSpeedClickable;
    public boolean playSpeedClickable;

    /**
     * Broadcast action and extra read by ServerStateReceiver; the SERVER_* codes are also copied
     * into AppConfig.serverState.
     */
    public static final String ACTION_SERVER_CONN_STATE = "action_server_conn_state";
    public static final String EXTRA_SERVER_STATE = "extra_server_state";
    public static final int SERVER_IDLE = 0;
    public static final int SERVER_OPEN_TV = 1;
    public static final int SERVER_HELP = 2;
    public static final int SERVER_STARTING = 3;
    public RelativeLayout contextLayout;
    public RelativeLayout scrollTipLayout;
    public RelativeLayout container;
    public AnimationDrawable scrollTipAnim;
    public List<DevInfo> devices ;

    public LinearLayoutManager layoutManager;
    /**
     * Static, so it is shared by every instance: true means list results come from the broadcast
     * search in DeviceSearcher, false means they come from the single-box search in
     * DevSearchManager.
     */
    public static boolean isGlobalSearch = true;
    public Handler mHandler = new Handler();
    public static final int STATE_DEV_LIST = 1;
    public static final int STATE_SEARCHING = 2;
    /**
     * Guards dismiss() so a second call does nothing until show() sets it true again.
     */
    public boolean showing = true;

    public RelativeLayout rl_dev_lists;//单设备列表背景
    public GridLayoutManager gridLayoutManager;//单机列表布局
    public SingleDevAdapter singleDevAdapter;//单机列表适配器
    public ArrayList<BoxInfo> boxList;//单机数据
    /**
     * Holds the latest ServerStateTask thread so onServiceStateChanged can interrupt it before
     * starting a new one.
     */
    public Thread thread;
    public ComDialog comDialog;
    public ConnectThread connectThread;
    /**
     * Cleared when show() or onWifiChanged starts a search, and set again by onListenerChanged
     * once that search reports back.
     */
    public static boolean needInitSearch = true; // 是否需要执行SearchPop的初始化搜索任务

    /**
     * The receiver is registered on the context passed in here, so release() must be called to
     * unregister it.
     */
    public ControlSearchPop(Context context) {
        super(context);
        if (serverStateReceiver == null) {
            serverStateReceiver = new ServerStateReceiver();
            IntentFilter filter = new IntentFilter(ACTION_SERVER_CONN_STATE);
            context.registerReceiver(serverStateReceiver, filter);
        }
    }

    /**
     * While connected, it shows the three status lines and builds their text from global state.
     * The play line reads "very fast" when the TV app is open, or a not-opened message for three
     * hard-coded package names. The control line comes from the current device's box type. Both
     * click flags are reset to false first, so only the slow branch for other packages makes the
     * control line clickable. While disconnected, the three lines are hidden and only the large
     * network name stays visible.
     */
    private void updateSpeedText() {
        if (ctrlSpeedView == null || playSpeedView == null) {
            return;
        }
        if (AppConfig.isConnected) {
            String ctrlTmp = mContext.getString(R.string.ctrl_speed_search_ppw);
            String playTmp = mContext.getString(R.string.play_speed_search_ppw);
            String playSpeedString = "";
            String ctrlColorString = "";
            ctrlSpeedView.setVisibility(View.VISIBLE);
            playSpeedView.setVisibility(View.VISIBLE);
            wifiNameView.setVisibility(View.VISIBLE);
            ctrlSpeedClickable = false;
            playSpeedClickable = false;
            SpannableStringBuilder ssBuild = null;

            if (AppConfig.isTvAppOpened) {
                String tmp = mContext.getString(R.string.very_fast);
                playSpeedString = String.format(playTmp, tmp);
            } else if ("com.cantv.remote.assistant.android".equals(mContext.getPackageName())
                    || "com.braderio.m9ikandianyk".equals(mContext.getPackageName())
                    || "com.vsoontech.lequjia.helper".equals(mContext.getPackageName())
                    ) {
                playSpeedString =  String.format(playTmp, mContext.getString(R.string.tv_9i_no_open_and_no_play));
            }
            int boxType = BoxInfoFactory.getInstance().getType(DeviceSearcher.currentDev);
            // 网络条件
            if (boxType == BoxInfoFactory.TYPE_VERY_FAST || boxType == BoxInfoFactory.TYPE_VERY_FAST_2) {
                String tmp = mContext.getString(R.string.very_fast);
                ctrlColorString = String.format(ctrlTmp, tmp);
            } else if (boxType == BoxInfoFactory.TYPE_FAST) {
                String tmp = mContext.getString(R.string.fast);
                ctrlColorString = String.format(ctrlTmp, tmp);
            } else {
                if ("com.cantv.remote.assistant.android".equals(mContext.getPackageName())
                        || "com.braderio.m9ikandianyk".equals(mContext.getPackageName())
                        || "com.vsoontech.lequjia.helper".equals(mContext.getPackageName())
                        ) {
                    ctrlColorString = String.format(ctrlTmp, "比较慢");
                } else {
                    ctrlColorString = String.format(ctrlTmp, "比较慢，\"鞭策产品经理\"改善");
                    ctrlSpeedClickable = true;
                    ssBuild = new SpannableStringBuilder(ctrlColorString);
                    // The quoted phrase is six characters plus two quote marks, so the span
                    // [startIdx, startIdx + 8) colours exactly the phrase with its quotes in the
                    // main colour.
                    int startIdx = ctrlColorString.indexOf("\"鞭策产品经理\"");
                    ssBuild.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.main)),
                            startIdx, startIdx + 8,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (ssBuild == null) {
                ctrlSpeedView.setText(ctrlColorString);
            } else {
                ctrlSpeedView.setText(ssBuild);
            }
            // An empty string means neither play branch matched, so the previous text stays, which
            // may have been set by ServerStateReceiver.
            if (!TextUtils.isEmpty(playSpeedString))
                playSpeedView.setText(playSpeedString);
        } else {
            ctrlSpeedView.setVisibility(View.GONE);
            playSpeedView.setVisibility(View.GONE);
            wifiNameView.setVisibility(View.GONE);
            bigWifiNameView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏空布局
     */
    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility( View.GONE);
        }
    }

    private void hideHelpView() {
        if (helpView != null) {
            helpView.setVisibility( View.GONE);
        }
    }

    private void hideLoading() {
        if (loadingView != null)
            loadingView.setVisibility( View.GONE);
    }

    /**
     * 显示空布局 点击跳转到 打开盒子界面
     */
    private void showEmptyView() {
        // The empty view is created and added to the container on first use and only made visible
        // afterwards. Showing it also stops and hides the ripple, so an empty result ends the
        // searching animation.
        if (emptyView == null) {
            emptyView = new EmptyDevView(mContext);
            emptyView.setOnClickListener((v)->{
                //打开盒子页面
                openMainPage();
            });
            container.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            emptyView.setVisibility( View.VISIBLE);
        }
        rl_search_anim.stopRippleAnimation();
        rl_search_anim.setVisibility(View.GONE);
    }

    private void showLoading() {
        // Created lazily like the empty view, so repeated calls never add a second loading view to
        // the container.
        if (loadingView == null) {
            loadingView = new LoadingView(mContext);
            container.addView(loadingView);
        } else {
            loadingView.setVisibility( View.VISIBLE);
        }
    }

    /**
     * 点击空布局打开mainActivity 执行搜索
     */
    private void openMainPage() {
        // Goes to the main route with the boolean extra set and then closes this popup.
        ARouter.getInstance().build("/app/main")
                .withBoolean("com.action.changepagerbocast", true).navigation();
        dismiss();
    }

    private void showHelpDialog() {
        // Built once and cached, with the help listener attached. It is shown through the fragment
        // manager of the activity held by AppContext.
        if (comDialog == null) {
            comDialog = new ComDialog.ComDialogBuilder(mContext)
                    .setInfo("请打开电视上9i看点后播放视频。\n点击“帮助”查看使用方法。")
                    .setTitle("提示").setPositiveText("确定").setNegativeText("帮助").create();
            comDialog.setOnButtonClickListener(new HelpDialogClickListener(this));
        }
        comDialog.show(AppContext.getInstance().getActivity().getSupportFragmentManager(), "");
    }

    private void showSearchState(int searchState) {
        // STATE_DEV_LIST shows the saved-box grid and hides the ripple and the found-device list.
        // Any other value shows the ripple and the list instead. Both branches scroll both lists
        // back to the top.
        if (searchState == STATE_DEV_LIST) {
            rl_search_anim.setVisibility(View.GONE);
            rl_dev_lists.setVisibility(View.VISIBLE);
            devRecycler.setVisibility(View.GONE);
            rv_singl_conrol_pop.scrollToPosition(0);
            devRecycler.scrollToPosition(0);
        }else {
            rl_search_anim.setVisibility(View.VISIBLE);
            rl_dev_lists.setVisibility(View.GONE);
            devRecycler.setVisibility(View.VISIBLE);
            rv_singl_conrol_pop.scrollToPosition(0);
            devRecycler.scrollToPosition(0);
        }
    }

    /**
     * 显示帮助布局
     * @param orientation
     */
    private void showHelpView(int orientation) {
        // Created and added once with its click listener; later calls only make it visible again.
        if (helpView == null) {
            helpView = new HelpView(mContext);
            container.addView(helpView);
            //可能需要判断方向
            helpView.setOnClickListener(new HelpViewClickListener(this));
        } else {
            helpView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the current adapter data without reloading it, unlike the private
     * notifyDataSetChanged below.
     */
    public void refresh() {
        devListAdapter.notifyDataSetChanged();
    }
    private void notifyDataSetChanged() {
        // Reloads from DeviceSearcher, hands the list to the adapter and toggles the empty view on
        // its size. prepareRefresh runs before the adapter is notified.
        devices = DeviceSearcher.getDevices();
        devListAdapter.setData(devices);
        if (devices.size() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
        devListAdapter.prepareRefresh();
        devListAdapter.notifyDataSetChanged();
    }

    /**
     * 更新向下滚动提示动画
     */
    public void updateScrollTip() {
        // Extent plus offset reaching the range means the list is scrolled to the bottom. For
        // example, range 1000, extent 400 and offset 600 give 1000 >= 1000, so the tip stops and
        // hides; at offset 500 the sum is 900, so it animates and shows.
        if (devRecycler.computeVerticalScrollExtent() + devRecycler.computeVerticalScrollOffset() >= devRecycler.computeVerticalScrollRange()) {
            scrollTipAnim.stop();
            scrollTipLayout.setVisibility( View.GONE);
        } else {
            scrollTipAnim.start();
            scrollTipLayout.setVisibility( View.VISIBLE);
        }
    }

    @Override
    public void onSearchFinished() {
        Log.i(TAG, "单一搜索完成");
        // Only a single-box search ends here; the empty check uses the DevSearchManager list, not
        // the global one.
        if (!isGlobalSearch) {
            hideLoading();
            if (devSearcher.getDevices().size() == 0) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    @Override
    public void onShowBoxList() {
        showSearchState(STATE_DEV_LIST);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_dev_control_pop;
    }

    @Override
    public void onItemClick(int position) {
        //设置当前状态
        showSearchState(STATE_SEARCHING);
        // The position indexes boxList, which also backs the grid adapter. Both searchers are
        // cleared, and the device that is still connected is added back so it stays listed. The
        // list is then redrawn, and restartSearch targets the chosen box.
        isGlobalSearch = false;//不是全局搜索  单独通信  ip与端口
        if (boxList != null && boxList.size() > 0) {
            BoxInfo boxInfo = boxList.get(position);//当前选中的设备项
            Log.i(TAG, "正在搜索设备：" + boxInfo.getBoxName());
            deviceSearcher.resetDevices();
            devSearcher.clearDevices();
            devices = DeviceSearcher.getDevices();
            if(DeviceSearcher.isBoxConnected() && DeviceSearcher.currentDev != null){ //如果有连接的设备
                devices.add(DeviceSearcher.currentDev);//将当前连接的设备添加到搜索列表中
            }
            devListAdapter.notifyDataSetChanged();
            devSearcher.restartSearch(boxInfo);
        }
    }

    public void release() {
        // Undoes the constructor's receiver registration and removes the connection-state listener
        // that show() adds.
        if (serverStateReceiver != null) {
            mContext.unregisterReceiver(serverStateReceiver);
        }
        if (connectStateListener != null)
            TvConnection.getInstance().removeStateListener(connectStateListener);
    }

    @Override
    public void onSearchFinished2() {
        // Global counterpart of onSearchFinished; during a single-box search it is ignored.
        if(isGlobalSearch){
            notifyDataSetChanged();
            hideLoading();
        }
    }

    @Override
    public void onListChanged() {
        // During a single-box search the list shows the DevSearchManager results, scrolled back to
        // the top.
        if(isGlobalSearch == false){
            hideLoading();
            devices = devSearcher.getDevices();
            devListAdapter.setData(devices);
            devListAdapter.notifyDataSetChanged();
            rv_singl_conrol_pop.scrollToPosition(0);
            devRecycler.scrollToPosition(0);
        }
    }

    /**
     * 电视上点击打开应用提示
     */
    @Override
    public void onOpenMain() {
        openMainPage();
    }

    @Override
    public void onClose() {
        dismiss();
    }
    @Override
    public void onRestartSearch() {
        // Switches back to global mode, clears both searchers and redraws before the broadcast
        // search starts, so stale entries never mix with new results.
        Log.i(TAG, "全局重新搜索");
        isGlobalSearch = true;//全局搜索 不能重新设置ip和地址 只能广播进行通信
        showSearchState(STATE_SEARCHING);
        devSearcher.clearDevices();
        deviceSearcher.resetDevices();
        devices = devSearcher.getDevices();
        devListAdapter.setData(devices);
        devListAdapter.notifyDataSetChanged();

        //搜索背景效果
        deviceSearcher.startSearch();

    }
    //退出的动画
    @Override
    public void dismiss() {
        // This override does not call the base dismiss; the exit animation gets a
        // DismissAnimationListener holding this dialog. It also resets isGlobalSearch to true, so
        // the next show starts in global mode.
        if(!showing)
            return;
        showing = false;
        ServiceManager.getInstance().removeListener(this);
        TvConnection.getInstance().removePacketListener(this);
        WifiReceiver.removeListener(this);
        if (devices != null && devices.size() > 0 && DeviceSearcher.currentDev != null && DeviceSearcher.isBoxConnected()) {
            // The connected device is moved to the front, matched by IP. For example, with devices
            // [A, B, C] and C connected, C's IP differs from A's, so C is removed and re-inserted
            // at 0, giving [C, A, B].
            if(!TextUtils.equals(DeviceSearcher.currentDev.getIp() , devices.get(0).getIp()) ){ //如果有连接的设备  且当前连接的设备的Ip 不是第一个
                devices.remove(DeviceSearcher.currentDev); //把当前连接的设备 从监听的设备中移除
                devices.add(0, DeviceSearcher.currentDev);//将当前连接的设备添加到第一个位置
            }
        }

        rl_search_anim.stopRippleAnimation();
        isGlobalSearch = true;
        if (deviceSearcher != null)
            deviceSearcher.removeListener(this);
        devListAdapter.notifyDataSetChanged();
        if (scrollTipAnim != null)
            scrollTipAnim.stop();
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_search_content_out);
        anim.setAnimationListener(new DismissAnimationListener(this));
        contextLayout.startAnimation(anim);
    }

    @Override
    public void initView() {
        // Binds all views once. The speed-line click listeners are skipped for three hard-coded
        // package names. The saved-box grid has three columns, with span sizes chosen by
        // SingleDevSpanSizeLookup.
        contextLayout = (RelativeLayout) findView(R.id.rl_context_control_pop);
        //设备滚动提示
        scrollTipLayout = (RelativeLayout) findView(R.id.rl_scroll_tip_control_pop);
        //设备加载
        container = (RelativeLayout) findView(R.id.rl_devs_search_control_pop_two);
        scrollTipAnim = (AnimationDrawable) ((ImageView) findView(R.id.iv_scroll_tip_control_pop)).getDrawable();
        // 设备列表
        devices = DeviceSearcher.getDevices();//实时更新
        wifiNameView = (TextView) findView(R.id.tv_wifi_name_search_control_pop);
        ctrlSpeedView = (TextView) findView(R.id.tv_ctrl_speed_search_control_pop);
        playSpeedView = (TextView) findView(R.id.tv_play_speed_search_control_pop);
        bigWifiNameView = (TextView) findView(R.id.tv_big_wifi_name_search_control_pop);
        if ("com.cantv.remote.assistant.android".equals(mContext.getPackageName())
            || "com.braderio.m9ikandianyk".equals(mContext.getPackageName())
            || "com.vsoontech.lequjia.helper".equals(mContext.getPackageName())
        ) {
            // do not set any click listeners
        } else {
            ctrlSpeedView.setOnClickListener(this);
            playSpeedView.setOnClickListener(this);
        }
        devRecycler = (RecyclerView) findView(R.id.rv_search_control_pop);
        layoutManager = new LinearLayoutManager(mContext);
        devRecycler.setLayoutManager(layoutManager);
        devListAdapter = new DevListAdapter(mContext, devices, this);
        devRecycler.setAdapter(devListAdapter);
        ( ((SimpleItemAnimator) devRecycler.getItemAnimator())).setSupportsChangeAnimations(false);

        devRecycler.getItemAnimator().setChangeDuration(0);
        //设备滚动
        devRecycler.addOnScrollListener(new DevListScrollListener(this));
        findView(R.id.rl_search_bg_control_pop).setOnTouchListener(new SearchBgTouchListener(this));

        //单盒子列表
        //查询本地保存的盒子信息
        boxList = BoxInfoManager.getInstance().getSavedBoxes();
        rl_dev_lists = (RelativeLayout) findView(R.id.rl_dev_lists);//列表背景
        rv_singl_conrol_pop = (RecyclerView) findView(R.id.rv_singl_conrol_pop);//单机列表
        gridLayoutManager = new GridLayoutManager(mContext, 3);//每行三个
        gridLayoutManager.setSpanSizeLookup(new SingleDevSpanSizeLookup(this));
        rv_singl_conrol_pop.setLayoutManager(gridLayoutManager);
        singleDevAdapter = new SingleDevAdapter(mContext, boxList, this);//单机列表数据 及 接口
        singleDevAdapter.bindRecyclerView(rv_singl_conrol_pop);
        rv_singl_conrol_pop.setAdapter(singleDevAdapter);//单机列表


        findView(R.id.tv_set_wifi_bg_control_pop).setOnClickListener(this);
        rl_search_anim = (RippleBackground) findView(R.id.rl_search_anim);
        setOnDismissListener(new PopDismissListener(this));
    }

    @Override
    public void onInit() {

        // Fills the list right away if any devices are already known, before the searchers are
        // fetched and listened to.
        int count = BoxInfoFactory.getInstance().getDeviceCount();
        if (count > 0)
            notifyDataSetChanged();
        Log.i(TAG, "newInstance()");
        // 初始化搜索
        deviceSearcher = DeviceSearcher.getInstance(AppContext.getInstance());
        deviceSearcher.addListener(this);

        //初始化搜索
        devSearcher = DevSearchManager.getInstance(AppContext.getInstance());
        devSearcher.addListener(this);
        rl_search_anim.startRippleAnimation();
        // The SSID has its double quotes stripped, so a value such as "\"HomeNet\"" is shown as
        // HomeNet in the formatted network-name string.
        wifiNameView.setText(String.format(mContext.getResources().getString(R.string.this_wifi_name), NetworkUtils.getWifiSSID(AppConfig.mContext).replace("\"", "")));
        bigWifiNameView.setText(String.format(mContext.getResources().getString(R.string.this_wifi_name), NetworkUtils.getWifiSSID(AppConfig.mContext).replace("\"", "")));


    }

    @Override
    public void onClick(View v) {
        // The two speed lines only act when updateSpeedText has marked them clickable.
        int i = v.getId();
        if (i == R.id.rl_search_bg_control_pop) {//关闭
            dismiss();

        } else if (i == R.id.tv_ctrl_speed_search_control_pop) {//跳转到帮助界面  意见反馈
            if (!ctrlSpeedClickable)
                return;
            ARouter.getInstance().build("/lib_base/feed_back")
                    .withString("extra_navigate_url", AppUrls.feedbackUrl).navigation();

        } else if (i == R.id.tv_play_speed_search_control_pop) {//跳转到帮助界面
            if (!playSpeedClickable)
                return;
            ARouter.getInstance().build("/lib_connect/conn_help")
                    .navigation();

        }
    }


    /**
     * Maps a broadcast state code to play-line text and mirrors the code into
     * AppConfig.serverState. A missing extra defaults to 1, which is SERVER_OPEN_TV. SERVER_IDLE
     * and unknown codes leave everything unchanged. Only the help state makes the line clickable.
     */
    class ServerStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(playSpeedView == null) return;
            int state = intent.getIntExtra(EXTRA_SERVER_STATE, 1);
            if (state == SERVER_OPEN_TV) {
                playSpeedView.setText(String.format(mContext.getString(R.string.play_speed_search_ppw), context.getString(R.string.open_tv_server)));
                playSpeedView.setOnClickListener(null);
                AppConfig.serverState = SERVER_OPEN_TV;
            } else if (state == SERVER_HELP) {
                String tmpStr = String.format(mContext.getString(R.string.play_speed_search_ppw), mContext.getString(R.string.click_and_look_help));
                SpannableStringBuilder ssb = new SpannableStringBuilder(tmpStr);
                // The help phrase is four characters long, so the span from its index to index + 4
                // colours exactly that phrase.
                ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.main)),
                        tmpStr.indexOf("使用帮助"),
                        tmpStr.indexOf("使用帮助") + 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                playSpeedView.setText(ssb);
                playSpeedView.setOnClickListener(new HelpTextClickListener(this));
                AppConfig.serverState = SERVER_HELP;
            } else if (state == SERVER_STARTING) {
                playSpeedView.setText(String.format(mContext.getString(R.string.play_speed_search_ppw), context.getString(R.string.is_starting_server)));
                playSpeedView.setOnClickListener(null);
                AppConfig.serverState = SERVER_STARTING;
            }
        }
    }

    @Override
    public void onServiceStateChanged(Object o) {
        // The object is unboxed as an int. The UI update is posted to mHandler, and any running
        // ServerStateTask is interrupted so only the newest task keeps working.
        final int serverCurrentState = (int)o;
        mHandler.post(new ServerStateRunnable(this,serverCurrentState));
        if(thread != null && thread.isAlive() ){
            thread.interrupt();
        }
        thread = new Thread(new ServerStateTask(this));
        thread.start();
    }

    @Override
    public void onListenerChanged(DeviceSearcher.SearchListener listener) {
        // A global search has completed. needInitSearch is set again so the next show or Wi-Fi
        // reconnect starts a new search. The list is only refreshed in global mode.
        Log.i(LOG_TAG, "搜索完成");
        needInitSearch = true;
        if (isGlobalSearch) {
            hideLoading();
            if (DeviceSearcher.getDevices().size() == 0) {
                showEmptyView();
            } else {
                hideEmptyView();
                devices = DeviceSearcher.getDevices();
                devListAdapter.setData(devices);
                devListAdapter.notifyDataSetChanged();
            }
        }
    }

    public void show(View anchor, int xOff, int yOff, boolean boxConnected) {
        // The dropdown is shown before animations start, and the status text is rebuilt from the
        // current connection state. The global search only starts when needInitSearch allows it,
        // so reopening during a search does not restart it. boxConnected chooses between the
        // device-list path and the help view with a Wi-Fi toast.
        super.showAsDropDown(anchor, xOff, yOff);
        updateSpeedText();
        Animation contentAnimation = AnimationUtils.loadAnimation( mContext, R.anim.anim_search_content_in);
        contextLayout.startAnimation(contentAnimation);
        if (scrollTipAnim != null)
            scrollTipAnim.start();
        isGlobalSearch = true;
        showing = true;
        showSearchState(STATE_SEARCHING);
        if (needInitSearch) {// 仅初始化时才执行SearchPop的searchTask
            needInitSearch = false;
            deviceSearcher.startSearch();
        }
        if (boxConnected) {
            hideHelpView();
            devices = DeviceSearcher.getDevices();


            // A statistics event is logged when the popup opens without a TV connection.
            if (!AppConfig.isConnected) {
                Log.d(LOG_TAG, "showAsDropDown: " + mContext.toString());
                StatLogger.onEvent(mContext,SoundManager.CONN_TV);
            }

            // With no devices yet, the loading view covers the area until a search callback hides
            // it.
            if (devices == null || devices.size() <= 0) {
                showLoading();
            } else {
              rl_search_anim.setVisibility(View.VISIBLE);

                if(devRecycler!=null){
                    devRecycler.smoothScrollToPosition(0);
                }
              notifyDataSetChanged();
              wifiNameView.setText(String.format(mContext.getResources().getString(R.string.this_wifi_name), NetworkUtils.getWifiSSID(AppConfig.mContext).replace("\"", "")));
              bigWifiNameView.setText(String.format(mContext.getResources().getString(R.string.this_wifi_name), NetworkUtils.getWifiSSID(AppConfig.mContext).replace("\"", "")));
              hideLoading();
            }
        } else {
            showHelpView( 0);
            //没网
            ToastUtil.show(mContext, "请先连接wifi");
            wifiNameView.setText(String.format(mContext.getResources().getString(R.string.this_wifi_name), NetworkUtils.getWifiSSID(AppConfig.mContext).replace("\"", "")));
            bigWifiNameView.setText(String.format(mContext.getResources().getString(R.string.this_wifi_name), NetworkUtils.getWifiSSID(AppConfig.mContext).replace("\"", "")));
        }
        // Listeners are added on every show; dismiss() removes the searcher, Wi-Fi, service and
        // packet listeners.
        if (deviceSearcher != null) {
            deviceSearcher.addListener(this);
        }

        if (deviceSearcher != null) {

            devSearcher.addListener(this);
        }
        WifiReceiver.addListener(this);
        ServiceManager.getInstance().addListener(this);// 注册监听TV端上9i看点服务开启状态监
        TvConnection.getInstance().addPacketListener(this);
        if (connectStateListener == null)
            connectStateListener = new ConnectStateListener();
        TvConnection.getInstance().addStateListener(connectStateListener);
        rl_search_anim.startRippleAnimation();
        // A ConnectThread to the current device's IP starts only when that IP is non-empty and no
        // earlier thread is still alive.
        if(!TextUtils.isEmpty(DeviceSearcher.currentDev.getIp()) && ( connectThread == null || !connectThread.isAlive()) ) {
            connectThread = new ConnectThread(DeviceSearcher.currentDev.getIp(), new ConnectThreadCallback(this));
            connectThread.start();
        }
    }
    /**
     * Created once and added to TvConnection on each show; release() removes it.
     */
    public ConnectStateListener connectStateListener;

    private class ConnectStateListener implements DeviceListener {
        @Override
        public void onConnectStateChanged(ConnectState state) {
            // A dropped or failed connection resets the shared server state to SERVER_IDLE and
            // puts the starting-server text back on the play line.
            if (state == ConnectState.DISCONNECT || state == ConnectState.ERROR) {
                AppConfig.serverState = SERVER_IDLE;
                playSpeedView.setText(String.format(mContext.getString(R.string.play_speed_search_ppw), mContext.getString(R.string.is_starting_server)));

            }
        }
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        // A login request copies its canRecord flag into AppConfig before the status text is
        // rebuilt; a control-type response only rebuilds the text.
        int type = packet.getCtrlType();
        if (type == PacketFactory.LOGIN_REQ) {
            AppConfig.canRecord = ((LoginPacketReq) packet).canRecord;
            updateSpeedText();
        } else if (type == PacketFactory.RESPONSE_CTRL_TV_TYPE) {
            updateSpeedText();
        }
    }

    /**
     * Stored by setPositionListener.
     */
    public PositionListener positionListener;

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    @Override
    public void onWifiChanged(boolean wifiConnected, String wifiName) {
        // Here the raw network name is shown, not the formatted string used in onInit and show.
        if (wifiNameView != null && bigWifiNameView != null) {
            wifiNameView.setText(wifiName);
            bigWifiNameView.setText(wifiName);
        }
        // On connect, the overlays are cleared and a search starts with the loading view if none
        // is pending. On disconnect, the help view replaces them.
        if (wifiConnected) {
            hideHelpView();
            hideEmptyView();
            hideLoading();
            if (deviceSearcher != null && needInitSearch) {
                needInitSearch = false;
                deviceSearcher.startSearch();
                showLoading();
            }
        } else {
            hideLoading();
            hideEmptyView();
            showHelpView(0);
        }
    }

    /**
     * Callback interface taking one int position, held in positionListener.
     */
    public interface PositionListener {
        void onPosition(int position);
    }


}
