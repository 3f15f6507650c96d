package com.braderio.m9ikandian.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.braderio.m9ikandian.R;

/**
 * The offline notice BaseHttpFragment stacks over its content while neither mobile nor Wi-Fi is
 * connected.
 */
public class NoNetworkView extends FrameLayout {

    public NoNetworkView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.com_no_net, this);
    }
}
