/*
 * Shows one category of live rooms in a vertical list, paging through the hot-list endpoint by
 * category type, page number and page size. The tab label passed to newInstance picks the type,
 * and the connection type picks the page size. loadData and onRefresh ask for page 0; the scroll
 * listener asks for the next page when the last row comes to rest in view. Every response comes
 * back to onRequestSuccess or onRequestError: page 0 replaces the list, later pages are appended,
 * and a failure steps page back by one. The error view is built lazily, and its retry starts again
 * from page 0.
 */
package com.braderio.m9ikandian.component.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.litesuits.http.exception.HttpException;
import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.common.StatsReporter;
import app.common.AppContext;
import com.braderio.m9ikandian.common.util.HttpRequestUtil;
import com.braderio.m9ikandian.common.util.IntentUtil;
import app.util.NetworkChecker;
import com.braderio.m9ikandian.component.activity.LiveVideoDetailActivity;
import com.braderio.m9ikandian.component.adapter.LiveListAdapter;
import app.util.JsonUtils;
import com.braderio.m9ikandian.entity.LiveListInfo;
import com.braderio.m9ikandian.entity.LiveListModel;
import com.braderio.m9ikandian.entity.httpparam.LiveHotDataParam;
import com.braderio.m9ikandian.network.ApiUrls;
import com.braderio.m9ikandian.network.listener.HttpErrorListener;

import java.util.ArrayList;
import java.util.List;

public class LiveListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, LiveListAdapter.OnItemClickListener,HttpErrorListener {

    private static final String EXTRA_TAB_INFO = "extra_tab_info";
    /**
     * Category sent with each request; it stays "skill" when the tab label is empty or matches
     * none of the known labels.
     */
    private String type = "skill";
    private View rootView;
    private RecyclerView recyclerView;
    private LiveListAdapter adapter;
    private List<LiveListInfo> infoList;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Page number of the latest request, 0 being the first. The scroll listener raises it before
     * sending, and onRequestError lowers it again.
     */
    private int page = 0;
    /**
     * Items per page; readArguments sets it to 20 on Wi-Fi and 10 otherwise.
     */
    private int pageSum = 10;
    private LinearLayoutManager linearLayoutManager;
    private StatsReporter statsTracker;
    private String tabInfo;
    private RelativeLayout loadingLayout;

    /**
     * 错误提示视图
     */
    private View errorLayout;
    private ImageView errorImage;
    private TextView errorText;
    private TextView retryText;
    private boolean isRetrying;

