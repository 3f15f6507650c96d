/*
 * Runs a discovery screen with two modes: an embedded short-video portal and a live section with
 * three scrollable live-list tabs. onViewReady registers for events, builds the tab titles and
 * fragments, and posts a channel-config request before wiring the ViewPager. The reply, or its
 * failure, decides which channel JSON goes into ChannelConfig before startPortal launches the
 * portal. When the fragment pauses or becomes invisible, the portal is paused if the activity
 * requests landscape and destroyed otherwise; portalDestroyed lets a later resume or visible event
 * restart it while the short-video tab is current. switchTab and the tab listener report timing
 * and tab stats through statsReporter, using startTime, shortVideoDuration and responseLatency,
 * which are kept across calls.
 */
package com.braderio.m9ikandian.component.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.litesuits.http.LiteHttp;
import com.qihoo360.videosdk.ChannelConfig;
import com.qihoo360.videosdk.VideoChannel;
import com.qihoo360.videosdk.ChannelListResult;
import com.qihoo360.videosdk.exportui.VideoEmbedPortalView;
import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.common.StatsReporter;
import app.common.AppContext;
import com.braderio.m9ikandian.common.event.EventListener;
import com.braderio.m9ikandian.common.event.EventCenter;
import app.util.JsonUtils;
import com.braderio.m9ikandian.common.util.HttpRequestUtil;
import app.util.NetworkChecker;
import com.braderio.m9ikandian.component.base.BaseNonetFragment;
import com.braderio.m9ikandian.entity.ShortVideoTABParam;
import com.braderio.m9ikandian.network.ApiUrls;
import com.braderio.m9ikandian.network.listener.HttpErrorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Find主页面
 */

public class FragmentFindNew extends BaseNonetFragment implements View.OnClickListener, EventListener, HttpErrorListener {

    /*
     *
     * 点击tab统计
     * */
    public static final String STAT_LIVE_ENTER = "10010";
    /**
     * Event codes passed as the first argument of statsReporter.report; for the two enter codes,
     * switchTab passes the other enter code as the last argument.
     */
    public static final String STAT_SHORT_VIDEO_ENTER = "10011";
    public static final String STAT_SHORT_VIDEO_LEAVE = "10022";
    public static final String STAT_TAB_SHORT_VIDEO = "10043";
    public static final String STAT_TAB_HOT = "10044";
    public static final String STAT_TAB_TALENT = "10045";
    public static final String STAT_TAB_VOICE = "10046";
    /*关注*/
    public static final String TAB_FOLLOW = "关注";
    /*热门*/
    public static final String TAB_HOT = "热门";
    /*才艺*/
    public static final String TAB_TALENT = "才艺";
    /*好声音*/
    public static final String TAB_VOICE = "好声音";
    /**
     * Values held by currentTab; switchTab treats any value other than TAB_SHORT_VIDEO as the live
     * tab.
     */
    public static final int TAB_SHORT_VIDEO = 1;
    public static final int TAB_LIVE = 2;

    /**
     * Tag for the lifecycle and visibility log lines that track the portal's state changes.
     */
    public static final String SDK_LOG_TAG = "shortvideo_sdk";

    /**
     * 默认频道配置
     */
    private static final String CHANNEL_CONFIG = "{\"channel_list\":[{\"name\":\"\u63a8\u8350\",\"id\":0,\"status\":\"1\",\"red_dot\":\"0\",\"seq\":\"1\"},{\"name\":\"\u5a31\u4e50\",\"id\":1,\"status\":\"1\",\"red_dot\":\"0\",\"seq\":\"9\"},{\"name\":\"\u751f\u6d3b\",\"id\":18,\"status\":\"1\",\"red_dot\":\"0\",\"seq\":\"6\"},{\"name\":\"\u79d1\u6280\",\"id\":7,\"status\":\"1\",\"red_dot\":\"0\",\"seq\":\"10\"},{\"name\":\"\u641e\u7b11\",\"id\":2,\"status\":\"1\",\"red_dot\":\"0\",\"seq\":\"2\"},{\"name\":\"\u793e\u4f1a\",\"id\":3,\"status\":\"1\",\"red_dot\":\"0\",\"seq\":\"4\"},{\"name\":\"\u97f3\u4e50\",\"id\":13,\"status\":\"1\",\"red_dot\":\"0\",\"seq\":\"3\"},{\"name\":\"\u5f71\u89c6\",\"id\":8,\"status\":\"1\",\"red_dot\":\"0\",\"seq\":\"5\"},{\"name\":\"\u519b\u4e8b\",\"id\":19,\"status\":\"1\",\"red_dot\":\"0\",\"seq\":\"8\"}]}";

