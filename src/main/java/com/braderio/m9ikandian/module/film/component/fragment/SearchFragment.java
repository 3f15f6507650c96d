/*
 * Whole-network search page. It loads the search web page under a placeholder view sized to the
 * status bar, registers itself as the page's bridge listener, and requests the list of search
 * sources through ConfigRequestTask with a SearchListCallback that is given this fragment. When
 * the page sends "goAllNet", onJsEvent parses the JSON content for an index, a name and a source
 * flag, and picks the matching entry in searchResults. From that entry it builds a URL and opens
 * either FeedBackHelpActivity or SearchDetailActivity. Until searchResults holds entries, these
 * requests are ignored.
 */
package com.braderio.m9ikandian.module.film.component.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import android.support.annotation.Nullable;

import app.common.AppContext;
import app.common.AppUrls;
import app.common.UrlUtils;
import app.common.net.DataManager;
import app.common.net.ConfigRequestTask;
import com.app.base.common.web.callback.JsBridgeListener;
import app.core.lib.module.film.R;
import app.core.lib.module.film.component.fragment.SearchListCallback;
import app.util.JsonUtils;

import com.braderio.m9ikandian.base.containers.BaseFragment;
import com.braderio.m9ikandian.base.containers.WebComponent;
import com.braderio.m9ikandian.base.entity.SearchJsInfo;
import com.braderio.m9ikandian.base.entity.WholeNetSearchModel;
import com.braderio.m9ikandian.base.web.jsbridge.WholeNetSearchJsBridge;
import com.braderio.m9ikandian.module.film.component.activity.SearchDetailActivity;
import com.braderio.m9ikandian.module.tv.activity.FeedBackHelpActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 全网搜索页面
 *
 */
public class SearchFragment extends BaseFragment implements JsBridgeListener {
    public FragmentActivity activity;
    public WebComponent webComponent;
    public View statusBarPlaceView;
    public String pageUrl;
    /**
     * Indexed by onJsEvent; while it is null or empty, goAllNet requests do nothing.
     */
    public List<WholeNetSearchModel.ListBean> searchResults;

    public static final String LOG = "SearchFragment";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_whole_net_search;
    }

    /**
     * Looks up the system "status_bar_height" dimension by name. If the resource is not found, the
     * id is 0 and the method returns 0, which collapses the placeholder.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    @Override
    public void onContentViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        pageUrl = UrlUtils.buildUrl(AppUrls.allSearchUrl);
        initView();
        loadWebPage();
        // The source list is requested after the page starts loading, so page events that arrive
        // before it is filled are dropped.
        requestSearchList();
    }

    private void initView() {
        // Unlike HotChannelFragment, the web component here is inflated from the layout.
        webComponent = (WebComponent) findView(R.id.web_fragment);
        statusBarPlaceView = findView(R.id.view_status_bar_place);
        ViewGroup.LayoutParams params = statusBarPlaceView.getLayoutParams();
        params.height = getStatusBarHeight();
        statusBarPlaceView.setLayoutParams(params);
    }

    private void loadWebPage() {
        // The bridge is registered before loadUrl so the page can call it as soon as it runs.
        webComponent.addJsBridge(new WholeNetSearchJsBridge(activity, this));
        webComponent.loadUrl(pageUrl);
    }

    /**
     * Only "goAllNet" is handled. The network-disk branch returns true; every other path returns
     * null.
     */
    @Override
    public Object onJsEvent(String method, String content) {
        if ("goAllNet".equals(method)) {
            Log.i(LOG, "onMethodCall goAllNet() " + content);
            if (!TextUtils.isEmpty(content)) {
                // Content that is empty or fails to parse ends handling with no action.
                SearchJsInfo searchJsInfo = JsonUtils.fromJson(content, SearchJsInfo.class);
                if (searchJsInfo != null) {
                    int index = searchJsInfo.getIndex();
                    // The index must be below the list size; with 3 sources, index 3 is dropped.
                    if (searchResults != null && searchResults.size() > 0 && index < searchResults.size()) {
                        WholeNetSearchModel.ListBean item = searchResults.get(index);
                        if (item != null) {
                            String url = "";
                            boolean isJxSource = searchJsInfo.isSource();
                            // When the source flag is set, the URL is the entry's search interface
                            // followed by the name, so an interface "X" and a name "Y" give "XY".
                            // Otherwise the entry's homepage link is used.
                            if (isJxSource) {
                                url = item.getSearchInterface() + searchJsInfo.getName();
                            } else {
                                url = item.getHomepageLink();
                            }
                            Log.d("jdoe", url);
                            // These URLs open in FeedBackHelpActivity through the application
                            // context, which needs FLAG_ACTIVITY_NEW_TASK because it is not an
                            // activity.
                            if (url.contains("pan.baidu.com")) {
                                Intent intent = new Intent(AppContext.mContext, FeedBackHelpActivity.class);
                                intent.putExtra("extra_navigate_url", url);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppContext.mContext.startActivity(intent);
                                return true;
                            } else if (isAdded()) {
                                Intent intent = new Intent(getActivity(), SearchDetailActivity.class);
                                intent.putExtra("extra_name", searchJsInfo.getName());
                                // The whole list is passed along with the chosen index and URL.
                                // The cast succeeds only if the list object implements
                                // Serializable.
                                intent.putExtra("extra_list", (Serializable) searchResults);
                                intent.putExtra("extra_index", index);
                                intent.putExtra("extra_req_url", url);
                                intent.putExtra("extra_type", isJxSource);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    private void requestSearchList() {
        ConfigRequestTask request = new ConfigRequestTask(DataManager.getInstance());
        request.request(new SearchListCallback(this));
    }
}
