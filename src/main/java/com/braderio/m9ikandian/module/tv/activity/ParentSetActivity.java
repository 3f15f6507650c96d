/*
 * Sends the parental-control packet through the shared TvConnection and redraws only from the TV's
 * answers. init registers the screen as a packet listener and asks for the current state, onClick
 * sends start or stop, and onPacketReceived sets running, the state text and the button label. The
 * running field is the only state that click and answer share, so the button follows what the TV
 * last reported rather than the last click. onDestroy unregisters the listener.
 */
package com.braderio.m9ikandian.module.tv.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.common.ToastUtil;
import app.tv.adb.TvConnection;
import app.tv.adb.conn.PlayerListener;

import com.braderio.m9ikandian.base.activity.BaseActivity;
import com.braderio.m9ikandian.model.connect.packet.BasePacket;
import com.braderio.m9ikandian.model.connect.packet.PacketFactory;
import com.braderio.m9ikandian.model.connect.packet.response.ParentCtrlResp;
import com.client.app.module.tv.R;

/**
 * The parental control: how long the TV may be watched. Asks the TV for its countdown when opened
 * (packet 83, operateType 0) and shows it; the button starts a countdown of the chosen length
 * (operateType 1, time in milliseconds) or, while one runs, cancels it (operateType 2). The TV
 * answers each with its countdown: the time left and whether it runs.
 */
public class ParentSetActivity extends BaseActivity implements PlayerListener, View.OnClickListener {

    public static final int OPERATE_ASK = 0;
    public static final int OPERATE_START = 1;
    public static final int OPERATE_STOP = 2;

    public RadioGroup timeGroup;
    public TextView stateText;
    public TextView button;
    /**
     * True only while the TV's last answer said a countdown runs; it is false before any answer,
     * so the first click starts one.
     */
    public boolean running;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parent_set;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra("extra_title");
        ((TextView) findViewById(R.id.tv_title_parent_set)).setText(TextUtils.isEmpty(title)
                ? getString(R.string.parent_set_title) : title);
        timeGroup = findViewById(R.id.rg_time_parent_set);
        stateText = findViewById(R.id.tv_state_parent_set);
        button = findViewById(R.id.tv_button_parent_set);
        button.setOnClickListener(this);
        // Registered before asking, so the answer to the ask below can reach onPacketReceived.
        TvConnection.getInstance().addPacketListener(this);
        if (TvConnection.getInstance().isConnected()) {
            send(OPERATE_ASK, 0);
        } else {
            stateText.setText(R.string.parent_set_no_tv);
        }
    }

    private void send(int operateType, long time) {
        ParentCtrlResp req = new ParentCtrlResp();
        req.operateType = operateType;
        req.time = time;
        TvConnection.getInstance().sendPacket(req);
    }

    /** The length the radio buttons choose, in milliseconds. */
    private long chosenTime() {
        int checked = timeGroup.getCheckedRadioButtonId();
        // Any other checked id, including none (-1), falls back to 30 minutes.
        int minutes = checked == R.id.rb_120_parent_set ? 120 : checked == R.id.rb_60_parent_set ? 60 : 30;
        // The long literal makes the product a long; for 60 minutes it is 60 * 60 * 1000 =
        // 3,600,000 ms.
        return minutes * 60 * 1000L;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.tv_button_parent_set) {
            return;
        }
        if (!TvConnection.getInstance().isConnected()) {
            ToastUtil.show(this, getString(R.string.parent_set_no_tv));
            return;
        }
        // Start or stop is chosen by the last reported state; running is not changed here but
        // waits for the TV's answer.
        if (running) {
            send(OPERATE_STOP, 0);
        } else {
            send(OPERATE_START, chosenTime());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvConnection.getInstance().removePacketListener(this);
    }

    @Override
    public void onPacketReceived(BasePacket packet) {
        if (packet.getCtrlType() != PacketFactory.RESPONSE_TV_PARENT_SET) {
            return;
        }
        ParentCtrlResp state = (ParentCtrlResp) packet;
        running = state.timeRuning == 1;
        if (running) {
            // Adding 59999 before dividing rounds the remaining milliseconds up to whole minutes:
            // 90,001 ms gives 2, 60,000 gives 1 and 0 gives 0.
            stateText.setText(getString(R.string.parent_set_running, (int) ((state.time + 59999) / 60000)));
            button.setText(R.string.parent_set_stop);
        } else {
            stateText.setText(R.string.parent_set_idle);
            button.setText(R.string.parent_set_start);
        }
    }
}
