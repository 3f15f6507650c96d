package com.braderio.m9ikandian.component.activity;

import android.os.Bundle;
import android.view.View;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.base.entity.HomeTabInfo;
import com.braderio.m9ikandian.common.view.title.TitleBar;

/**
 * The older home tab's filter screen for the tab it is opened for (extra "extra_type", a
 * HomeTabInfo). The first commit holds no filter page or filter options and the backend serves
 * none, so the screen names the tab it filters and shows nothing under it.
 */
public class FilterActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter;
    }

    @Override
    public View getHeaderView() {
        HomeTabInfo info = (HomeTabInfo) getIntent().getSerializableExtra("extra_type");
        return new TitleBar.Builder(this).setTitle(getString(R.string.filter_title, info.getName())).create();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }
}
