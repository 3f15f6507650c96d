package com.test.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.entity.OrderInfo;

/**
 * The pay-method screen the login screen opens for an order it bound (extra_order_info). No order
 * is ever paid here: it names the order and says it stays unpaid.
 */
public class TestSelectPayActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_pay;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        OrderInfo order = (OrderInfo) getIntent().getSerializableExtra("extra_order_info");
        TextView state = findView(R.id.tv_pay_state);
        state.setText((order == null ? "" : order.getId() + "\n") + getString(R.string.pay_unpaid));
    }
}
