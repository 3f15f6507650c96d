/*
 * Shows the connected TV's network state and links to two follow-up tools. init binds the views,
 * registers with the shared TvConnection and, only when connected, sends a network-speed request.
 * The reply arrives in onPacketReceived, which fills the views and keeps the speed in the speed
 * field. Both buttons go through onClick, which refuses to act without a connection and passes the
 * kept speed on to the depth test. onDestroy removes the listener added in init.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.common.ToastUtil;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;

import com.braderio.m9ikandian.R;
import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.ComPacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.response.GetTvNetSpeedResp;

import java.util.Locale;

/**
 * The TV's network: asks the TV (packet 58) for its Wi-Fi, address and speed and shows them. The
 * speed-up button opens the speed-up clean (TvSpeedCleanActivity, packet 69); the depth test
 * button opens the depth speed test with the speed the TV told.
 */
public class TvNetSpeedActivity extends BaseActivity implements PlayerListener, View.OnClickListener {

    public TextView speedText;
    public TextView statusText;
    public TextView wifiText;
    public TextView ipText;
    /** KB/s, as the TV told it; 0 until it answers. */
    public int speed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tv_net_speed;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("extra_title");
        ((TextView) findViewById(R.id.tv_title_net_speed)).setText(TextUtils.isEmpty(title)
                ? getString(R.string.text_tv_clean_speed) : title);
        speedText = findViewById(R.id.tv_speed_net_speed);
        statusText = findViewById(R.id.tv_status_net_speed);
        wifiText = findViewById(R.id.tv_wifi_net_speed);
        ipText = findViewById(R.id.tv_ip_net_speed);
        // Both buttons share onClick, which tells them apart by view id.
        findViewById(R.id.tv_speed_up_net_speed).setOnClickListener(this);
        findViewById(R.id.tv_depth_test_net_speed).setOnClickListener(this);
        TvConnection.getInstance().addPacketListener(this);
        if (TvConnection.getInstance().isConnected()) {
            // The request carries the same control type that onPacketReceived filters replies on.
            TvConnection.getInstance().sendPacket(new ComPacket(PacketFactory.REQUST_NETWORK_SPEED));
        } else {
            // Without a connection nothing is sent, so the views keep their layout defaults except
            // the status line.
            statusText.setText(R.string.manager_log_no_tv);
        }
    }

    /** 1000 shows "1000 KB/s"; from 1024 up MB/s with two places, so 1536 shows "1.50 MB/s". */
    public static String formatSpeed(int speedInKB) {
        // The unit switches at exactly 1024, so 1023 still shows "1023 KB/s".
        if (speedInKB < 1024) {
            return speedInKB + " KB/s";
        }
        // Locale.US keeps the decimal separator a dot whatever the device language.
        return String.format(Locale.US, "%.2f MB/s", speedInKB / 1024.0);
    }

    @Override
    public void onClick(View v) {
        // Neither tool opens without a connected TV; a toast explains why instead.
        if (!TvConnection.getInstance().isConnected()) {
            ToastUtil.show(this, getString(R.string.manager_log_no_tv));
            return;
        }
        Intent intent = new Intent();
        if (v.getId() == R.id.tv_speed_up_net_speed) {
            intent.setClass(this, TvSpeedCleanActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_depth_test_net_speed) {
            intent.setClass(this, DepthNetSpeedTestActivity.class);
            // If the TV has not answered yet, speed is still 0 and the depth test receives 0.
            intent.putExtra("speed", speed);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvConnection.getInstance().removePacketListener(this);
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        // Replies of any other control type belong to other screens and are skipped before the
        // cast.
        if (packet.getCtrlType() != PacketFactory.REQUST_NETWORK_SPEED) {
            return;
        }
        GetTvNetSpeedResp net = (GetTvNetSpeedResp) packet;
        // Stored so that a later depth-test tap passes the most recent value.
        speed = net.speed;
        speedText.setText(formatSpeed(net.speed));
        // The boolean status picks between the online and offline strings.
        statusText.setText(net.status ? R.string.net_speed_online : R.string.net_speed_offline);
        wifiText.setText(getString(R.string.net_speed_wifi, net.wifeName));
        ipText.setText(getString(R.string.net_speed_ip, net.ip));
    }
}
