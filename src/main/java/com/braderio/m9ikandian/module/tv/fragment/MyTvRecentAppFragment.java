package com.braderio.m9ikandian.module.tv.fragment;

/**
 * The "最近使用" page of the tips pager of the My TV tab.
 */
public class MyTvRecentAppFragment extends MyTvTipFragment {

    @Override
    protected String getTitle() {
        return "最近使用";
    }

    @Override
    protected String getInfo() {
        return "在手机上打开电视上最近用过的应用";
    }
}