    private RelativeLayout loadingLayout;
    /**
     * 频道列表
     */
    public List<VideoChannel> channelList;
    /**
     * 短视频门户视图
     */
    private VideoEmbedPortalView portalView;
    /**
     * 门户是否已被销毁，需要重新启动
     */
    private boolean portalDestroyed;
    /**
     * 第一个频道
     */
    private VideoChannel firstChannel;
    /**
     * 响应时间
     */
    private long responseTime;
    private RelativeLayout shortVideoButton;
    private RelativeLayout liveButton;
    private TextView shortVideoTabText;
    private TextView liveTabText;
    private RelativeLayout shortVideoPager;
    private LinearLayout livePager;
    /**
     * fragments and tabTitles are index-aligned: TabPagerAdapter takes the fragment and the title
     * at the same position, so both must be filled in the same order, as loadTabs does.
     */
    private List<Fragment> fragments;
    private ViewPager viewPager;
    public List<String> tabTitles;
    private TabLayout tabLayout;
    /**
     * 页面是否可见
     */
    private boolean visible;
    private StatsReporter statsReporter;
    /**
     * 初始化时间
     */
    private long initTime;
    /**
     * Milliseconds from onViewReady to the latest request reply, sent as a metric when first
     * switching from short video to live.
     */
    private long responseLatency;
    /**
     * 开始浏览时间
     */
    private long startTime;
    /**
     * 短视频浏览时长
     */
    private long shortVideoDuration;
    /**
     * 直播进入的时间
     */
    private long liveEnterTime;
    /**
     * 请求
     */
    private LiteHttp requestCall;

