/*
 * Drives the home screen. Tab data comes from MainActivity, from the network or from the local
 * store, and loadTabs turns it into one HomeTabFragment per shown tab inside a ViewPager linked to
 * a TabLayout. A worker thread rotates the search hint every 5 s, and click handlers open text
 * search, voice search, reserve/filter screens, the tab manager and the last-played video. When
 * the tab manager returns an edited order, the pager is rebuilt and the order is posted to the
 * server. shownTabs, fragments, currentTab and the pager adapter are shared state and are always
 * replaced together, while AppConfig flags control a two-page playing pager inflated on demand.
 */
package com.braderio.m9ikandian.component.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.common.manager.DetailCacheManager;
import com.braderio.m9ikandian.common.callback.CallbackRegistry;
import com.braderio.m9ikandian.common.callback.ConnectionCallback;
import com.braderio.m9ikandian.common.util.BoxFlags;
import com.braderio.m9ikandian.common.util.HttpRequestUtil;
import com.braderio.m9ikandian.common.util.LogUtil;
import com.braderio.m9ikandian.common.util.UrlUtil;
import com.braderio.m9ikandian.component.View.titlebar.TitleBarView;
import com.braderio.m9ikandian.component.activity.FilterActivity;
import com.braderio.m9ikandian.component.activity.HomeTabMgrActivity;
import com.braderio.m9ikandian.component.activity.MainActivity;
import com.braderio.m9ikandian.module.film.component.activity.FilmTabModuleActivity;
import com.braderio.m9ikandian.module.film.component.activity.MovieDetailActivity;
import com.braderio.m9ikandian.module.film.component.activity.PlayLiveDetailActivity;
import com.braderio.m9ikandian.module.film.component.activity.ReserveActivity;
import com.braderio.m9ikandian.module.film.component.activity.SearchActivity;
import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;
import com.braderio.m9ikandian.module.film.component.fragment.PlayingFragment;
import com.braderio.m9ikandian.component.base.BaseNonetFragment;
import com.braderio.m9ikandian.base.entity.HomeTabDBInfo;
import com.braderio.m9ikandian.base.entity.HomeTabInfo;
import com.braderio.m9ikandian.entity.HomeTabModel;
import com.braderio.m9ikandian.base.entity.TabHintInfo;
import com.braderio.m9ikandian.base.entity.TabModel;
import com.braderio.m9ikandian.entity.httpparam.HomeTabParam;
import com.braderio.m9ikandian.network.ApiUrls;
import com.braderio.m9ikandian.network.listener.HttpErrorListener;
import com.braderio.m9ikandian.network.listener.HttpResultListener;
import com.braderio.m9ikandian.uikit.ScrollVTextView;
import com.braderio.m9ikandian.uikit.WebViewPage;
import com.braderio.m9ikandian.router.SpeechSearchCallback;

import app.common.AppConfig;
import app.common.AppContext;
import app.common.DeviceConfig;
import app.common.ToastUtil;
import app.common.dao.RecentUsedDao;
import app.discovery.DeviceSearcher;
import app.speech.plugin.SpeechManager;
import app.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted in MainActivity, since initData and onResume cast getActivity() to it. It is its
 * own HTTP listener, and responses are told apart by the hash code of the request URL used as the
 * request tag.
 */
public class ReFragmentHome extends BaseNonetFragment implements View.OnClickListener, ConnectionCallback, HttpResultListener, HttpErrorListener {

    /**
     * Static, so it is shared by every instance. A voice-search click clears it and the Handler
     * sets it again 1000 ms later, so clicks within that second are ignored.
     */
    public static boolean canClickSearch = true;

    /**
     * Static debounce for recognized speech. dealVoiceSearchResult clears it and restores it after
     * 1000 ms, so a second result within that second opens no second search.
     */
    public static boolean canSpeechSearch = true;

    /**
     * Compared with the current tab's id in onClick and with a resource id in updateSearchButton.
     * A match selects the reserve label, the reserve icon and ReserveActivity instead of the
     * filter ones.
     */
    public static final String RESERVE_TAB_ID = "81db97c32d9a4cbd97d6fc2cc9883be8";
    /**
     * 预约/筛选
     */
    private TextView reserveTextView;
    private ImageView filterIconView;

    private TitleBarView titleBarView;
    /**
     * 搜索提示
     */
    private ScrollVTextView searchHintView;
    /**
     * 搜索按钮
     */
    private RelativeLayout searchLayout;
    /**
     * 标题栏
     */
    private RelativeLayout titleBarLayout;
    /**
     * 播放上次视频
     */
    private RelativeLayout playLastLayout;
    private TabLayout tabLayout;
    private WebViewPage homePager;
    /**
     * Inflated from a ViewStub on the first showPlayingPager call and null until then, which both
     * showPlayingPager and hidePlayingPager check.
     */
    private ViewPager playingPager;

