package com.braderio.m9ikandian.module.film.component.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.base.entity.HomeTabInfo;
import com.braderio.m9ikandian.base.entity.TabHintInfo;
import com.braderio.m9ikandian.module.film.R;
import com.braderio.m9ikandian.module.film.component.fragment.HomeTabFragment;

import java.util.List;

/**
 * One home tab shown alone (the tab in extra "extra_tab_info"): its name above its page, and the
 * tab's first search hint once it is in.
 */
public class FilmTabModuleActivity extends BaseActivity {

    public TextView titleView;
    public TextView hintView;
    public HomeTabFragment tabFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_film_tab_module;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        titleView = findView(R.id.tv_tab_title);
        hintView = findView(R.id.tv_tab_hint);
        HomeTabInfo info = (HomeTabInfo) getIntent().getSerializableExtra(HomeTabFragment.EXTRA_TAB_INFO);
        setCurrentTab(info);
        tabFragment = HomeTabFragment.newInstance(info);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_tab_content, tabFragment).commit();
    }

    public void setCurrentTab(HomeTabInfo info) {
        titleView.setText(info.getName());
    }

    public void setTabHints(List<TabHintInfo> hints, boolean update) {
        hintView.setText(hints.isEmpty() ? "" : hints.get(0).getText());
    }

    /** While a finger is on the page's banner, the pull-to-refresh leaves the swipe to it. */
    public void setBannerTouched(boolean touched) {
        if (tabFragment != null && HomeTabFragment.getSpringView(tabFragment) != null) {
            HomeTabFragment.getSpringView(tabFragment).requestDisallowInterceptTouchEvent(touched);
        }
    }
}
