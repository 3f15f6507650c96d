package com.braderio.m9ikandian.uikit.springview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The line SpringView shows above its content while a refresh runs.
 */
public class SpringHeaderView extends TextView {

    public SpringHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setText("正在刷新…");
    }
}