    /**
     * 页卡内容
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * 显示的Tab
     */
    private List<HomeTabInfo> shownTabs = new ArrayList<>();
    /**
     * 更多Tab
     */
    private List<HomeTabInfo> hiddenTabs = new ArrayList<>();
    /**
     * 搜索提示语的列表
     */
    private List<TabHintInfo> hintList = new ArrayList<>();
    private FragmentPagerAdapter playingAdapter;
    /**
     * Its getItem reads fragments and its getCount reads shownTabs, so both lists are rebuilt
     * before a new adapter is set.
     */
    private HomeTabPagerAdapter tabAdapter;
    /**
     * Maps each tab id, shown or hidden, to the HomeTabFragment made for it in loadTabs. A later
     * tab with the same id replaces the earlier entry.
     */
    private Map<String, Fragment> fragmentMap = new HashMap<>();
    /**
     * Text currently in the hint view. The hint click passes it to SearchActivity unless it is the
     * default prompt.
     */
    private String searchHintText;
    /**
     * Tab管理界面请求码
     */
    private final int REQUEST_CODE_TAB_MGR = 101;
    private final int REQUEST_CODE_AUDIO_PERMISSION = 1111;
    /**
     * Grows by one on each 5 s tick, and the shown hint is hintIndex modulo the list size. For
     * example, with 3 hints, indexes 1, 2 and 3 show hints 1, 2 and 0. setSearchHints resets it to
     * 0.
     */
    private int hintIndex;
    /**
     * 搜索提示轮播线程运行标志
     */
    private boolean hintRunning = true;
    /**
     * 当前Tab
     */
    private HomeTabInfo currentTab;
    /**
     * 播放上次url
     */
    private String playLastUrl;

    private final String LOG_TAG = "ReFragmentHome";
    /**
     * Reloaded from DetailCacheManager before each cached tab request. The retry in
     * onContentFailedResponse is sent without them.
     */
    private LinkedHashMap<String, String> cacheHeaders;
    public static int width = 0;

    /**
     * 播放上次视频隐藏
     */
    private boolean playLastHidden;

    /**
     * Flipped on each failed tab request that finds nothing stored. False to true sends one retry,
     * and true to false sends none.
     */
    private boolean tabRetryIssued;

