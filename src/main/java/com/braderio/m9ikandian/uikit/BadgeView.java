/*
 * setBadgeCount keeps the field, text and visibility in step; the constructor calls it with 0, so
 * the badge starts hidden.
 */
package com.braderio.m9ikandian.uikit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A small red count (unread messages); hidden while the count is 0, "99+" above 99.
 */
public class BadgeView extends TextView {

    public int badgeCount;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.parseColor("#E53935"));
        setTextSize(10);
        setBadgeCount(0);
    }

    public void setBadgeCount(int count) {
        badgeCount = count;
        // E.g. 150 shows "99+" and 7 shows "7".
        setText(count > 99 ? "99+" : String.valueOf(count));
        // Zero or a negative count hides the badge.
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