    // 滑到列表底部时加载下一页
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Last visible row position, as of the most recent onScrolled.
        private int lastVisibleItem;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Example: with 10 rows and the last visible position at 9, page goes from 0 to 1 and
            // page 1 is requested. Nothing waits for a pending response, so each stop at the
            // bottom advances page once more.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                // Page is raised before sending, so onRequestSuccess sees page != 0 and appends.
                page++;
                HttpRequestUtil.postParam(AppContext.getInstance().getLiteHttp(), ApiUrls.LIVE_HOT_URL,
                        new LiveHotDataParam(type, page, pageSum), ApiUrls.LIVE_HOT_URL.hashCode(),
                        LiveListFragment.this);
            }
        }
    };


    // 创建新实例
    public static LiveListFragment newInstance(String tabInfo) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TAB_INFO, tabInfo);
        LiveListFragment fragment = new LiveListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_list, container, false);
        readArguments();
        initView();
        setupViews();
        loadData();

        return rootView;
    }

    private void loadData() {
        // Resetting to 0 makes onRequestSuccess replace the list rather than append to it.
        page = 0;
        HttpRequestUtil.postParam(AppContext.getInstance().getLiteHttp(), ApiUrls.LIVE_HOT_URL, new LiveHotDataParam(type, page, pageSum), ApiUrls.LIVE_HOT_URL.hashCode(), this);
    }

    protected void readArguments() {
        tabInfo = getArguments().getString(EXTRA_TAB_INFO);
        if (!TextUtils.isEmpty(tabInfo)) {
            // Three exact tab labels map to "hot", "skill" and "voice".
            if (tabInfo.equals("热门")) {
                type = "hot";
            } else if (tabInfo.equals("才艺")) {
                type = "skill";
            } else if (tabInfo.equals("好声音")) {
                type = "voice";
            }
        }
        // Checked once at creation; the page size does not follow later changes in connection
        // type.
        if (NetworkChecker.isWifi(getActivity())) {
            pageSum = 20;
        } else {
            pageSum = 10;
        }
    }

    private void setupViews() {

        // 初始化数据源
        infoList = new ArrayList<>();
        statsTracker = new StatsReporter();
        // 初始化布局管理器
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with this list instance; a page-0 response replaces infoList, so
        // setData is needed to keep the adapter in step.
        adapter = new LiveListAdapter(getActivity(), infoList, LiveListFragment.this);
        adapter.setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(scrollListener);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(this);
    }

    /**
     * 控件初始化
     */
    private void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_live_focus);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.sw_layout);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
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
        // Expects infoList to match the adapter's data; onRequestSuccess keeps both on the same
        // list.
        LiveListInfo info = infoList.get(position);
        if(info!=null){
            Bundle bundle=new Bundle();
            bundle.putString("url",info.getLive_url());
            IntentUtil.startActivity(getActivity(), LiveVideoDetailActivity.class, bundle, false);
            statsTracker.report("10022", NetworkChecker.isWifi(getActivity()), 0L, 0L, "");
        }

    }

    @Override
    public void onHomepageClick(int position) {
        // Opens the room's homepage in the same detail activity, with showBar set to 1 and the
        // nickname as title, and logs it like a room tap.
        LiveListInfo info = infoList.get(position);
        if(info!=null){
            Bundle bundle=new Bundle();
            bundle.putString("url",info.getHomepage());
            bundle.putInt("showBar",1);
            bundle.putString("title",info.getNick());
            IntentUtil.startActivity(getActivity(), LiveVideoDetailActivity.class, bundle, false);
            statsTracker.report("10022", NetworkChecker.isWifi(getActivity()), 0L, 0L, "");
        }
    }

    @Override
    public void onRequestSuccess(int requestId, String s) {
        loadingLayout.setVisibility(View.GONE);
        isRetrying = false;
        try {
            LiveListModel model = JsonUtils.fromJson(s, LiveListModel.class);
            // Stays null when the model parses to null, and the branches below treat that like an
            // empty page.
            List<LiveListInfo> infos=null;
            if(model!=null){
                infos= model.getList();
            }
            // For later pages the results are appended, and an empty page only shows a toast while
            // the current items stay. Page 0 replaces the list outright, with an empty list when
            // none is returned.
            if (page != 0) {
                if (infos == null || infos.size() == 0) {
                    Toast.makeText(getActivity(), "无更多数据!", Toast.LENGTH_SHORT).show();
                }
                // Appends are skipped when a page returned no list.
                if (infoList != null && infos != null) {
                    // infoList is the adapter's own list here, so the appended rows appear after
                    // notifyDataSetChanged.
                    infoList.addAll(infos);
                }
            } else {
                infoList = infos != null ? infos : new ArrayList<LiveListInfo>();
            }

            hideRefreshing();
            adapter.setData(infoList);
            adapter.notifyDataSetChanged();
            // When page 0 comes back empty the list is empty here, and the error view covers it.
            if (infoList == null || infoList.size() == 0) {
                showErrorView();
            }
        } catch (JsonSyntaxException e) {
            // Unlike onRequestError, this path leaves page unchanged.
            e.printStackTrace();
            hideRefreshing();
            showErrorView();
        }

    }


    @Override
    public void onRequestError(int requestId, HttpException response, int code) {
        isRetrying = false;
        // Example: a failed request for page 3 sets page back to 2, so the next stop at the bottom
        // asks for page 3 again; page 0 stays 0.
        if (page > 0) {
            page--;
        }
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
        // Same request as loadData; the SwipeRefreshLayout already shows its spinner, and either
        // callback hides it.
        page = 0;
        HttpRequestUtil.postParam(AppContext.getInstance().getLiteHttp(), ApiUrls.LIVE_HOT_URL, new LiveHotDataParam(type, page, pageSum), ApiUrls.LIVE_HOT_URL.hashCode(),this);
    }

    /**
     * 显示错误视图
     */
    private void showErrorView() {
        // The first failure builds the view, which also shows it. Later failures show again the
        // parts that hideErrorView hid.
        if (errorLayout == null) {
            createErrorView();
        } else {
            errorImage.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
            retryText.setVisibility(View.VISIBLE);
        }
        errorText.setText(R.string.conn_error_check_net_first);
    }

    /**
     * 创建错误视图
     */
    private void createErrorView() {
        // The error layout is already in fragment_live_list and is found by id, not inflated.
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
                // first tap win until a callback clears it.
                if (!isRetrying) {
                    isRetrying = true;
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
        // Goes through loadData, so a retry always starts again at page 0 and replaces the list.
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