    /**
     * Runs the 1000 ms debounce resets and the delayed title bar refresh in onResume.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_re_home;
    }

    @Override
    protected void onViewReady() {
        initData();
    }

    @Override
    protected void onRetry(int position) {
        // Goes through requestTabs, which only sends a request while no tab is shown.
        requestTabs();
    }

    @Override
    protected void onRestoreState(Bundle bundle) {

    }

    @Override
    protected void initView() {
        // Registration lets onConnectResult refetch tabs when a connection reports status 1.
        // onDestroy unregisters.
        CallbackRegistry.getInstance().register(this);
        playLastLayout = (RelativeLayout) findView(R.id.rl_play_last_home_fr);
        tabLayout = (TabLayout) findView(R.id.tb_re_home_fragment);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        homePager = (WebViewPage) findView(R.id.vp_re_home_fragment);
        searchLayout = (RelativeLayout) findView(R.id.rl_search_re_home_fr);
        reserveTextView = (TextView) findView(R.id.tv_reserve_re_home_fr);
        filterIconView = (ImageView) findView(R.id.iv_filter_re_home_fr);
        titleBarLayout = (RelativeLayout) findView(R.id.rl_titlebar_home_fragment);

        findView(R.id.iv_search_re_home_fr).setOnClickListener(this);
        findView(R.id.iv_more_tab_re_home_fragment).setOnClickListener(this);
        findView(R.id.rl_reserve_re_home_fr).setOnClickListener(this);
        playLastLayout.setOnClickListener(this);
        findView(R.id.iv_close_play_last_home_fr).setOnClickListener(this);

        searchHintView = (ScrollVTextView) findView(R.id.tv_search_re_home_fr);
        searchHintView.setOnClickListener(this);
        // Rotates the search hint every 5000 ms. The loop ends when onDestroy clears hintRunning
        // or when getActivity() returns null, checked after each sleep.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // hintRunning is read on this worker thread and cleared on the main thread by
                // onDestroy. The hint list and the view are touched only inside the Runnable
                // posted to the UI thread.
                while (hintRunning) {
                    SystemClock.sleep(5000);
                    if (ReFragmentHome.this.getActivity() == null) {
                        hintRunning = false;
                        break;
                    } else {
                        ReFragmentHome.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hintIndex++;
                                if (hintList.size() > 0) {
                                    // The modulo keeps the index inside the list whatever its
                                    // size. setSearchHints also replaces the list and resets the
                                    // index.
                                    searchHintText = hintList.get(hintIndex % hintList.size()).getText();
                                    searchHintView.next();
                                } else {
                                    // With no hints the fixed prompt is shown. The search click
                                    // recognises that prompt and turns it into an empty query.
                                    searchHintText = "输入影视/演员名称搜索";
                                }
                                searchHintView.setText(searchHintText);
                            }
                        });
                    }
                }
            }
        }).start();

    }

    @Override
    public void onDestroy() {
        hintRunning = false;
        CallbackRegistry.getInstance().unregister(this);
        SpeechManager.getInstance(getActivity()).destroy();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Loaded before the request below so that the request carries the cached headers.
        cacheHeaders = DetailCacheManager.getInstance(getActivity()).getCacheHeaders();
        CallbackRegistry.getInstance().register(this);
        // Tab data already held by MainActivity is used without a request. Otherwise the tabs are
        // fetched with the cached headers.
        String tabData = ((MainActivity) getActivity()).getTabInfosJson();
        // Only a null value from MainActivity sends a network request. Any other value is parsed
        // directly by loadTabs.
        if (tabData == null) {
            Log.d(LOG_TAG, "request tabInfos from Service");
            HttpRequestUtil.postParam(AppContext.getInstance().getLiteHttp(), ApiUrls.HOME_TAB_URL, new HomeTabParam(DeviceConfig.deviceId, null),
                    ApiUrls.HOME_TAB_URL.hashCode(), cacheHeaders, this);
        } else {
            Log.d(LOG_TAG, "deal tabInfos from MainActivity");
            hideRefreshing();
            loadTabs(tabData);
        }
        // Runs on both paths, whether the tabs came from MainActivity or are still being
        // requested.
        SpeechManager.getInstance(getActivity()).loadGrammar();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_AUDIO_PERMISSION) {
            // An empty grantResults, which Android delivers when the request is interrupted, is
            // treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startVoiceSearch();
            } else {
                ToastUtil.show(getActivity(), getActivity().getString(R.string.please_open_audio_permission));
                // A denial both shows a toast and opens the settings screen built by UrlUtil,
                // where the audio permission can be granted.
                startActivity(UrlUtil.getPermissionSettingIntent(getActivity()));
            }
        }
    }

    @Override
    protected View getHeaderView() {
        // titleBarLayout must already be set by initView when this runs. Returning null leaves the
        // base class without a header view, and refreshTitleBar depends on titleBarView being
        // created here.
        titleBarView = new TitleBarView.Builder(getActivity()).build();
        titleBarLayout.addView(titleBarView);
        return null;
    }

    @Override
    public void onRequestSuccess(int requestTag, String result) {
        // Only the tab request is handled here. Responses from persistTabOrder carry the update
        // URL's hash as their tag and are ignored.
        if (requestTag == ApiUrls.HOME_TAB_URL.hashCode()) {
            Log.i("db_cache", "正常流程");
            // The raw JSON is stored before parsing, so loadTabsFromDb can rebuild the same tabs
            // after a later request fails.
            RecentUsedDao.getInstance(getActivity()).saveHomeTabs(result);
            loadTabs(result);
            if (!TextUtils.isEmpty(result)) {
                hideRefreshing();
            }
        }
    }

    private void loadTabs(String result) {
        hideRefreshing();
        shownTabs.clear();
        // shownTabs was cleared just above, so this block runs on every call.
        if (shownTabs.size() == 0) {
            TabModel tabModel = JsonUtils.fromJson(result, TabModel.class);
            // A null list leaves shownTabs empty, while a null hidden list keeps the previous
            // hiddenTabs.
            List<HomeTabInfo> show = tabModel.getList();
            if (show != null) {
                shownTabs = show;
            }
            List<HomeTabInfo> more = tabModel.getListHide();
            if (more != null) {
                hiddenTabs = more;
            }
            // FragmentPagerAdapter reattaches a fragment already registered under a position's tag
            // instead of calling getItem. The old fragments are therefore removed, and the
            // transaction is executed at once, before the new adapter is set.
            FragmentTransaction removeOld = getChildFragmentManager().beginTransaction();
            for (Fragment old : fragments) {
                removeOld.remove(old);
            }
            removeOld.commitAllowingStateLoss();
            getChildFragmentManager().executePendingTransactions();
            fragments.clear();
            int currentPosition = 0;
            for (int i = 0; i < shownTabs.size(); i++) {
                HomeTabInfo info = shownTabs.get(i);
                HomeTabFragment fragment = HomeTabFragment.newInstance(info);
                fragments.add(fragment);
                fragmentMap.put(info.getId(), fragment);
                // Keeps the previously selected tab when its id is still shown. If that tab now
                // sits at position 3, currentPosition becomes 3; otherwise it stays 0.
                if ((currentTab != null) && info.getId().equals(currentTab.getId())) {
                    currentPosition = i;
                }
            }
            // Hidden tabs only get entries in fragmentMap. They are not added to fragments, so the
            // pager never shows them.
            for (HomeTabInfo info : hiddenTabs) {
                fragmentMap.put(info.getId(), HomeTabFragment.newInstance(info));
            }
            tabAdapter = new HomeTabPagerAdapter(getChildFragmentManager());
            homePager.setAdapter(tabAdapter);
            tabLayout.setupWithViewPager(homePager);
            // For example, 5 shown tabs use MODE_FIXED, and 6 or more use MODE_SCROLLABLE.
            if (shownTabs.size() < 6) {
                //tab数目不够时,按比例填充
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
            if (shownTabs.size() > 0) {
                // The position the pager is moved to below.
                int p = currentPosition;
                // Sets currentTab from the loaded data. setCurrentTab ignores calls until this has
                // happened once.
                currentTab = shownTabs.get(p);
                updateSearchButton(currentTab.getResourceId());
            }
            //默认为当前Tab,如果没有,则为第0页
            homePager.setCurrentItem(currentPosition, false);
        }
    }

    @Override
    public void onRequestError(int requestTag, com.litesuits.http.exception.HttpException httpResponse, int statusCode) {

    }

    @Override
    public void onContentStart(int requestTag, com.litesuits.http.exception.HttpException httpResponse, int statusCode) {

    }

    @Override
    public void onContentResponse(int requestTag, String result, com.litesuits.http.data.NameValuePair[] headers, com.litesuits.http.data.HttpStatus status) {
        if (requestTag == ApiUrls.HOME_TAB_URL.hashCode()) {
            // A Last-Modified response header is saved through DetailCacheManager, the same
            // manager whose getCacheHeaders supplies headers for later tab requests.
            if (headers != null && headers.length > 0) {
                for (int i = 0; i < headers.length; i++) {
                    if (!TextUtils.isEmpty(headers[i].getName()) && headers[i].getName().
                            equals("Last-Modified")) {
                        DetailCacheManager.getInstance(getActivity()).saveLastModified(headers[i].getValue());
                    }
                }
            }
            if (status != null) {
                // Only a 200 stores and reloads the tabs. A 304 leaves the tabs on screen as they
                // are.
                if (status.getCode() == 200) {
                    RecentUsedDao.getInstance(getActivity()).saveHomeTabs(result);
                    loadTabs(result);
                    if (!TextUtils.isEmpty(result)) {
                        hideRefreshing();
                    }
                } else if (status.getCode() == 304) {
                }
            }
        }
    }

    @Override
    public void onContentFailedResponse(int requestTag, com.litesuits.http.exception.HttpException httpResponse, int httpStatus, com.litesuits.http.data.NameValuePair[] headers, com.litesuits.http.data.HttpStatus status) {
        if (requestTag == ApiUrls.HOME_TAB_URL.hashCode()) {
            // Header handling is the same as in onContentResponse. Here the status codes are only
            // logged, and the tabs come from the store instead.
            if (headers != null && headers.length > 0) {
                for (int i = 0; i < headers.length; i++) {
                    if (!TextUtils.isEmpty(headers[i].getName()) && headers[i].getName().
                            equals("Last-Modified")) {
                        Log.i("db_cache", "name:" + headers[i].getName() + " value:" + headers[i].getValue());
                        DetailCacheManager.getInstance(getActivity()).saveLastModified(headers[i].getValue());
                    }
                }
            }
            if (status != null) {
                if (status.getCode() == 200) {
                    Log.i("db_cache", "F:200");
                } else if (status.getCode() == 304) {
                    Log.i("db_cache", "F:304");
                }
            }
            // On failure the stored tabs are used. If there are none, the request is repeated
            // once without cacheHeaders. If that repeated request fails too, no further request
            // is issued.
            boolean hasDBData = loadTabsFromDb();
            if (!hasDBData) {
                Log.i("db_cache", "无缓存无数据");
                // Because the flag flips on every failure, a later tab request that fails after a
                // failed retry flips it back to true and sends one retry again.
                tabRetryIssued = !tabRetryIssued;
                if (tabRetryIssued) {
                    HttpRequestUtil.postParam(AppContext.getInstance().getLiteHttp(), ApiUrls.HOME_TAB_URL, new HomeTabParam(DeviceConfig.deviceId, null),
                            ApiUrls.HOME_TAB_URL.hashCode(), this);
                }
            } else {
                hideRefreshing();
            }
        }
    }

    /**
     * @return 是否有存储的数据
     */
    private boolean loadTabsFromDb() {
        boolean isData = false;
        // Only the first stored row is used. Its JSON goes through loadTabs exactly like a network
        // result.
        List<HomeTabDBInfo> tabModels = RecentUsedDao.getInstance(getActivity()).getHomeTabs();
        if (tabModels != null && tabModels.size() > 0) {
            String result = tabModels.get(0).getHometabData();
            Log.i("db_cache", "ReFragmentHome拿数据库:" + result);
            loadTabs(result);
            isData = true;
        }
        return isData;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more_tab_re_home_fragment:
                // Without loaded tabs the manager screen is not opened, and a toast reports that
                // tab data is missing.
                if (shownTabs.size() > 0) {
                    Intent intent = new Intent(getActivity(), HomeTabMgrActivity.class);
                    // The casts require the list objects to be Serializable. The edited lists come
                    // back under the same keys and are read in onActivityResult.
                    intent.putExtra("extra_tab_show", (Serializable) shownTabs);
                    intent.putExtra("extra_tab_hide", (Serializable) hiddenTabs);
                    startActivityForResult(intent, REQUEST_CODE_TAB_MGR);
                } else {
                    ToastUtil.show(getActivity(), "Tab数据缺失");
                }
                break;
            case R.id.tv_search_re_home_fr:
                String hintText = searchHintText;
                // The default prompt is not a query, so it is turned into empty search text.
                if ("输入影视/演员名称搜索".equals(searchHintText)) {
                    hintText = "";
                }
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Text search sends extra_search false, while dealVoiceSearchResult sends true
                // together with speech_search.
                intent.putExtra("extra_search", false);
                intent.putExtra("extra_search_text", hintText);
                intent.putExtra("url", ApiUrls.SEARCH_URL);
                intent.putExtra("show", false);
                intent.putExtra("from", "search_data");
                startActivity(intent);
                break;
            case R.id.rl_reserve_re_home_fr:
                // currentTab must be non-null here, which holds once loadTabs has loaded at least
                // one shown tab.
                if (RESERVE_TAB_ID.equals(currentTab.getId())) {
                    Intent reservrIntent = new Intent(getActivity(), ReserveActivity.class);
                    startActivity(reservrIntent);
                } else {
                    Intent filterIntent = new Intent(getActivity(), FilterActivity.class);
                    filterIntent.putExtra("extra_type", currentTab);
                    startActivity(filterIntent);
                }
                break;
            case R.id.iv_search_re_home_fr:
                // Debounce: a second click within 1000 ms of the first does nothing.
                if (canClickSearch) {
                    canClickSearch = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canClickSearch = true;
                        }
                    }, 1000);
                    //voice search
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        // Runtime requests exist only from API 23, and older versions simply
                        // return here. The grant result arrives in onRequestPermissionsResult,
                        // which then starts the voice search.
                        if (Build.VERSION.SDK_INT >= 23) {
                            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_AUDIO_PERMISSION);
                        }
                        return;
                    }

                    // The storage permission is never requested here. Without it the click only
                    // shows a toast.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.show(getActivity(), getActivity().getString(R.string.please_open_sdcard_permission));
                        return;
                    }
                    startVoiceSearch();
                }
                break;
            case R.id.rl_play_last_home_fr:
                Intent playIntent = new Intent();
                playIntent.putExtra("url", playLastUrl);
                // playLastUrl is set by playLast and is null before that. The channel marker in
                // the URL selects the live detail screen; any other URL opens the movie detail
                // screen.
                if (playLastUrl.contains("selectchannel=zhibotai")) {
                    playIntent.setClass(getActivity(), PlayLiveDetailActivity.class);
                } else {
                    playIntent.setClass(getActivity(), MovieDetailActivity.class);
                }
                startActivityForResult(playIntent, 14);
                // The banner slides away once it has been used.
                hidePlayLast();
                break;
            case R.id.iv_close_play_last_home_fr:
                if (!playLastHidden) {
                    hidePlayLast();
                }
        }
    }

    private void startVoiceSearch() {
        SpeechManager.getInstance(getActivity()).init(getActivity(), 1);
        SpeechManager.getInstance(getActivity()).setMode(1);
        // Both recorder callbacks lead to the same handling, so a plain result and a detail jump
        // both open SearchActivity.
        SpeechManager.getInstance(getActivity()).actionRecode(getActivity(), new SpeechSearchCallback() {
            @Override
            public void callback(String result) {
                //确认搜索
                dealVoiceSearchResult(result);
            }

            @Override
            public void jumpDetailCallback(String result) {
                //确认搜索
                dealVoiceSearchResult(result);
            }
        });
    }

    private void dealVoiceSearchResult(String result) {
        // Empty results are dropped. A result arriving while canSpeechSearch is false is dropped,
        // not queued.
        if (!TextUtils.isEmpty(result) && canSpeechSearch) {

            canSpeechSearch = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canSpeechSearch = true;
                }
            }, 1000);

            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("speech_search", true);
            intent.putExtra("extra_search", true);
            intent.putExtra("extra_search_text", result);
            intent.putExtra("url", ApiUrls.SEARCH_URL);
            intent.putExtra("show", false);
            intent.putExtra("from", "search_data");
            startActivity(intent);
        }
    }

    /**
     * 更改当前Tab
     *
     * @param currentTab 当前Tab信息
     */
    public void setCurrentTab(HomeTabInfo currentTab) {
        // Calls made before loadTabs has set a current tab are ignored.
        if (this.currentTab == null) {
            return;
        }
        this.currentTab = currentTab;
        String resourceId = this.currentTab.getResourceId();
        // The visibility checks change the search layout only when needed. A "live" resource hides
        // it, and any other resource shows it again.
        if ("live".equals(resourceId) && searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
        } else if (!"live".equals(resourceId) && searchLayout.getVisibility() == View.GONE) {
            searchLayout.setVisibility(View.VISIBLE);
        }
        updateSearchButton(resourceId);
    }

    private void updateSearchButton(String resourceId) {
        // There are three cases. RESERVE_TAB_ID gives the reserve label and icon, "-111" leaves
        // both unchanged, and any other value gives the filter label and icon.
        if (RESERVE_TAB_ID.equals(resourceId)) {
            reserveTextView.setText("预约");
            filterIconView.setImageResource(R.mipmap.ic_home_reserve);
        } else if (!"-111".equals(resourceId)) {
            reserveTextView.setText("筛选");
            filterIconView.setImageResource(R.mipmap.ic_filter_home);
        }
    }

    /**
     * 根据BID切换到对应的Tab
     *
     * @param path HomeTabModel的JSON数据
     */
    public void switchTabByModel(String path) {

        HomeTabModel homeTabModel = JsonUtils.fromJson(path, HomeTabModel.class);
        homeTabModel.getName();
        homeTabModel.getMID();
        // Only the BID value is kept, and it is compared with tab ids.
        String mName = homeTabModel.getBID();
        homeTabModel.getDataid();

        // The current tab is read before any check, so shownTabs must be non-empty or the get call
        // throws.
        HomeTabInfo info = shownTabs.get(homePager.getCurrentItem());

        if (mName == null) {
            LogUtil.e(LOG_TAG, "changeHomeTab mName is null");
            return;
        }
        if (mName.equals(info.getId())) {
            return;
        }
        // Only shown tabs are searched. An id of a hidden or unknown tab leaves the pager where it
        // is, unlike selectTab.
        for (int i = 0; i < shownTabs.size(); i++) {
            if (mName.equals(shownTabs.get(i).getId())) {
                homePager.setCurrentItem(i, false);
                return;
            }
        }

    }

    /**
     * 更改Tab搜索提示信息
     *
     * @param tips Tab提示的list
     */
    public void setSearchHints(List<TabHintInfo> tips) {
        // The list is stored as passed and must not be null. The rotation thread reads it on its
        // next tick, starting at index 1.
        hintList = tips;
        hintIndex = 0;
        if (hintList.size() > 0) {
            searchHintView.setText(hintList.get(0).getText());
        } else {
            searchHintView.setText("输入影视/演员名称搜索");
        }
    }

    /**
     * 选择界面
     *
     * @param mName Tab的id值
     */
    public void selectTab(@NonNull String mName) {
        // A shown tab is selected in the pager. A hidden tab opens in FilmTabModuleActivity instead. An
        // unknown id does nothing.
        boolean isShown = false;
        for (int i = 0; i < shownTabs.size(); i++) {
            if (mName.equals(shownTabs.get(i).getId())) {
                homePager.setCurrentItem(i, false);
                isShown = true;
                break;
            }
        }
        //在更多Tab中处理
        if (!isShown) {
            for (HomeTabInfo hiddenInfo : hiddenTabs) {
                if (mName.equals(hiddenInfo.getId())) {
                    Intent intent = new Intent(getActivity(), FilmTabModuleActivity.class);
                    intent.putExtra("extra_tab_info", hiddenInfo);
                    startActivity(intent);
                    break;
                }
            }
        }
    }

    public void requestTabs() {
        // Sends a request only while nothing is shown, so a retry while tabs exist does nothing.
        if (shownTabs.size() == 0) {
            //重新拿data
            cacheHeaders = DetailCacheManager.getInstance(getActivity()).getCacheHeaders();
            HttpRequestUtil.postParam(AppContext.getInstance().getLiteHttp(), ApiUrls.HOME_TAB_URL, new HomeTabParam(DeviceConfig.deviceId, null),
                    ApiUrls.HOME_TAB_URL.hashCode(), cacheHeaders, this);
        }
    }

    @Override
    public void onConnectResult(Object status) {
        // status must be an Integer. Value 1 triggers a refetch that includes the current box id,
        // so DeviceSearcher.currentDev must be non-null.
        int mStatus = (int) status;
        if (mStatus == 1) {
            //重新拿data
            cacheHeaders = DetailCacheManager.getInstance(getActivity()).getCacheHeaders();
            // Unlike the other tab requests, the box id is sent as the second parameter, turned
            // into text by concatenation; for example, 42 becomes "42".
            HttpRequestUtil.postParam(AppContext.getInstance().getLiteHttp(), ApiUrls.HOME_TAB_URL, new HomeTabParam(DeviceConfig.deviceId, "" + DeviceSearcher.currentDev.getBoxId()),
                    ApiUrls.HOME_TAB_URL.hashCode(), cacheHeaders, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_TAB_MGR) {
            // Only a changed-tabs result that carries data is handled. Leaving the manager any
            // other way keeps everything as it was.
            if (resultCode == HomeTabMgrActivity.RESULT_TABS_CHANGED && data != null) {
                List<HomeTabInfo> sTemp = (List<HomeTabInfo>) data.getSerializableExtra("extra_tab_show");
                List<HomeTabInfo> hTemp = (List<HomeTabInfo>) data.getSerializableExtra("extra_tab_hide");
                // List.equals compares element by element through HomeTabInfo.equals. A reorder
                // therefore counts as a change, while an identical list skips all the work.
                if (!shownTabs.equals(sTemp)) {
                    shownTabs = sTemp;
                    hiddenTabs = hTemp;
                    // The new order is posted before the pager is rebuilt. Its response tag is
                    // ignored by the tab callbacks.
                    persistTabOrder(shownTabs, hiddenTabs);
                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    // Every old fragment is passed to ft.remove in one transaction.
                    for (int i = 0; i < fragments.size(); i++) {
                        ft.remove(fragments.get(i));
                    }
                    fragments.clear();
                    for (int i = 0; i < shownTabs.size(); i++) {
                            fragments.add(HomeTabFragment.newInstance(shownTabs.get(i)));
                    }
                    // Executing at once keeps the new FragmentPagerAdapter from reattaching the
                    // removed fragments under the same tags.
                    ft.commitAllowingStateLoss();
                    fragmentManager.executePendingTransactions();
                    int p = -1;
                    for (int i = 0; i < sTemp.size(); i++) {
                        HomeTabInfo info = sTemp.get(i);
                        // currentTab must be non-null here. The manager screen only opens when
                        // shown tabs exist, and loadTabs sets currentTab whenever it loads any.
                        if (info.getId().equals(currentTab.getId())) {
                            p = i;
                            break;
                        }
                    }
                    tabAdapter = new HomeTabPagerAdapter(fragmentManager);
                    homePager.setAdapter(tabAdapter);
                    tabLayout.setupWithViewPager(homePager);
                    if (sTemp.size() < 6) {
                        //tab数目不够时,按比例填充
                        tabLayout.setTabMode(TabLayout.MODE_FIXED);
                    } else {
                        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    }
                    // If the previous tab was moved to the hidden list, the first shown tab
                    // becomes current. The method then returns without moving the pager or
                    // updating the search button.
                    if (p == -1) {
                        if (sTemp.size() > 0) {
                            currentTab = sTemp.get(0);
                        }
                        return;
                    }
                    homePager.setCurrentItem(p, false);
                    updateSearchButton(currentTab.getResourceId());
                }
            }
        }
    }

    private void persistTabOrder(List<HomeTabInfo> sTemp, List<HomeTabInfo> hTemp) {
        // Each tab becomes an object with id, name, resourceId and img. Shown tabs are sent in the
        // title field and hidden tabs in deleteTitle.
        JSONArray array = new JSONArray();
        JSONObject object;
        for (HomeTabInfo info : sTemp) {
            object = new JSONObject();
            try {
                object.put("id", info.getId());
                object.put("name", info.getName());
                object.put("resourceId", info.getResourceId());
                object.put("img", info.getImg());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
        }
        JSONArray array1 = new JSONArray();
        for (HomeTabInfo info : hTemp) {
            object = new JSONObject();
            try {
                object.put("id", info.getId());
                object.put("name", info.getName());
                object.put("resourceId", info.getResourceId());
                object.put("img", info.getImg());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array1.put(object);
        }
        HttpRequestUtil.postForm(AppContext.getInstance().getLiteHttp(), ApiUrls.UPDATE_TAB_URL, new String[]{"userToken", "deviceId", "title",
                        "deleteTitle"}, new String[]{"", DeviceConfig.deviceId, array.toString(),
                        array1.toString()},
                ApiUrls.UPDATE_TAB_URL.hashCode(), this);
    }

    public void refreshTitleBar() {
        // titleBarView is created in getHeaderView, so that call must already have happened.
        titleBarView.refresh();
    }

    protected void showPlayingPager(final boolean force) {
        // A pending AppConfig.needShowPlaying or a forced call opens the pager, unless
        // BoxFlags.playingDisabled is set. The pending flag is consumed here.
        if (!BoxFlags.playingDisabled && (AppConfig.needShowPlaying || force)) {
            AppConfig.needShowPlaying = false;
            if (playingPager == null) {
                ViewStub stub = (ViewStub) findView(R.id.sb_playing);
                playingPager = (ViewPager) stub.inflate();
                // FragmentPagerAdapter adds its fragments to the container by view id, so the
                // inflated pager is given a fixed id taken from a string hash.
                playingPager.setId("ADVP".hashCode());
                playingPager.setVisibility(View.VISIBLE);
                playingAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                    @Override
                    public int getCount() {
                        // The pager has two pages and opens on page 1. Scrolling back to page 0
                        // hides the pager.
                        return 2;
                    }

                    @Override
                    public Fragment getItem(int position) {
                        PlayingFragment fragment = (PlayingFragment) PlayingFragment.newInstance(position);
                        // force is captured when the adapter is created on the first call. Pages
                        // created later use that first value, not the force of later calls.
                        fragment.setPlayState(force);
                        return fragment;
                    }

                };
                playingPager.setAdapter(playingAdapter);
                playingPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        // Fires when page 0 has settled with 0 px offset, which happens once a
                        // swipe back from page 1 completes.
                        if (position == 0 && positionOffsetPixels == 0) {
                            hidePlayingPager();
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                playingPager.setCurrentItem(1);
            } else {
                // Later calls reuse the stored adapter and return to page 1.
                playingPager.removeAllViews();
                playingPager.setVisibility(View.VISIBLE);
                playingPager.setAdapter(playingAdapter);
                playingPager.setCurrentItem(1);
            }
        }
    }

    public void hidePlayingPager() {
        if (playingPager != null) {
            // Clearing playingInfo keeps onStart from showing the pager again.
            AppConfig.playingInfo = "";
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_playing_hide);
            playingPager.startAnimation(anim);
            playingPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        // Called before super.onStart. Any non-empty playingInfo brings the pager back.
        if (!"".equals(AppConfig.playingInfo)) {
            // playingInfo is set by playLast and cleared by hidePlayingPager.
            showPlayingPager(false);
        }
        super.onStart();
    }

    public void setPagerIntercept(boolean intercept) {
        homePager.setIntercept(intercept);
    }

    public synchronized void playLast(String playName, String url) {
        // canPlayLast is only ever cleared, so only the first call on this instance does anything,
        // even if its url is null.
        if (canPlayLast) {
            canPlayLast = false;
            if (url != null) {
                playLastUrl = url;
                AppConfig.playName = playName;
                // Setting playingInfo also makes onStart show the pager again until
                // hidePlayingPager clears it.
                AppConfig.playingInfo = url;
                showPlayingPager(true);
                // After 4000 ms the pager is hidden, unless the banner was closed or used first
                // (playLastHidden), or hint rotation has stopped because the fragment was
                // destroyed.
                playLastLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!playLastHidden) {
                            if (hintRunning) {
                                hidePlayingPager();
                            }
                        }
                    }
                }, 4000l);
            }
        }
    }

    private boolean canPlayLast = true;

    /**
     * 隐藏播放上次
     */
    private void hidePlayLast() {
        if (!playLastHidden) {
            // Set before animating, so further close or play clicks cannot start a second
            // animation.
            playLastHidden = true;
            // Slides the banner down by its own height, with translationY going from 0 to
            // getHeight() over 500 ms, then sets it GONE when the animation ends.
            ValueAnimator anim = ValueAnimator.ofFloat(0f, playLastLayout.getHeight());
            anim.setTarget(playLastLayout);
            anim.setDuration(500).start();
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentValue = (float) animation.getAnimatedValue();
                    playLastLayout.setTranslationY(currentValue);

                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    playLastLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    public void refreshCurrentTab() {
        homePager.getCurrentItem();
        // Needs at least one shown tab. It also relies on the pager having set a primary item, so
        // that getCurrentFragment returns a fragment.
        if (shownTabs.size() < 1) {
            return;
        }
        tabAdapter.getCurrentFragment().scrollToTop(false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared inside the 200 ms delayed task, just before the refresh, and
        // getActivity() is read again at that time.
        if (((MainActivity) getActivity()).needRefreshTitleBar()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((MainActivity) getActivity()).setNeedRefreshTitleBar(false);
                    refreshTitleBar();
                }
            }, 200);
        }
    }

    /**
     * Pages come from fragments, while titles and count come from shownTabs, so both lists must
     * have the same length whenever an adapter is set.
     */
    private class HomeTabPagerAdapter extends FragmentPagerAdapter {

        private HomeTabFragment currentFragment;

        public HomeTabFragment getCurrentFragment() {
            return currentFragment;
        }

        public HomeTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns a prebuilt fragment. FragmentPagerAdapter calls this only for positions that
            // have no tagged fragment yet.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return shownTabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return shownTabs.get(position).getName();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Keeps the last fragment passed to setPrimaryItem, which refreshCurrentTab scrolls to the top.
            currentFragment = (HomeTabFragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }
}
