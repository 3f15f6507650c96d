package com.braderio.m9ikandian.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * A one-line text (such as a search hint) that scrolls up into view when the next text is shown.
 */
public class ScrollVTextView extends TextView {

    public ScrollVTextView(Context context) {
        super(context);
    }

    public ScrollVTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the current text coming in from below. */
    public void next() {
        TranslateAnimation in = new TranslateAnimation(0, 0, getHeight(), 0);
        in.setDuration(300);
        startAnimation(in);
    }
}
