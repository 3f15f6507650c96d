package com.braderio.m9ikandian.module.film.component.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import app.common.AppContext;
import app.common.DeviceConfig;
import app.common.DeviceInfo;
import app.common.net.HttpEngine;
import app.common.net.UploadListener;
import app.discovery.DeviceSearcher;
import app.network.api.HomeApi;
import app.util.JsonUtils;

import com.braderio.m9ikandian.base.containers.BaseFragment;
import com.braderio.m9ikandian.base.entity.HomeTabInfo;
import com.braderio.m9ikandian.base.entity.TabModel;
import com.braderio.m9ikandian.module.film.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's film tab: one page (a HomeTabFragment) for each home tab the backend lists
 * for this phone and user, under a strip of the tabs' names.
 */
public class FilmHomePageFragment extends BaseFragment implements UploadListener<String> {

    private static final String LOG_TAG = "FilmHomePageFragment";

    public ViewPager pager;
    public final List<HomeTabInfo> tabs = new ArrayList<>();
    private HomeTabFragment currentTab;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_film_home_page;
    }

    @Override
    public void onContentViewCreated(View view, Bundle savedInstanceState) {
        pager = (ViewPager) findView(R.id.vp_home_tabs);
        pager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        refreshPage();
    }

    /** Asks the backend for the tabs again; each page is then loaded anew. */
    public void refreshPage() {
        String channelNumber = DeviceConfig.channelNumber;
        String token = DeviceInfo.getToken(AppContext.mContext);
        HttpEngine engine = HttpEngine.getInstance();
        engine.enqueue(engine.service(HomeApi.class).getHomeTabs(DeviceConfig.getDeviceId(),
                String.valueOf(DeviceSearcher.currentDev.getBoxId()), DeviceConfig.channelType,
                TextUtils.isEmpty(channelNumber) ? 0 : Integer.parseInt(channelNumber), DeviceConfig.versionCode,
                AppContext.mContext.getPackageName(), TextUtils.isEmpty(token) ? null : token), this);
    }

    @Override
    public void onDataLoaded(String data) {
        TabModel model = JsonUtils.fromJson(data, TabModel.class);
        if (model == null || model.getList() == null || pager == null) {
            return;
        }
        tabs.clear();
        tabs.addAll(model.getList());
        pager.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onError(int code, String msg) {
        Log.d(LOG_TAG, "home tabs failed: " + code + " " + msg);
    }

    /** The film tab chosen again: the shown page goes back to its top, refreshing on a double tap. */
    public void onTabReselected(boolean doubleClick) {
        if (currentTab != null) {
            currentTab.scrollToTop(false, doubleClick);
        }
    }

    /**
     * Shows the tab named by tab: a tab's name, or JSON with its "id" or "name". An unknown tab
     * leaves the pages as they are.
     */
    public void selectHomeTab(String tab) {
        String id = null;
        String name = tab;
        try {
            JSONObject json = new JSONObject(tab);
            id = json.optString("id", null);
            name = json.optString("name", null);
        } catch (JSONException e) {
            // a plain tab name
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getId().equals(id) || tabs.get(i).getName().equals(name)) {
                pager.setCurrentItem(i, false);
                return;
            }
        }
    }

    /** While a finger is on a page's banner, the banner gets the swipe instead of the pager. */
    public void setBannerTouched(boolean touched) {
        if (pager != null) {
            pager.requestDisallowInterceptTouchEvent(touched);
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return HomeTabFragment.newInstance(tabs.get(position));
        }

        @Override
        public long getItemId(int position) {
            return tabs.get(position).getId().hashCode();
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getName();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentTab = (HomeTabFragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }
}
