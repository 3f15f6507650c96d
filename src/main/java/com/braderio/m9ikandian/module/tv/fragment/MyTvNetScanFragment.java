package com.braderio.m9ikandian.module.tv.fragment;

/**
 * The "网络扫描" page of the tips pager of the My TV tab.
 */
public class MyTvNetScanFragment extends MyTvTipFragment {

    @Override
    protected String getTitle() {
        return "网络扫描";
    }

    @Override
    protected String getInfo() {
        return "测一测电视的网速";
    }
}
