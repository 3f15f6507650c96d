/*
 * Non-cancelable dialog fragment that shows a countdown in seconds, which the caller updates
 * through setCountdown.
 */
package com.braderio.m9ikandian.component.activity.tiro;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braderio.m9ikandian.R;

public class DialogTiroFilm extends DialogFragment {

    private TextView countdownText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close it, so the caller must dismiss it.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_tiro_film, container, false);
        countdownText = (TextView) view.findViewById(R.id.test);
        return view;
    }

    /**
     * Needs onCreateView to have run, because countdownText is set there; for example, 5 displays
     * "5秒".
     */
    public void setCountdown(int time) {
        countdownText.setText(time + "秒");
    }
}
