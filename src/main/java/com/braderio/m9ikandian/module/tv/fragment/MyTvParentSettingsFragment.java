package com.braderio.m9ikandian.module.tv.fragment;

/**
 * The "家长设置" page of the tips pager of the My TV tab.
 */
public class MyTvParentSettingsFragment extends MyTvTipFragment {

    @Override
    protected String getTitle() {
        return "家长设置";
    }

    @Override
    protected String getInfo() {
        return "管住孩子看电视的时间";
    }
}
