/*
 * Shows the followed live rooms in a three-column grid and fetches them from the focus endpoint
 * without parameters. onCreateView sets things up in a fixed order: arguments, view lookups, then
 * layout manager and adapter, then the first request. setupViews has to run after initView because
 * it uses the RecyclerView and SwipeRefreshLayout that initView finds. Every request reports to
 * this fragment through onRequestSuccess or onRequestError. Both clear the loading flags and stop
 * the spinners, then either pass the new list to the adapter or show the shared error view, whose
 * taps send the same request again.
 */
package com.braderio.m9ikandian.component.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.param.HttpParamModel;
import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.common.StatsReporter;
import app.common.AppContext;
import com.braderio.m9ikandian.common.util.HttpRequestUtil;
import com.braderio.m9ikandian.common.util.IntentUtil;
import app.util.NetworkChecker;
import com.braderio.m9ikandian.component.activity.LiveVideoDetailActivity;
import com.braderio.m9ikandian.component.activity.LoginActivity;
import com.braderio.m9ikandian.component.adapter.LiveFocusAdapter;
import app.util.JsonUtils;
import com.braderio.m9ikandian.entity.LiveFoucsInfo;
import com.braderio.m9ikandian.entity.LiveFoucsModel;
import com.braderio.m9ikandian.network.ApiUrls;
import com.braderio.m9ikandian.network.listener.HttpErrorListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of followed live rooms. The list loads once when the view is created, again on
 * pull-to-refresh and at the grid's end. The error view shows when the request fails or returns
 * no items.
 */
public class LiveFocusFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LiveFocusAdapter.OnItemClickListener, HttpErrorListener {
    /**
     * Bundle key for the tab label; newInstance writes it and readArguments reads it back.
     */
    private static final String EXTRA_TAB_INFO = "extra_tab_info";
    /**
     * Request code for the login screen started from onClick; onActivityResult only passes the
     * result to super.
     */
    private static final int REQUEST_LOGIN = 100;
    private View rootView;
    private String url = "http://openapi.busi.inke.cn/open-expand-api?origin=YOUR_ORIGIN_ID&timestamp=1496928396&sig=YOUR_SIGNATURE";
    private RecyclerView recyclerView;
    private LiveFocusAdapter adapter;
    private List<LiveFoucsInfo> infoList;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Adapter position of the last visible cell. onScrolled updates it only while more can load
     * and no request is in flight.
     */
    private int lastVisibleItem;
    private GridLayoutManager gridLayoutManager;
    /**
     * Reset to 1 by onRefresh.
     */
    private int page = 1;
    /**
     * Smallest adapter item count at which reaching the end reloads; with fewer than 10 cells,
     * scrolling never reloads.
     */
    private int pageSize = 10;
    /**
     * Set when a scroll-end request starts and cleared by both callbacks; while true, the scroll
     * listener neither tracks position nor starts another request.
     */
    private boolean isLoading;
    private StatsReporter statsTracker;
    private String tabInfo;
    private RelativeLayout loginLayout;
    private RelativeLayout loadingLayout;
    private RelativeLayout loginStepLayout;

    /**
     * Set true in setupViews and never changed here; it gates both methods of ScrollLoadListener.
     */
    private boolean canLoadMore;

    /**
     * 错误提示视图
     */
    private View errorLayout;
    private ImageView errorImage;
    private TextView errorText;
    private TextView retryText;
    /**
     * Set by a tap on the error view and cleared by either callback, so repeated taps send only
     * one retry per failure.
     */
    private boolean isRetrying;

