/*
 * Base page of the tips pager. onCreateView inflates the shared tip layout, keeps its title and
 * info views, and fills them from getTitle and getInfo. Subclasses may later replace the info text
 * with data the TV sends.
 */
package com.braderio.m9ikandian.module.tv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.kit.core.module.tv.R;

/**
 * One page of the tips pager of the My TV tab: a title and a line of text.
 */
public abstract class MyTvTipFragment extends Fragment {

    protected TextView titleText;
    /**
     * Null until onCreateView runs; subclasses check it before writing the TV's answers into it.
     */
    protected TextView infoText;

    protected abstract String getTitle();

    protected abstract String getInfo();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_tv_tip, container, false);
        titleText = (TextView) view.findViewById(R.id.tv_title_my_tv_tip);
        infoText = (TextView) view.findViewById(R.id.tv_info_my_tv_tip);
        titleText.setText(getTitle());
        infoText.setText(getInfo());
        return view;
    }
}
