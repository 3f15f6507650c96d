/*
 * Both setters store their value and then redraw the one text from both fields, so they can arrive
 * in any order. Nothing is shown until the first call.
 */
package com.braderio.m9ikandian.module.tv.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The play bar under a music list while a song is cast: the song's name and its number in the
 * player's list.
 */
public class UpnpMusicControl extends LinearLayout {

    public final TextView nameView;
    public String musicName;
    public int currentPosition;

    public UpnpMusicControl(Context context) {
        this(context, null);
    }

    public UpnpMusicControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#DD333333"));
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        nameView.setSingleLine(true);
        addView(nameView);
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
        show();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        show();
    }

    private void show() {
        // The position is 0-based and shown 1-based: position 2 with name "Song" reads "3. Song",
        // and a null name leaves "3. ".
        nameView.setText((currentPosition + 1) + ". " + (musicName == null ? "" : musicName));
    }
}