    // 创建新实例
    public static LiveFocusFragment newInstance(String tabInfo) {
        // Arguments are restored when the system recreates the fragment, so the tab label is kept
        // there and not in a field.
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TAB_INFO, tabInfo);
        LiveFocusFragment fragment = new LiveFocusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_live_focus, container, false);
        readArguments();
        // initView must come before setupViews, which uses recyclerView and swipeRefresh; loadData
        // comes last so the adapter and loadingLayout exist before any callback runs.
        initView();
        setupViews();
        initStub();
        loadData();

        return rootView;
    }

    private void loadData() {
        // The request id is the hash of the URL string, the same for every call, so the callbacks
        // cannot tell a first load, refresh, retry or scroll load apart.
        HttpRequestUtil.postParam(AppContext.getInstance().getLiteHttp(), ApiUrls.LIVE_FOCUS_URL, (HttpParamModel) null, ApiUrls.LIVE_FOCUS_URL.hashCode(), this);
    }

    protected void readArguments() {
        // Expects the fragment to be built through newInstance; with no arguments getArguments()
        // returns null and this line throws.
        tabInfo = getArguments().getString(EXTRA_TAB_INFO);
    }

    private void setupViews() {
        canLoadMore = true;
        isLoading = false;
        // 初始化数据源
        infoList = new ArrayList<>();
        statsTracker = new StatsReporter();
        // 初始化布局管理器
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 spans the whole row and every other cell takes one column. With 7
                // items: row 1 holds item 0, row 2 holds items 1–3, row 3 holds items 4–6.
                return (position == 0) ? 3 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter starts with this same list instance; onRequestSuccess later replaces
        // infoList, so it passes the new list through setData to keep both in step.
        adapter = new LiveFocusAdapter(getActivity(), infoList, LiveFocusFragment.this);
        adapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new ScrollLoadListener());
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(this);

    }

    /**
     * 控件初始化
     */
    private void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_live_focus);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.sw_layout);
        loginLayout = (RelativeLayout) rootView.findViewById(R.id.rl_login_yinke);
        // Taps on the login panel go to onClick.
        loginLayout.setOnClickListener(this);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
        loginStepLayout = (RelativeLayout) rootView.findViewById(R.id.rl_login_step);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onItemClick(int position) {
        // Expects infoList to match the adapter's data, which onRequestSuccess keeps true by
        // handing the adapter the same list.
        LiveFoucsInfo info = infoList.get(position);
        if(info!=null){
            Bundle bundle=new Bundle();
            bundle.putString("url",info.getLive_url());
            IntentUtil.startActivity(getActivity(), LiveVideoDetailActivity.class, bundle, false);
            // Logs the tap together with whether the device is on Wi-Fi.
            statsTracker.report("10022", NetworkChecker.isWifi(getActivity()), 0L, 0L, "");
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRequestSuccess(int requestId, String s) {
        // The flags are reset before parsing, so a later scroll load or retry can start even if
        // parsing fails.
        isRetrying = false;
        isLoading = false;
        loadingLayout.setVisibility(View.GONE);
        // Stops the spinner whether pull-to-refresh or a scroll-end load started it.
        hideRefreshing();
        try {
            LiveFoucsModel model = JsonUtils.fromJson(s, LiveFoucsModel.class);
            if(model!=null){
                // A null model keeps the previous infoList. A null or empty list empties the
                // adapter and leads to the error view.
                infoList = model.getList();
            }
            adapter.setData(infoList);
            adapter.notifyDataSetChanged();
            if (infoList != null && infoList.size() > 0) {
                if (errorLayout != null) {
                    errorLayout.setVisibility(View.GONE);
                }
            } else {
                showErrorView();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            showErrorView();
        }

    }


    @Override
    public void onRequestError(int requestId, HttpException response, int code) {
        Log.i("liveFoucs", "fauile");
        // Same reset as onRequestSuccess. The current items stay in the adapter under the error
        // view.
        isRetrying = false;
        isLoading = false;

        hideRefreshing();
        loadingLayout.setVisibility(View.GONE);
        showErrorView();
    }

    /**
     * 显示刷新视图
     */
    public void showRefreshing() {
        swipeRefresh.measure(16777215, 16);
        swipeRefresh.setRefreshing(true);
    }

    /**
     * 隐藏刷新视图
     */
    public void hideRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Sends the same request as loadData. The SwipeRefreshLayout already shows its spinner,
        // and either callback hides it.
        page = 1;
        HttpRequestUtil.postParam(AppContext.getInstance().getLiteHttp(), ApiUrls.LIVE_FOCUS_URL, (HttpParamModel) null, ApiUrls.LIVE_FOCUS_URL.hashCode(), this);
    }

    /**
     * RecyclerView的监听器
     */
    private class ScrollLoadListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (canLoadMore && !isLoading) {
                // Reacts only when scrolling stops and the grid holds at least pageSize cells.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() >= pageSize) {
                    // Example: with 12 cells and the last visible position at 11, 11 + 1 == 12
                    // starts a load.
                    if (lastVisibleItem + 1 == adapter.getItemCount()) {
                        isLoading = true;
                        // The pull-to-refresh spinner doubles as the indicator for scroll loads;
                        // both callbacks turn it off.
                        swipeRefresh.setRefreshing(true);
                        Toast.makeText(getActivity(), "调用了onScrolled", Toast.LENGTH_SHORT).show();
                        // The list is not paged: the whole of it is asked again.
                        loadData();
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (canLoadMore && !isLoading) {
                // While a load runs the old value is kept, and onScrollStateChanged ignores it
                // then anyway.
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            }
        }
    }

    private void initStub() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_login_yinke:
                // Opens the login screen with the login URL, an origin tag and type 1; the result
                // comes back to onActivityResult under REQUEST_LOGIN.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("url", ApiUrls.LOGIN_URL);
                intent.putExtra("from", "normalChange");
                intent.putExtra(LoginActivity.EXTRA_TYPE, 1);
                startActivityForResult(intent, REQUEST_LOGIN);
                break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 显示错误视图
     */
    private void showErrorView() {
        // The first failure builds the view, which also makes it visible. Later failures show
        // again the parts that hideErrorView hid.
        if (errorLayout == null) {
            createErrorView();
        } else {
            errorImage.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
            retryText.setVisibility(View.VISIBLE);
        }
        // The message is set on both paths, after the TextView has been looked up.
        errorText.setText(R.string.conn_error_check_net_first);
    }

    /**
     * 创建错误视图
     */
    private void createErrorView() {
        // The error layout is already part of this fragment's layout and is found by id, not
        // inflated.
        errorLayout = rootView.findViewById(R.id.layout_load_error);
        errorImage = (ImageView) errorLayout.findViewById(R.id.iv_error_web_error_com);
        errorText = (TextView) errorLayout.findViewById(R.id.tv_info_web_error_com);
        retryText = (TextView) errorLayout.findViewById(R.id.tv_click_web_error_com);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry text and the whole layout share this handler; isRetrying makes the
                // first tap win until a callback arrives.
                if (!isRetrying) {
                    isRetrying = true;
                    // The error view is hidden first so the loading layout shows while the retry
                    // runs.
                    hideErrorView();
                    retryLoad();
                }
            }
        });
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRetrying) {
                    isRetrying = true;
                    hideErrorView();
                    retryLoad();
                }
            }
        });
        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 重新加载数据
     */
    private void retryLoad() {
        loadData();

    }
    /**
     * 隐藏错误视图
     */
    private void hideErrorView() {
        // Shows the loading layout in place of the error view; both callbacks hide it again.
        errorLayout.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        retryText.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }
}