    private final String LOG_TAG = "FragmentFind";
    /**
     * 当前显示Tab
     */
    private int currentTab = TAB_SHORT_VIDEO;
    /**
     * Created with the fragment, and used by onEvent to run event commands through its queue
     * instead of inside EventCenter's send call.
     */
    private Handler mHandler = new Handler();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_new;
    }

    /**
     * Rebuilds the live tabs, asks again for channel config and binds a new adapter; loadTabs
     * clears its lists first, so repeated runs still hold three entries.
     */
    @Override
    protected void initData() {
        loadTabs();
        requestTabConfig();
        setupViewPager();
    }

    @Override
    protected void onRetry(int retryCount) {

    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

        viewPager = (ViewPager) findView(R.id.vp_tab_live);
        tabLayout = (TabLayout) findView(R.id.tb_live_layout);


        //短视频
        shortVideoButton = (RelativeLayout) findView(R.id.rl_btn_short_video);
        //直播
        liveButton = (RelativeLayout) findView(R.id.rl_btn_live);
        shortVideoTabText = (TextView) findView(R.id.tv_top_tab_one);
        liveTabText = (TextView) findView(R.id.tv_top_tab_two);
        shortVideoPager = (RelativeLayout) findView(R.id.tab_pager_one);
        livePager = (LinearLayout) findView(R.id.tab_pager_two);

        shortVideoButton.setOnClickListener(this);
        liveButton.setOnClickListener(this);


        // Overlay shown until the portal's hide callback fires.
        loadingLayout = (RelativeLayout) findView(R.id.rl_loading);

        portalView = (VideoEmbedPortalView) findView(R.id.portal_view);
        // The portal signals through this listener when the loading overlay should go, so it stays
        // until the portal itself reports.
        portalView.setHideCallback(new VideoEmbedPortalView.HideListener() {
            @Override
            public void callback() {
                hideLoading();
            }
        });
    }

    /**
     * 启动短视频
     */
    private void startPortal() {
        // startPortal reads the host activity's launch intent, so it does nothing while detached.
        if (getActivity() == null) {
            return;
        }
        portalView.callOnFocus(true);
        // With launch extras, those extras are passed on with scene, subscene and channel
        // overwritten; without them, a new bundle also turns on the in-view search bar and zeroes
        // both refer-scene keys.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putBoolean("extra_key_enable_inview_searchbar", true);
            bundle.putInt("extra_key_scene", 8001);
            bundle.putInt("extra_key_subscene", 2);
            bundle.putInt("extra_key_refer_scene", 0);
            bundle.putInt("extra_key_refer_subscene", 0);
            bundle.putString("extra_key_channel", "video");
            portalView.manualStart(bundle);
        } else {
            bundle.putInt("extra_key_scene", 8001);
            bundle.putInt("extra_key_subscene", 2);
            bundle.putString("extra_key_channel", "video");
            portalView.manualStart(bundle);
        }
        // Runs after manualStart, so the portal gets its start arguments before its create
        // callback.
        portalView.callOnCreate();
    }

    private void switchTab(int tab) {
        // One timestamp serves both as the end of the measured span and as the next startTime, so
        // no gap opens between spans.
        long currentTime = System.currentTimeMillis();
        if (tab == TAB_SHORT_VIDEO) {
            //共享公共栏背景色
            shortVideoButton.setBackgroundColor(getActivity().getResources().getColor(R.color.find_bg_one));
            liveButton.setBackgroundColor(getActivity().getResources().getColor(R.color.find_bg_two));
            //控制字体颜色
            shortVideoTabText.setTextColor(getActivity().getResources().getColor(R.color.main));
            liveTabText.setTextColor(getActivity().getResources().getColor(R.color.text_color_very_light));
            //控制面板显示
            shortVideoPager.setVisibility(View.VISIBLE);
            livePager.setVisibility(View.GONE);

            //记录进入短视频时间
            long duration = currentTime - startTime;
            statsReporter.report(STAT_SHORT_VIDEO_ENTER, NetworkChecker.isWifi(getActivity()), shortVideoDuration, duration, STAT_LIVE_ENTER);
            startTime = currentTime;
        } else {
            //共享公共栏背景色
            liveButton.setBackgroundColor(getActivity().getResources().getColor(R.color.find_bg_one));
            shortVideoButton.setBackgroundColor(getActivity().getResources().getColor(R.color.find_bg_two));
            //控制字体颜色
            liveTabText.setTextColor(getActivity().getResources().getColor(R.color.main));
            shortVideoTabText.setTextColor(getActivity().getResources().getColor(R.color.text_color_very_light));
            //控制面板显示
            livePager.setVisibility(View.VISIBLE);
            shortVideoPager.setVisibility(View.GONE);

            //记录进入精彩直播的时间
            {
                //重复点击只记录直播进入时间
                if (currentTab == TAB_LIVE) {
                    liveEnterTime = System.currentTimeMillis();
                } else { //首次进入统计时间
                    // Example: startTime 40,000 and a tap at 52,000 give 12,000, which is stored
                    // as shortVideoDuration and reported with responseLatency.
                    long duration = currentTime - startTime;
                    shortVideoDuration = duration;
                    statsReporter.report(STAT_LIVE_ENTER, NetworkChecker.isWifi(getActivity()), responseLatency, duration, STAT_SHORT_VIDEO_ENTER);
                    startTime = currentTime;
                }
            }
        }
    }

    @Override
    protected void onViewReady() {
        // Registration lets onEvent receive the integer commands that onClick broadcasts;
        // onDestroy unregisters.
        EventCenter.getInstance().register(this);
        statsReporter = new StatsReporter();
        // Start point for responseLatency.
        initTime = System.currentTimeMillis();


        loadTabs();
        requestTabConfig();

        setupViewPager();
    }

    /**
     * 加载Viewpager对应数据
     */
    private void loadTabs() {
        // The lists are cleared rather than replaced, so the references TabPagerAdapter reads stay
        // the same.
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        } else {
            tabTitles.clear();
        }

        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        // This order fixes positions 0, 1 and 2, which reportTabStats maps to the hot, talent and
        // voice stat codes.
        tabTitles.add(TAB_HOT);
        tabTitles.add(TAB_TALENT);
        tabTitles.add(TAB_VOICE);

        LiveListFragment fragmentHot = LiveListFragment.newInstance(TAB_HOT);
        fragments.add(fragmentHot);

        LiveListFragment fragmentTalent = LiveListFragment.newInstance(TAB_TALENT);
        fragments.add(fragmentTalent);

        LiveListFragment fragmentVoice = LiveListFragment.newInstance(TAB_VOICE);
        fragments.add(fragmentVoice);
    }

    @Override
    protected View getHeaderView() {
        return null;
    }


    public void requestTabConfig() {
        requestCall = AppContext.getInstance().getLiteHttp();
        // The URL's hashCode is the request id, which onRequestSuccess compares against to
        // recognise this reply.
        HttpRequestUtil.postParam(requestCall, ApiUrls.SHORT_VIDEO_TAB_URL, new ShortVideoTABParam(), ApiUrls.SHORT_VIDEO_TAB_URL.hashCode(), this);
    }

    /**
     * 应用频道配置
     */
    private void applyChannelConfig() {
        // Clears the base fragment's refreshing state before the portal starts.
        hideRefreshing();
        // A missing or empty list, or a list that serializes to an empty string, falls back to
        // CHANNEL_CONFIG; each branch calls startPortal once.
        if (channelList != null && channelList.size() > 0) {
            String json = JsonUtils.toJson(channelList);
            if (!TextUtils.isEmpty(json)) {
                ChannelConfig.channelListJson = json;
                startPortal();
            } else {
                ChannelConfig.channelListJson = CHANNEL_CONFIG;
                startPortal();
            }
        } else {
            ChannelConfig.channelListJson = CHANNEL_CONFIG;
            startPortal();
        }

    }

    @Override
    public void onRequestSuccess(int requestId, String response) {
        // Replies with other ids skip the channel setup but still update responseLatency below.
        if (requestId == ApiUrls.SHORT_VIDEO_TAB_URL.hashCode()) {
            try {
                ChannelListResult result = JsonUtils.fromJson(response, ChannelListResult.class);
                if (result != null) {
                    channelList = result.getResult();
                    // If the reply parses to null or an empty list, applyChannelConfig falls
                    // back to the built-in config.
                    if (channelList != null && channelList.size() > 0) {
                        responseTime = System.currentTimeMillis();
                        firstChannel = channelList.get(0);
                    }
                }

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            applyChannelConfig();
        }

        /*记录响应耗时*/
        responseLatency = System.currentTimeMillis() - initTime;
    }


    @Override
    public void onRequestError(int requestId, com.litesuits.http.exception.HttpException httpResponse, int errorCode) {
        // A failed request still starts the portal with the built-in channels, but it leaves
        // responseLatency unchanged.
        ChannelConfig.channelListJson = CHANNEL_CONFIG;
        startPortal();
    }


    @Override
    public void onClick(View v) {
        // The order matters: the event goes out first, then switchTab runs while currentTab still
        // holds the old tab, and only then is currentTab updated.
        switch (v.getId()) {
            //短视频
            case R.id.rl_btn_short_video:
                // The codes 2 and 1 are the ones onEvent maps to onVisible and onInvisible. They
                // are not the TAB_SHORT_VIDEO and TAB_LIVE values.
                EventCenter.getInstance().send(2);
                switchTab(TAB_SHORT_VIDEO);
                currentTab = TAB_SHORT_VIDEO;
                break;
            //直播
            case R.id.rl_btn_live:
                // Command 1 makes onEvent run onInvisible, which pauses or destroys the portal
                // when live is shown.
                EventCenter.getInstance().send(1);
                switchTab(TAB_LIVE);
                currentTab = TAB_LIVE;
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 初始化直播Tab
     */
    private void setupViewPager() {
        // The child fragment manager owns the three live-list pages because they are nested inside
        // this fragment.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        //导航条
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The stat is reported before the pager moves, for each selection the TabLayout
                // delivers.
                reportTabStats(tab.getPosition());
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The first tab is shown without a selection event, so its stat is reported here once per
        // setup.
        statsReporter.report(STAT_TAB_HOT, NetworkChecker.isWifi(getActivity()), 0L, 0L, "");
    }

    /**
     * TAB标签移位
     *
     * @param position
     */
    private void reportTabStats(int position) {
        // Positions outside 0 to 2 produce no report.
        if (position == 0) {
            statsReporter.report(STAT_TAB_HOT, NetworkChecker.isWifi(getActivity()), 0l, 0l, "");
        } else if (position == 1) {
            statsReporter.report(STAT_TAB_TALENT, NetworkChecker.isWifi(getActivity()), 0l, 0l, "");
        } else if (position == 2) {
            statsReporter.report(STAT_TAB_VOICE, NetworkChecker.isWifi(getActivity()), 0l, 0l, "");
        }
    }

    @Override
    public void onDestroy() {
        Log.i(SDK_LOG_TAG, "onDestroy");
        EventCenter.getInstance().unregister(this);
        // The check covers a destroy that comes before initView has looked up the view.
        if (portalView != null) {
            portalView.callOnDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() { // 文档介绍：fragment转入前台调用
        Log.i(SDK_LOG_TAG, "onResume");
        super.onResume();
        // Resets the span start so the next switchTab measures from the return to the foreground.
        startTime = System.currentTimeMillis();
        restartPortalIfDestroyed();
    }

    private void restartPortalIfDestroyed() {
        // The flag is cleared before startPortal, so a resume followed by a visible event starts
        // the portal only once.
        if (portalDestroyed && currentTab == TAB_SHORT_VIDEO && getActivity() != null) {
            portalDestroyed = false;
            startPortal();
        }
    }

    @Override
    public void onPause() { // 文档介绍：fragment转入后台调用
        Log.i(SDK_LOG_TAG, "onPause");
        // 横屏时暂停播放，否则销毁
        if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            portalView.callOnPause();
        } else {
            portalView.callOnDestroy();
            portalDestroyed = true;
        }
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the superclass rather than trusting the argument.
        visible = getUserVisibleHint();
        if (visible) {
            // Becoming visible restarts the duration span, as onResume does.
            startTime = System.currentTimeMillis();
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * 页面显示在前台
     */
    private void onVisible() {
        Log.i(SDK_LOG_TAG, "onVisible");
        restartPortalIfDestroyed();
    }

    /**
     * 页面隐藏在后台
     */
    private void onInvisible() {
        Log.i(SDK_LOG_TAG, "onInvisible");
        // setUserVisibleHint can arrive before initView has set portalView, hence the null check.
        if (portalView != null) {
            if (getActivity() != null && getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                portalView.callOnPause();
            } else {
                portalView.callOnDestroy();
                portalDestroyed = true;
            }
        }
    }

    /**
     * -订阅信息
     *
     * @param o
     */
    @Override
    public void onEvent(EventCenter eventCenter, Object o) {
        // The payload is cast to Integer, so a non-Integer payload throws ClassCastException here,
        // before anything is posted.
        Log.i(LOG_TAG, "" + ((Integer) o).intValue());
        final int command;
        command = ((Integer) o).intValue();
        // Commands run later on mHandler's thread; codes 3 to 5 and any other value do nothing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (command) {
                    case 2:
                        onVisible();
                        break;
                    case 1:
                        onInvisible();
                        break;
                    case 3:
                        break;
                    case 4:
                        break;
                    case 5:
                        break;
                }
            }
        });

    }

    /**
     * 隐藏Loading
     */
    private void hideLoading() {
        // Called by the portal's hide callback; it only hides the overlay and never shows it
        // again.
        loadingLayout.setVisibility(View.GONE);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from tabTitles, so getItem relies on fragments having at least
            // as many entries.
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }
}
