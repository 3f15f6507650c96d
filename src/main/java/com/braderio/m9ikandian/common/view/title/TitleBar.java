package com.braderio.m9ikandian.common.view.title;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braderio.m9ikandian.R;

/**
 * A screen's title bar: a back button, the title and any views added at its right. The back button
 * asks the PageListener, if one is set, and leaves the screen when it agrees; a right view's tap
 * is told to the PageListener as MENU_RIGHT.
 */
public class TitleBar extends LinearLayout {

    /** The back of the title bar's own button, as told to PageListener.interceptBack. */
    public static final int BACK_TITLE = 53;
    /** A tap on a view added with Builder.addRightView, as told to PageListener.interceptBack. */
    public static final int MENU_RIGHT = 100;

    public PageListener pageListener;

    public TitleBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.clean_title_bar);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        findViewById(R.id.iv_title_bar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((pageListener == null || pageListener.interceptBack(BACK_TITLE))
                        && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.tv_title_bar_title)).setText(title);
    }

    public static class Builder {

        public final TitleBar titleBar;

        public Builder(Context context) {
            titleBar = new TitleBar(context);
        }

        public Builder setTitle(CharSequence title) {
            titleBar.setTitle(title);
            return this;
        }

        /** Adds view at the bar's right, described as description; its tap is MENU_RIGHT. */
        public Builder addRightView(View view, String description) {
            view.setContentDescription(description);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleBar.pageListener != null) {
                        titleBar.pageListener.interceptBack(MENU_RIGHT);
                    }
                }
            });
            titleBar.addView(view);
            return this;
        }

        public Builder setBackgroundColor(int colorRes) {
            titleBar.setBackgroundResource(colorRes);
            return this;
        }

        /** What the back button does instead of leaving the screen (e.g. BackClickListener). */
        public Builder setBackClickListener(OnClickListener listener) {
            titleBar.findViewById(R.id.iv_title_bar_back).setOnClickListener(listener);
            return this;
        }

        public Builder setPageListener(PageListener listener) {
            titleBar.pageListener = listener;
            return this;
        }

        public TitleBar create() {
            return titleBar;
        }
    }
}
