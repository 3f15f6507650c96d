package com.braderio.m9ikandian.uikit.springview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The line SpringView shows below its content while more is loaded.
 */
public class SpringFooterView extends TextView {

    public SpringFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setText("正在加载…");
    }
}
