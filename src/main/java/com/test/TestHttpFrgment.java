/*
 * A fragment on BaseHttpFragment that reuses the test_http_ac layout, leaves argument handling and
 * setup empty, and supplies a large text view as its top view.
 */
package com.test;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.fragment.BaseHttpFragment;

public class TestHttpFrgment extends BaseHttpFragment {
    private final String LOG_TAG = "TestHttpFrgment";

    @Override
    protected int getLayoutId() {
        return R.layout.test_http_ac;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View createTopView() {
        // Built with the inherited activity as context. The 50f passed to setTextSize(float) is in
        // scaled pixels.
        TextView textView = new TextView(activity);
        textView.setText("lalalala");
        textView.setTextSize(50f);
        return textView;
    }
}
