/*
 * A horizontal row built in code, with a state text on the left and a single-line name text after
 * it. setData and setPlaying each store their value in a public field and refresh only their own
 * text, so either can be called alone.
 */
package com.braderio.m9ikandian.module.tv.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braderio.m9ikandian.base.entity.TvFileInfo;

/**
 * The main screen's bar while the TV's file player plays: the file (its name, or its length) and
 * whether it plays or is paused.
 */
public class TvMediaControl extends LinearLayout {

    public final TextView stateView;
    public final TextView nameView;
    public TvFileInfo file;
    public boolean playing;

    public TvMediaControl(Context context) {
        this(context, null);
    }

    public TvMediaControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#DD333333"));
        // 12 dp in pixels, e.g. 24 px at density 2.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        stateView.setPadding(0, 0, pad, 0);
        addView(stateView);
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setSingleLine(true);
        addView(nameView);
    }

    public void setData(TvFileInfo file) {
        this.file = file;
        // The file must not be null; a file without a name shows its duration text instead.
        nameView.setText(file.getFileName() != null ? file.getFileName() : file.getFileDuration());
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        // One glyph while playing, a pair of glyphs while paused.
        stateView.setText(playing ? "\u25B6" : "\u275A\u275A");
    }
}
