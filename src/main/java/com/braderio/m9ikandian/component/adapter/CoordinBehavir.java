/*
 * Coordinator behavior that, while ConnectionManager reports no connection, accepts every nested
 * scroll and consumes flings before the scrolling view handles them. Once connected it defers to
 * the default Behavior. Both callbacks log at error level on every call.
 */
package com.braderio.m9ikandian.component.adapter;

import android.support.design.widget.CoordinatorLayout;
import android.util.Log;
import android.view.View;

import app.tv.adb.ConnectionManager;

public class CoordinBehavir extends CoordinatorLayout.Behavior{

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        Log.e("CoordinBehavir","onNestedPreFling");
        if (!ConnectionManager.getInstance().isConnected()) {
            // Returning true consumes the fling, so the target view does not fling.
            return true;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        Log.e("CoordinBehavir","onStartNestedScroll");
        if (!ConnectionManager.getInstance().isConnected()) {
            return true;
        }
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

}
