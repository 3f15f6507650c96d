/*
 * Keeps its own copies of the two tab lists and rebuilds both rows of text views from them after
 * each tap. Each view carries its HomeTabInfo as its tag, which is how a tap finds the entry to
 * move. finish sends the lists back, and init must run first, since onClick and finish work on the
 * lists it copies.
 */
package com.braderio.m9ikandian.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.base.entity.HomeTabInfo;
import com.braderio.m9ikandian.common.view.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The older home tab's tab manager: the shown tabs (extra "extra_tab_show") and the hidden ones
 * ("extra_tab_hide"). A tap on a tab moves it to the other list; on leaving, if anything moved,
 * both lists go back to the home tab with result code 201 under the same extras.
 */
public class HomeTabMgrActivity extends BaseActivity implements View.OnClickListener {

    public static final int RESULT_TABS_CHANGED = 201;

    private ArrayList<HomeTabInfo> shownTabs;
    private ArrayList<HomeTabInfo> hiddenTabs;
    private LinearLayout shownLayout;
    private LinearLayout hiddenLayout;
    /**
     * Set by the first tap and never cleared, so any tap sends both lists back, even when later
     * taps restore the lists as they began.
     */
    private boolean changed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_tab_mgr;
    }

    @Override
    public View getHeaderView() {
        return new TitleBar.Builder(this).setTitle(getString(R.string.home_tab_mgr_title)).create();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Copied so that moves don't change the lists in the starting intent. Both extras must be
        // present, because the ArrayList constructor throws NullPointerException on null.
        shownTabs = new ArrayList<>((List<HomeTabInfo>) getIntent().getSerializableExtra("extra_tab_show"));
        hiddenTabs = new ArrayList<>((List<HomeTabInfo>) getIntent().getSerializableExtra("extra_tab_hide"));
        shownLayout = findView(R.id.ll_shown_tabs);
        hiddenLayout = findView(R.id.ll_hidden_tabs);
        showTabs();
    }

    private void showTabs() {
        addTabViews(shownLayout, shownTabs);
        addTabViews(hiddenLayout, hiddenTabs);
    }

    private void addTabViews(LinearLayout layout, List<HomeTabInfo> tabs) {
        // Emptied first because each tap rebuilds the whole row from its list.
        layout.removeAllViews();
        for (HomeTabInfo info : tabs) {
            TextView tabView = new TextView(this);
            tabView.setText(info.getName());
            tabView.setPadding(32, 24, 32, 24);
            tabView.setTag(info);
            tabView.setOnClickListener(this);
            layout.addView(tabView);
        }
    }

    @Override
    public void onClick(View v) {
        HomeTabInfo info = (HomeTabInfo) v.getTag();
        // The tag is the very object in the list, so remove finds it. The moved tab goes to the
        // end of the other list: with shown [A, B] and hidden [C], a tap on B gives shown [A] and
        // hidden [C, B].
        if (shownTabs.remove(info)) {
            hiddenTabs.add(info);
        } else if (hiddenTabs.remove(info)) {
            shownTabs.add(info);
        }
        changed = true;
        showTabs();
    }

    @Override
    public void finish() {
        // Done here so the result is set however the screen closes, including the title bar's
        // back, and before super.finish delivers it.
        if (changed) {
            Intent data = new Intent();
            data.putExtra("extra_tab_show", shownTabs);
            data.putExtra("extra_tab_hide", hiddenTabs);
            setResult(RESULT_TABS_CHANGED, data);
        }
        super.finish();
    }
}
