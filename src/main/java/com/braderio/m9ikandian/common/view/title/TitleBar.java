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
 * A screen's title bar: a back button and the title. The back button asks the PageListener, if
 * one is set, and leaves the screen when it agrees.
 */
public class TitleBar extends LinearLayout {

    /** The back of the title bar's own button, as told to PageListener.interceptBack. */
    public static final int BACK_TITLE = 0;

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

    public static class Builder {

        public final TitleBar titleBar;

        public Builder(Context context) {
            titleBar = new TitleBar(context);
        }

        public Builder setTitle(CharSequence title) {
            ((TextView) titleBar.findViewById(R.id.tv_title_bar_title)).setText(title);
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
