/*
 * Shows and toggles a flag kept in the shared log-in packet rather than asking the TV. showStatus
 * reads flowSwitchStatus and sets the text, the label and the switch's visibility; onClick sends
 * the toggle request, then flips the kept value itself and redraws. No packet listener is
 * registered, so the screen depends on that kept value staying in step with the TV.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.common.SearchConfig;
import app.common.ToastUtil;
import app.tv.adb.TvConnection;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.model.connect.packet.ComPacket;
import com.braderio.m9ikandian.model.connect.packet.LoginPacketReq;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;

/**
 * The TV's traffic monitor: whether it is on, as the TV said in its log-in answer
 * (flowSwitchStatus 1), and a switch that has the TV turn it over (packet 78, which the TV does
 * not answer; the kept log-in answer is turned over with it).
 */
public class TvFlowActivity extends BaseActivity implements View.OnClickListener {

    public TextView statusText;
    public TextView switchButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tv_flow;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("extra_title");
        ((TextView) findViewById(R.id.tv_title_tv_flow)).setText(TextUtils.isEmpty(title)
                ? getString(R.string.tools_item_flow) : title);
        statusText = findViewById(R.id.tv_status_tv_flow);
        switchButton = findViewById(R.id.tv_switch_tv_flow);
        switchButton.setOnClickListener(this);
        showStatus();
    }

    private void showStatus() {
        // Without a connection the switch is hidden, so no toggle can be sent.
        if (!TvConnection.getInstance().isConnected()) {
            statusText.setText(R.string.manager_log_no_tv);
            switchButton.setVisibility(View.GONE);
            return;
        }
        // Only 1 counts as on; any other value shows off.
        boolean on = SearchConfig.getInstance().getLoginPacket().flowSwitchStatus == 1;
        statusText.setText(on ? R.string.flow_monitor_on : R.string.flow_monitor_off);
        switchButton.setText(on ? R.string.flow_monitor_turn_off : R.string.flow_monitor_turn_on);
        switchButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_switch_tv_flow) {
            return;
        }
        if (!TvConnection.getInstance().isConnected()) {
            ToastUtil.show(this, getString(R.string.manager_log_no_tv));
            // Redrawn so that the switch is hidden once the connection is found to be gone.
            showStatus();
            return;
        }
        TvConnection.getInstance().sendPacket(new ComPacket(PacketFactory.REQUST_TV_FLOW_MONITOR));
        LoginPacketReq login = SearchConfig.getInstance().getLoginPacket();
        // Flipped locally because no answer will update it: 1 becomes 0, and any other value
        // becomes 1.
        login.flowSwitchStatus = login.flowSwitchStatus == 1 ? 0 : 1;
        showStatus();
    }
}
