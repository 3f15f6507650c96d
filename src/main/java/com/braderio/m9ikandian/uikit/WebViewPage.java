package com.braderio.m9ikandian.uikit;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The older home tab's pager of tab pages. While intercept is off (a page's banner is being
 * swiped), a sideways swipe is left to the page instead of turning the pager.
 */
public class WebViewPage extends ViewPager {

    private boolean intercept = true;

    public WebViewPage(Context context) {
        super(context);
    }

    public WebViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept && super.onInterceptTouchEvent(ev);
    }
}
