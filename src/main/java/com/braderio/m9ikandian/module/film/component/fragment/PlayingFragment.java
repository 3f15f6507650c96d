/*
 * Shows a "now playing" strip for one pager position, with the current play name from AppConfig, a
 * state label, and close and open handlers. Position 0, or an empty play name, hides the strip.
 * The state label is read only once, in onCreateView, so setPlayState must be called before the
 * view is created; calling it later does not change the text shown.
 */
package com.braderio.m9ikandian.module.film.component.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AppConfig;
import app.core.lib.module.film.R;
import app.core.lib.module.film.component.fragment.PlayingClickListener;
import app.core.lib.module.film.component.fragment.PlayingCloseClickListener;

public class PlayingFragment extends Fragment {

    public static final String EXTRA_POSITION = "extra_position";
    public int position;
    public ImageView closeButton;
    public String playState;
    public TextView tv_play;
    public static Fragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_POSITION, position);
        Fragment fragment = new PlayingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setPlayState(boolean isContinuePlay) {
        if (isContinuePlay) {
            // "继续观看" means "continue watching" and "正在观看" means "now watching".
            playState = "继续观看";
        } else {
            playState = "正在观看";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        position = getArguments().getInt(EXTRA_POSITION);
        View view = inflater.inflate(R.layout.fragment_playing, container, false);


        tv_play = (TextView) view.findViewById(R.id.tv_play);
        LinearLayout llCancle = (LinearLayout) view.findViewById(R.id.ll_player_bg_playing_fr);
        llCancle.setBackgroundResource(R.mipmap.home_playing_bg);
        TextView tvState = (TextView) view.findViewById(R.id.tv_state_playing_fr);
        tvState.setText(playState);
        closeButton = (ImageView) view.findViewById(R.id.iv_mini_cancle);

        // INVISIBLE hides the views but keeps their layout space. No listeners are attached in
        // this branch, so the hidden strip does not respond to taps.
        if (position == 0 || TextUtils.isEmpty(AppConfig.playName)) {
            tv_play.setVisibility(View.INVISIBLE);
            llCancle.setVisibility(View.INVISIBLE);
            closeButton.setVisibility(View.INVISIBLE);
        } else {
            String name= AppConfig.playName;
            if (name!=null)
            {
                tv_play.setText(name);
            }
            // The close and open actions are given this fragment so they can act on it.
            closeButton.setOnClickListener(new PlayingCloseClickListener(this));

            llCancle.setOnClickListener(new PlayingClickListener(this));
        }
        return view;
    }
}
