package com.test.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.activity.BaseActivity;

/**
 * The pay test screen the me page's pay link opens. No order is ever paid here: it only says the
 * order stays unpaid.
 */
public class TestPayActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_pay;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        TextView state = findView(R.id.tv_pay_state);
        state.setText(R.string.pay_unpaid);
    }
}
