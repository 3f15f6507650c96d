package com.braderio.m9ikandian.module.tv.fragment;

/**
 * The "移除" page of the tips pager of the My TV tab.
 */
public class MyTvRemoveFragment extends MyTvTipFragment {

    @Override
    protected String getTitle() {
        return "移除";
    }

    @Override
    protected String getInfo() {
        return "不用的应用可在应用管理中一键卸载";
    }
}
