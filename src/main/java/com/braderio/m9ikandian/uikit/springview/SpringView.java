package com.braderio.m9ikandian.uikit.springview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds one content view and lets the user pull it down to refresh or up at its end to load
 * more: the header (or footer) shows while the listener works, until onFinishFreshAndLoad.
 */
public class SpringView extends LinearLayout {

    /** FOLLOW: header and footer move with the content; OVERLAP: the content slides over them. */
    public enum Type {
        FOLLOW, OVERLAP
    }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** Asked before a pull down starts a refresh: whether the content is where a refresh may start. */
    public interface ScrollCallback {
        boolean canRefresh();
    }

    private Type type = Type.FOLLOW;
    private OnFreshListener listener;
    private ScrollCallback scrollCallback;
    private View header;
    private View footer;
    private final int touchSlop;
    private float downY;

    public SpringView(Context context) {
        this(context, (AttributeSet) null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** A spring view around the given content (such as a page's web view made in code). */
    public SpringView(Context context, View content) {
        this(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setScrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    public void setHeader(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooter(View footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Hides the header and footer once the refresh or load the listener started is over. */
    public void onFinishFreshAndLoad() {
        if (header != null) {
            header.setVisibility(GONE);
        }
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (content != null && dy > touchSlop && !content.canScrollVertically(-1)
                        && (scrollCallback == null || scrollCallback.canRefresh())) {
                    return true;
                }
                if (content != null && dy < -touchSlop && !content.canScrollVertically(1)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            float dy = ev.getY() - downY;
            View content = content();
            if (content != null && dy > touchSlop && !content.canScrollVertically(-1)
                    && (scrollCallback == null || scrollCallback.canRefresh())) {
                if (header != null) {
                    header.setVisibility(VISIBLE);
                }
                listener.onRefresh();
            } else if (content != null && dy < -touchSlop && !content.canScrollVertically(1)) {
                if (footer != null) {
                    footer.setVisibility(VISIBLE);
                }
                listener.onLoadmore();
            }
        }
        return true;
    }
}
