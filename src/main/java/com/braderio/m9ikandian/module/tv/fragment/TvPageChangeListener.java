package com.braderio.m9ikandian.module.tv.fragment;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tips pager endless: its first and last pages are copies of the last and first real
 * tabs, so when one of them settles the pager jumps, without animation, to the real tab.
 */
public class TvPageChangeListener implements ViewPager.OnPageChangeListener {

    private final MyTvFragment fragment;

    public TvPageChangeListener(MyTvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state != ViewPager.SCROLL_STATE_IDLE || fragment.fragments == null || fragment.fragments.size() < 3) {
            return;
        }
        int last = fragment.fragments.size() - 1;
        if (fragment.currentPage == 0) {
            fragment.tipsPager.setCurrentItem(last - 1, false);
        } else if (fragment.currentPage == last) {
            fragment.tipsPager.setCurrentItem(1, false);
        }
    }
}
