package com.braderio.m9ikandian.module.tv.fragment;

/**
 * The "一键加速" page of the tips pager of the My TV tab.
 */
public class MyTvYiJianFragment extends MyTvTipFragment {

    @Override
    protected String getTitle() {
        return "一键加速";
    }

    @Override
    protected String getInfo() {
        return "清理电视内存，让电视更流畅";
    }
}
